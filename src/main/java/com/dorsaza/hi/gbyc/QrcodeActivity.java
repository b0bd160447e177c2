/*
 * Scans a QR code with a ZXingView camera preview and returns the decoded text to the caller as
 * the activity result. onStart starts the camera only when camera permission is already held;
 * otherwise it asks for it. onRequestPermissionsResult starts the camera on grant, and on denial
 * opens the app's settings page after one second. A successful scan vibrates, shows a toast and
 * finishes 600 ms later with RESULT_FIRST_USER and the text in the "result" extra. onStop and
 * onDestroy stop and release the camera.
 */
package com.dorsaza.hi.gbyc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QrcodeActivity extends Activity implements QRCodeView.Delegate {

    public MyApp app;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private ZXingView zxingView;
    String logTag = "QrcodeActivity";

    /**
     * Returns true only when the permission is already held; otherwise it sends an asynchronous
     * request with code 1, whose answer arrives in onRequestPermissionsResult, and returns false
     * so the caller does not start the camera yet.
     */
    public static boolean requestCameraPermission(Activity activity) {
        if (hasCameraPermission(activity)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
            return false;
        }
    }

    /**
     * The launching intent is reused as the result data, so the caller gets back its own extras
     * plus "result".
     */
    private void finishWithResult(int resultCode, String result) {
        Intent intent = getIntent();
        intent.putExtra("result", result);
        setResult(resultCode, intent);
        finish();
    }

    public static boolean hasCameraPermission(Activity activity) {
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * On denial the caller receives RESULT_CANCELED with an empty result while the settings page
     * opens so the user can grant the camera.
     */
    private void goHome() {
        startActivity(app.buildAppSettingsIntent());
        finishWithResult(RESULT_CANCELED, "");
    }

    /**
     * The pattern lasts 0 + 50 + 100 + 50 = 200 ms, so it has normally ended before this 600 ms
     * callback; cancel stops it if it has not.
     */
    private void finishScan(String result, Vibrator vibrator) {
        finishWithResult(RESULT_FIRST_USER, result);
        vibrator.cancel(); // 关闭震动
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(logTag, "摄像头出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        Log.e(logTag, "二维码: " + result);

        // 启动震动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Durations alternate between wait and buzz: wait 0, buzz 50 ms, pause 100 ms, buzz 50
            // ms. Repeat index -1 plays the pattern once.
            vibrator.vibrate(new long[]{0, 50, 100, 50}, -1); // 不重复震动
        }

        Toast.makeText(this, "扫描成功!", Toast.LENGTH_SHORT).show();
        // 延迟一定时间关闭活动
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor
                .schedule(
                        () -> finishScan(result, vibrator),
                        600,
                        TimeUnit.MILLISECONDS
                );
        // The scheduled task still runs; the thread ends after it.
        executor.shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        this.app = ((MyApp) this.getApplication());
        if (this.app != null) {
            Log.e(this.logTag, "创建:" + this.app.getAppName());
        }

        // The view must be bound here because onStart calls startCamera on it; the delegate routes
        // decode results and camera errors back to this activity.
        zxingView = findViewById(R.id.zView);
        zxingView.setDelegate(this);
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // is handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    zxingView.startCamera();
                    zxingView.startSpotAndShowRect();
                } else {
                    Toast.makeText(this,
                            "无打开摄像头权限，请给予访问摄像头权限", Toast.LENGTH_LONG).show();
                    // 跳转APP系统设置界面, 并结束当前页面
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor
                            .schedule(
                                    this::goHome,
                                    1000,
                                    TimeUnit.MILLISECONDS
                            );
                    executor.shutdown();
                }
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(logTag, "显示扫码页面: onStart");

        // When permission is missing, the camera is started later from onRequestPermissionsResult
        // once the user grants it.
        if (requestCameraPermission(this)) {
            zxingView.startCamera();

            zxingView.startSpotAndShowRect();
        }

        this.app.applyStatusBarStyle(this);
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

}
