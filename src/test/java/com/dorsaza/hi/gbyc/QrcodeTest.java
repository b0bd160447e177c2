/*
 * Plays a camera scan end to end. A call from Dart starts QrcodeActivity for a result with request
 * code 3, and the test builds that activity itself. It feeds the activity's Robolectric camera
 * synthetic NV21 frames, then hands the activity's result back to the main activity, which answers
 * the pending Dart call. The camera is read from QRCodeView's private field by reflection.
 * Counting scheduler threads before and after checks that each scan's delayed work leaves no
 * waiting thread behind.
 */
package com.dorsaza.hi.gbyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.provider.Settings;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QrcodeTest extends AppTest {
    /**
     * A preview frame in NV21 of the camera's preview size, holding the text as a QR code, or
     * blank for null.
     */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by chroma at half the size. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, and the next fill makes the whole luma plane white, so the frame
        // is a blank white picture.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // The code is a square whose side is the preview height, drawn at the top left. This
            // needs a width at least equal to the height.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.height; x++) {
                    // Dark modules get luma 0 and light ones 255. Rows step by the full width
                    // because luma is stored row by row.
                    nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return nv21;
    }

    private static Camera camera(QrcodeActivity activity) throws Exception {
        Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity.findViewById(R.id.zView));
    }

    /**
     * Executor threads that wait for scheduled work; one that is never shut down waits forever.
     */
    private static long waitingSchedulers() {
        // A thread counts when any frame of its stack belongs to a class whose name ends in
        // DelayedWorkQueue.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith("DelayedWorkQueue")))
                .count();
    }

    private DartSide.Reply scan(String text) throws Exception {
        // The permission is granted first, so the scanner opens the camera instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DartSide.Reply reply = dart.call("openQrCode", Collections.emptyMap());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        // setup takes the activity through create, start and resume, and the camera is previewing
        // afterwards.
        ActivityController<QrcodeActivity> scanner = Robolectric.buildActivity(QrcodeActivity.class, request.intent).setup();
        Camera camera = camera(scanner.get());
        assertTrue(shadowOf(camera).isPreviewing());

        // The blank frame must decode to nothing, so no toast appears yet.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        assertEquals("扫描成功!", ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) scanner.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 50, 100, 50}, shadowOf(vibrator).getPattern());
        // The scanner finishes after a delay, and the sleep waits past it.
        Thread.sleep(900);
        assertTrue(scanner.get().isFinishing());

        ShadowActivity scanned = shadowOf(scanner.get());
        // Passing the result back is what makes the main activity answer the Dart call.
        shadowOf(main).receiveResult(request.intent, scanned.getResultCode(), scanned.getResultIntent());
        // Stopping the scanner must release the camera.
        scanner.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        scanner.destroy();
        // Clearing toasts keeps the blank-frame check valid on the next scan.
        ShadowToast.reset();
        return reply;
    }

    @Test
    public void scanRepliesTheCodesText() throws Exception {
        long schedulers = waitingSchedulers();
        assertEquals("success https://example.com/p?id=7", scan("https://example.com/p?id=7").toString());
        assertEquals("success {\"checkNum\":\"A12\"}", scan("{\"checkNum\":\"A12\"}").toString());
        // An equal count after two scans means no executor was left waiting.
        assertEquals(schedulers, waitingSchedulers());
    }

    @Test
    public void deniedCameraOpensSettingsAndRepliesEmpty() throws Exception {
        DartSide.Reply reply = dart.call("openQrCode", Collections.emptyMap());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<QrcodeActivity> scanner = Robolectric.buildActivity(QrcodeActivity.class, request.intent).setup();
        // Without the permission, no camera is opened and the permission is asked for instead.
        assertNull(camera(scanner.get()));
        String[] asked = shadowOf(scanner.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        // The denial is delivered with request code 1, the code the scanner is expected to use.
        scanner.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无打开摄像头权限，请给予访问摄像头权限", ShadowToast.getTextOfLatestToast());
        // The settings page opens after a delay, so the test sleeps past it. The loop below skips
        // any other activities started before it.
        Thread.sleep(1300);
        Intent settings;
        do {
            settings = nextStarted();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        ShadowActivity scanned = shadowOf(scanner.get());
        // The result code 0 is RESULT_CANCELED. It reaches Dart as an empty string, so the reply
        // prints "success " with a trailing space.
        assertEquals(0, scanned.getResultCode());
        shadowOf(main).receiveResult(request.intent, scanned.getResultCode(), scanned.getResultIntent());
        assertEquals("success ", reply.toString());
    }
}
