/*
 * Checks each non-update Dart call against what the native side does on Android: the reply it
 * gives, the events it sends, and the activities, broadcasts, toasts, dialogs and files it
 * produces. Calls that ask the user first are sent with dart.call and answered by clicking the
 * alert. Calls that download in the background have their reply awaited after the click. Direct
 * MessageHandler messages are checked after idling the main looper.
 */
package com.dorsaza.hi.gbyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChannelJobsTest extends AppTest {
    /**
     * A real 4x4 PNG, so that code which decodes or saves it as an image gets valid bytes.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void flutterInitRepliesPendingListThenStopSendsToBack() throws Exception {
        // Stopping before flutterInit must not produce toBack. The activity is then brought back
        // so the check can continue.
        dart.controller.pause().stop();
        assertTrue(dart.events.stream().noneMatch(e -> e.method.equals("toBack")));
        dart.controller.restart().resume();

        // flutterInit answers with an empty list, which prints as "[]".
        assertEquals("success []", call("flutterInit").toString());
        dart.controller.pause().stop();
        assertEquals("toBack", dart.events.get(dart.events.size() - 1).method);
    }

    @Test
    public void statusHeightAndUiMode() throws Exception {
        // The height is answered as a string, not a number, so it is parsed before the check.
        double height = Double.parseDouble((String) call("getStatusHeight").value);
        assertTrue(height > 0);

        assertEquals("light", call("getUiMode").value);
        // The current configuration is copied, and only its night bits are changed, so the rest of
        // the configuration stays the same.
        Configuration night = new Configuration(main.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        dart.controller.configurationChange(night);
        assertEquals("dark", call("getUiMode").value);
    }

    @Test
    public void showToastOpenBrowserAndScheme() throws Exception {
        call("showToast", "msg", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        assertEquals("1", call("openBrowser", "url", "https://example.com/a").value);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());

        assertEquals("1", call("openScheme", "scheme", "weixin://scan").value);
        assertEquals("weixin://scan", nextStarted().getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent. The same scheme then answers "0".
        shadowOf(app).checkActivities(true);
        assertEquals("0", call("openScheme", "scheme", "weixin://scan").value);
    }

    @Test
    public void openFileTypesByExtensionAndFailsWithoutApp() throws Exception {
        File report = new File(app.getCacheDir(), "report.pdf");
        // The file holds only a PDF header. The type comes from the name, and the test reads the
        // bytes back through the provider to show the URI points at this file.
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        assertEquals("1", call("openFile", "filePath", report.getPath()).value);
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The expected URI is the provider authority followed directly by the file's absolute
        // path.
        assertEquals("content://com.dorsaza.hi.gbyc.fileprovider" + report.getAbsolutePath(), pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(pdf.getData())) {
            assertArrayEquals(Files.readAllBytes(report.toPath()), in.readAllBytes());
        }

        // This path does not exist, yet the call still answers "1". The type follows the .docx
        // extension.
        assertEquals("1", call("openFile", "filePath", "/sdcard/a/letter.docx").value);
        assertEquals("application/msword", nextStarted().getType());

        shadowOf(app).checkActivities(true);
        assertEquals("0", call("openFile", "filePath", report.getPath()).value);
    }

    @Test
    public void saveImgInsertsExistingFileOnly() throws Exception {
        File image = new File(app.getCacheDir(), "a.png");
        Files.write(image.toPath(), png());
        assertEquals("1", call("saveImg", "path", image.getPath()).value);
        // Index 0 holds because this test sends no earlier broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertEquals("0", call("saveImg", "path", new File(app.getCacheDir(), "none.png").getPath()).value);
    }

    @Test
    public void saveBase64ImgWritesDecodedBytesOrCancels() throws Exception {
        byte[] png = png();
        String plain = Base64.encodeToString(png, Base64.NO_WRAP);

        // The reply only comes after the user answers the alert, so dart.call is used without
        // waiting. The click then runs the save.
        DartSide.Reply reply = dart.call("saveBase64Img", Collections.singletonMap("base64", plain));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", reply.value);
        // Plain Base64 is saved with a .jpg name. With a data:image/png prefix, the next save gets
        // a .png name.
        File[] saved = app.getExternalCacheDir().listFiles((dir, name) -> name.matches("image_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getAbsolutePath()));

        reply = dart.call("saveBase64Img", Collections.singletonMap("base64", "data:image/png;base64," + plain));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", reply.value);
        assertEquals(1, app.getExternalCacheDir().listFiles((dir, name) -> name.matches("image_\\d+\\.png")).length);

        reply = dart.call("saveBase64Img", Collections.singletonMap("base64", plain));
        click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button answers success with "0" and writes nothing.
        assertEquals("success 0", reply.toString());

        reply = dart.call("saveBase64Img", Collections.singletonMap("base64", "not base64!"));
        click(DialogInterface.BUTTON_POSITIVE);
        // Text that is not Base64 gives an error whose code, or the start of it, is 0.
        assertTrue(reply.toString(), reply.toString().startsWith("error 0"));
    }

    @Test
    public void saveWebImgDownloadsFailsOrCancels() throws Exception {
        String url = serve("/img/cat.png", png());
        DartSide.Reply reply = dart.call("saveWebImg", Collections.singletonMap("imgSrc", url));
        // The title ends with the last path segment of the image URL.
        assertEquals("是否下载当前图片: cat.png", shadowOf(latestAlert()).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // The download runs after the click, so the reply is awaited here rather than read at
        // once.
        String path = (String) reply.await(5000).value;
        assertTrue(path, new File(path).isFile());
        // The saved name is the URL's file name plus an underscore and a suffix, in the external
        // cache dir.
        assertTrue(path.startsWith(app.getExternalCacheDir().getPath() + File.separator + "cat.png_"));
        assertEquals("已保存图片到:" + path, ShadowToast.getTextOfLatestToast());

        // This URL path has no extension and carries a query string, and the expected name is
        // photo_ followed by digits and .jpg.
        reply = dart.call("saveWebImg", Collections.singletonMap("imgSrc", serve("/img/photo", png()) + "?w=1"));
        click(DialogInterface.BUTTON_POSITIVE);
        path = (String) reply.await(5000).value;
        assertTrue(path, new File(path).getName().matches("photo_\\d+\\.jpg"));

        // No server context matches this path, so the server answers 404 and the save fails with
        // "0".
        reply = dart.call("saveWebImg", Collections.singletonMap("imgSrc", url.replace("cat", "none")));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", reply.await(5000).value);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());

        // Two bytes that are not an image also fail, with the same reply and toast.
        reply = dart.call("saveWebImg", Collections.singletonMap("imgSrc", serve("/img/bad.png", new byte[]{1, 2})));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", reply.await(5000).value);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());

        reply = dart.call("saveWebImg", Collections.singletonMap("imgSrc", url));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("success 0", reply.toString());
    }

    @Test
    public void closeAppFinishesAndUnknownIsNotImplemented() throws Exception {
        // An unknown method gets notImplemented rather than an error.
        assertEquals("notImplemented", call("noSuchMethod").toString());
        assertEquals("success 1", call("closeApp").toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void idCardIntentAndHandlerMessagesReachDart() throws Exception {
        // A new intent carrying requestCode 1001 forwards recogResult to Dart unchanged, as
        // idCardInfo.
        dart.controller.newIntent(new Intent().putExtra("requestCode", 1001).putExtra("recogResult", "{\"name\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("idCardInfo", dart.events.get(dart.events.size() - 1).method);
        assertEquals("{\"name\":\"x\"}", dart.events.get(dart.events.size() - 1).arguments);

        MainActivity.MessageHandler handler = new MainActivity.MessageHandler(Looper.getMainLooper(), main);
        // For message 4, a JSON object with checkNum sends just that value as qrCode, and plain
        // text is sent as is. Message 5 shows its text as a toast.
        handler.sendMessage(Message.obtain(handler, 4, "{\"checkNum\":\"A12\"}"));
        handler.sendMessage(Message.obtain(handler, 4, "plain text"));
        handler.sendMessage(Message.obtain(handler, 5, "toast text"));
        shadowOf(Looper.getMainLooper()).idle();
        int last = dart.events.size() - 1;
        assertEquals("qrCode A12", dart.events.get(last - 1).method + " " + dart.events.get(last - 1).arguments);
        assertEquals("qrCode plain text", dart.events.get(last).method + " " + dart.events.get(last).arguments);
        assertEquals("toast text", ShadowToast.getTextOfLatestToast());

        // JSON without checkNum shows an alert and sends no event, so the event count stays at
        // last.
        handler.sendMessage(Message.obtain(handler, 4, "{\"other\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("扫码内容识别失败", shadowOf(latestAlert()).getTitle().toString());
        assertEquals(last, dart.events.size() - 1);

        DartSide.Reply reply = new DartSide.Reply();
        // Message 2 carries the Reply as obj and image bytes under "result". It answers "1" and
        // opens a chooser around an ACTION_SEND of image/jpeg with a stream extra.
        Message share = Message.obtain(handler, 2, reply);
        Bundle data = new Bundle();
        data.putByteArray("result", png());
        share.setData(data);
        handler.sendMessage(share);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", reply.value);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
