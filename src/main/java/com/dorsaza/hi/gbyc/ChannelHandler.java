/*
 * Bridges a Flutter engine and MainActivity over one method channel named after the app package.
 * register builds the single shared handler, opens the channel, installs the handler as its
 * listener, then registers the generated plugins. Calls from Dart arrive in onMethodCall, which
 * reads arguments and either answers at once or hands the reply object to an activity method. The
 * static send methods push events the other way through the same shared instance, which lives
 * until clearInstance; the checkUpdate guard lives until resetUpdateFlag.
 */
package com.dorsaza.hi.gbyc;

import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Implements Result so it can be the reply callback of its own outgoing invokeMethod calls; the
 * three callback bodies are empty, so Dart's replies to those events are discarded.
 */
public final class ChannelHandler implements MethodChannel.MethodCallHandler, MethodChannel.Result {


    /**
     * Shared by every static method; null before the first register and after clearInstance, and
     * each send method does nothing while it is null.
     */
    private static ChannelHandler instance;

    private final MainActivity activity;

    private MethodChannel channel;

    /**
     * Set when a checkUpdate call is handed to the activity; while it is true, further checkUpdate
     * calls are answered "0" without reaching the activity.
     */
    private boolean updateChecking = false;

    private ChannelHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 重置更新检查标识
     */
    static void resetUpdateFlag() {
        if (instance != null) instance.updateChecking = false;
    }

    /**
     * 销毁当前单例
     */
    static void clearInstance() {
        instance = null;
    }

    /**
     * 懒汉式获取单例
     *
     * @param activity 主页面
     * @return 当前单例
     */
    private static ChannelHandler getInstance(MainActivity activity) {
        // Creates the handler only when none exists, so the activity passed on later calls is
        // ignored until clearInstance drops the old handler.
        if (null == instance) instance = new ChannelHandler(activity);
        return instance;
    }

    static void register(FlutterEngine flutterEngine, MainActivity activity) {
        // 获取包名配置通道名称
        PackageManager manager = activity.getPackageManager();
        String packageName = "";
        // If the lookup throws, packageName keeps its initial empty value and the channel is named
        // just "/native".
        try {
            packageName = manager.getPackageInfo(activity.getPackageName(), 0).packageName;
            Log.e(activity.logTag, "Native包名：" + packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 添加通道监听处理
        ChannelHandler handler = ChannelHandler.getInstance(activity);
        // The Dart side must open a channel with exactly this name, for example
        // "com.dorsaza.hi.gbyc/native" for package com.dorsaza.hi.gbyc.
        handler.channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), packageName + "/native");
        // Registering again replaces the channel on the same instance, so the send methods use the
        // channel from the latest register.
        handler.channel.setMethodCallHandler(handler);
        // 注册插件
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    static void sendIdCardInfo(String idCardInfo) {
        // The instance itself is passed as the reply callback, so whatever Dart answers ends in
        // the empty methods below.
        if (null != instance)
            instance.channel.invokeMethod(EventType.idCardInfo.toString(), idCardInfo, instance);
    }

    static void sendQrCode(String qrCode) {
        if (null != instance)
            instance.channel.invokeMethod(EventType.qrCode.toString(), qrCode, instance);
    }

    static void sendToBack() {
        if (null != instance)
            instance.channel.invokeMethod(EventType.toBack.toString(), "", instance);
    }

    static void sendFaceUiMode() {
        if (null != instance) {
            String uiMode = MainActivity.isDarkMode() ? "dark" : "light";
            instance.channel.invokeMethod(EventType.toFace.toString(), uiMode, instance);
        }
    }


    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Each branch either answers result itself or passes it to an activity method, which then
        // owns the reply; a method name not listed gets notImplemented.
        switch (call.method) {
            case "flutterInit":
                activity.drainPendingList(result);
                break;
            case "openScheme":
                try {
                    // Any exception from reading the argument or opening the scheme, such as no
                    // app for the scheme, is answered "0" and not passed back to Dart.
                    String scheme = call.argument("scheme");
                    activity.openScheme(result, scheme);
                } catch (Exception ignored) {
                    result.success("0");
                }
                break;
            case "openBrowser":
                String url = call.argument("url");
                activity.openUrl(result, url);
                break;
            case "checkUpdate":
                // Nothing in onMethodCall clears this flag; it stays set until resetUpdateFlag is
                // called.
                if (!updateChecking) {
                    updateChecking = true;
                    String versionUrl = call.argument("versionUrl");
                    activity.checkUpdate(result, versionUrl);
                } else {
                    // 已在检查更新时直接返回 "0"
                    result.success("0");
                }
                break;
            case "saveWebImg":
                String imgSrc = call.argument("imgSrc");
                activity.confirmDownloadImage(result, imgSrc);
                break;
            case "saveBase64Img":
                String base64 = call.argument("base64");
                activity.confirmSaveImage(result, base64);
                break;
            case "saveImg":
                String imgPath = call.argument("path");
                activity.insertImageToGallery(result, imgPath);
                break;
            case "openFile":
                String filePath = call.argument("filePath");
                activity.openFile(result, filePath);
                break;
            case "openQrCode":
                activity.scanQrCode(result);
                break;
            case "closeApp":
                activity.exitApp(result);
                break;
            case "closeLaunch":
                activity.closeLaunch(result);
                break;
            case "getStatusHeight":
                activity.reportStatusBarHeight(result);
                break;
            case "showToast":
                String hint = call.argument("msg");
                Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
                // The reply "1" is sent right after the toast is shown, whatever text msg carried.
                result.success("1");
                break;
            case "getUiMode":
                String uiMode = MainActivity.isDarkMode() ? "dark" : "light";
                result.success(uiMode);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void success(Object result) {

    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

    }

    @Override
    public void notImplemented() {

    }

    /**
     * Events pushed to Dart. toString returns value, and that string, not the constant's name,
     * goes out as the method name, so the Dart side must match value.
     */
    enum EventType {
        toFace("toFace"),
        toBack("toBack"),
        qrCode("qrCode"),
        idCardInfo("idCardInfo");

        private final String value;

        EventType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
