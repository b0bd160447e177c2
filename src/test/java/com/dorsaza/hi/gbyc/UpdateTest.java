/*
 * Checks the update flow from a manifest served on a local port, through the screen it starts, to
 * the download and install. check sends checkUpdate and settles, then takes the next started
 * activity, which is null when no update is chosen. screen builds UpdateAppActivity from that
 * intent. download and completed drive the shadow DownloadManager. The app's own build lies
 * between the entries that start nothing and those that do: 9 and 10 start nothing, 11 does.
 */
package com.dorsaza.hi.gbyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * For example, entry(12, "") gives {"build":12,"version":"1.12"}, and more is spliced in
     * before the closing brace.
     */
    private static String entry(int build, String more) {
        return "{\"build\":" + build + ",\"version\":\"1." + build + "\"" + more + "}";
    }

    /**
     * Serves an update manifest in its wire form, Base64 of the JSON, and returns its URL.
     */
    private String manifest(String appKey, String... entries) throws Exception {
        // The manifest is keyed by app key, and under it an "android" array of entries.
        String json = "{\"" + appKey + "\":{\"android\":[" + String.join(",", entries) + "]}}";
        return serve("/version", Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /**
     * Runs one check from Dart; returns the activity it started, or null.
     */
    private Intent check(String versionUrl) throws Exception {
        // The check must be accepted, which the reply "1" shows. settle then lets the fetch finish
        // and its result run.
        assertEquals("1", call("checkUpdate", "versionUrl", versionUrl).value);
        settle();
        return nextStarted();
    }

    private static long build(Intent started) throws Exception {
        // The started intent carries the chosen entry as JSON text under "version".
        return new JSONObject(started.getStringExtra("version")).getLong("build");
    }

    @Test
    public void checkUpdateStartsUpdateScreenWithHighestNewerBuild() throws Exception {
        // The entries are not in order, and the highest newer build, 12, is the one started.
        Intent started = check(manifest(app.getPackageName(), entry(9, ""), entry(12, ""), entry(11, ""), entry(10, "")));
        assertEquals(UpdateAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, build(started));
        assertFalse(main.isFinishing());
    }

    @Test
    public void enableAndForceDecide() throws Exception {
        String key = app.getPackageName();
        long now = System.currentTimeMillis() / 1000;
        assertNull(check(manifest(key, entry(9, ""), entry(10, ""))));
        // An enable of false skips the entry. An epoch-second time in the future skips it too,
        // while a past time or true lets it through.
        assertNull(check(manifest(key, entry(11, ",\"enable\":false"))));
        assertNull(check(manifest(key, entry(11, ",\"enable\":" + (now + 3600)))));
        assertEquals(11, build(check(manifest(key, entry(11, ",\"enable\":" + (now - 3600))))));
        assertEquals(11, build(check(manifest(key, entry(11, ",\"enable\":true")))));
        assertFalse(main.isFinishing());

        // The force flag sits on 11 while 12 is started, and the main activity still finishes.
        assertEquals(12, build(check(manifest(key, entry(11, ",\"force\":true"), entry(12, "")))));
        assertTrue(main.isFinishing());
    }

    @Test
    public void oneCheckAtATimeAndEveryFailureRepliesAndFreesTheNextCheck() throws Exception {
        String url = manifest(app.getPackageName(), entry(12, ""));
        // The closed gate holds the server's answer, so the first check stays in flight.
        gate = new CountDownLatch(1);
        DartSide.Reply first = dart.call("checkUpdate", Collections.singletonMap("versionUrl", url));
        // A second check while one is in flight is refused with "0".
        assertEquals("0", call("checkUpdate", "versionUrl", url).value);
        gate.countDown();
        assertEquals("1", first.await(5000).value);
        settle();
        assertNotNull(nextStarted());

        int closedPort;
        // The port is bound and released at once, so nothing listens on it and the connection
        // fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertNull(check("http://127.0.0.1:" + closedPort + "/version"));
        // After this failed request, the failures are a manifest without this app's key, a body
        // that is not Base64, and a body cut short of its declared 100 bytes. Each must start
        // nothing.
        assertNull(check(manifest("other.app", entry(12, ""))));
        assertNull(check(serve("/page", "<html>".getBytes())));
        assertNull(check(serve("/cut", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("eyJ9".getBytes());
            exchange.close();
        })));
        // A good check still works after all those failures, which shows none of them left a check
        // counted as in flight.
        assertNotNull(check(url));
    }

    /**
     * Opens the update screen as checkUpdate starts it, for an entry with the given extra fields.
     */
    private UpdateAppActivity screen(String more) throws Exception {
        String explain = ",\"explain\":{\"update\":[\"新首页\",\"更快\"],\"repair\":[\"闪退\"]}";
        Intent started = check(manifest(app.getPackageName(), entry(12, explain + more)));
        return Robolectric.buildActivity(UpdateAppActivity.class, started).setup().get();
    }

    private static String text(LinearLayout layout, int index) {
        return ((TextView) layout.getChildAt(index)).getText().toString();
    }

    /**
     * Presses download and, on the install settings page it opens, allows installs or not, then
     * returns (null: no page, as installs are allowed); returns the newest download.
     */
    private ShadowDownloadManager.ShadowRequest download(UpdateAppActivity screen, Boolean allow) {
        // A null allow means installs are already permitted, so no settings page opens. Otherwise
        // installs start forbidden, and the settings result flips them to allow.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allow == null);
        screen.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (allow != null) {
            Intent settings = nextStarted();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allow);
            // Robolectric's receiveResult hands the settings result back to the screen as if the
            // user returned from settings.
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        }
        DownloadManager manager = screen.getSystemService(DownloadManager.class);
        long id = -1;
        // The loop keeps the last id in the cursor, the newest download, or -1 when there is none.
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            }
        }
        return id < 0 ? null : shadowOf(shadowOf(manager).getRequest(id));
    }

    private void completed(ShadowDownloadManager.ShadowRequest request, int status) throws Exception {
        request.setStatus(status);
        // The broadcast tells the screen the download ended, and the request's status decides
        // success or failure.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
    }

    @Test
    public void updateScreenDownloadsThenInstalls() throws Exception {
        // A body of 1 MiB, which the screen is expected to show as size "1" once settled.
        String apk = serve("/app.apk", new byte[1024 * 1024]);
        UpdateAppActivity screen = screen(",\"download\":\"" + apk + "\"");
        assertEquals("1.12-12", ((TextView) screen.findViewById(R.id.version_build)).getText().toString());
        LinearLayout update = screen.findViewById(R.id.update);
        assertEquals("内容更新 1.新首页 2.更快", text(update, 0) + " " + text(update, 1) + " " + text(update, 2));
        LinearLayout repair = screen.findViewById(R.id.repair);
        assertEquals("问题修复 1.闪退", text(repair, 0) + " " + text(repair, 1));
        settle();
        assertEquals(screen.getString(R.string.app_size, "1"), ((TextView) screen.findViewById(R.id.app_size)).getText().toString());

        ShadowDownloadManager.ShadowRequest request = download(screen, true);
        assertEquals(Uri.parse(apk), request.getUri());
        assertEquals(APK_TYPE, request.getMimeType());
        File apkFile = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The APK goes to the app's external Downloads folder, under the URL's file name.
        assertEquals(Uri.fromFile(apkFile), request.getDestination());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.proess_layout).getVisibility());

        completed(request, DownloadManager.STATUS_SUCCESSFUL);
        Button button = screen.findViewById(R.id.download);
        assertEquals("安装更新", button.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.botton).getVisibility());
        // The positive button of the alert shown after success starts the install.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals("content://com.dorsaza.hi.gbyc.fileprovider" + apkFile.getAbsolutePath(), install.getDataString());

        // Pressing the button again opens the same APK URI.
        button.performClick();
        assertEquals(install.getData(), nextStarted().getData());
    }

    @Test
    public void updateScreenFailureCancelAndDenial() throws Exception {
        UpdateAppActivity screen = screen(",\"download\":\"" + serve("/app.apk", new byte[16]) + "\"");
        // A failed download shows a toast, hides the progress layout and shows the buttons again.
        completed(download(screen, true), DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.botton).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.proess_layout).getVisibility());

        ShadowDownloadManager.ShadowRequest cancelled = download(screen, null);
        // The download is removed before the broadcast, and the screen then reports a cancel
        // instead of a failure.
        screen.getSystemService(DownloadManager.class).remove(cancelled.getId());
        completed(cancelled, DownloadManager.STATUS_FAILED);
        assertEquals("下载取消", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.botton).getVisibility());

        screen = screen(",\"download\":\"" + serve("/app.apk", new byte[16]) + "\"");
        download(screen, false);
        assertEquals("无更新app权限，请打开更新权限", ShadowToast.getTextOfLatestToast());
        // Refused install permission shows a toast, then opens the app details page after a delay.
        Thread.sleep(1200);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        UpdateAppActivity bare = screen("");
        // An entry without a download URL leaves the download button invisible.
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.download).getVisibility());
    }
}
