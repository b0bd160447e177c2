/*
 * Hosts the Flutter screen and carries out the native requests it receives: update checks, opening
 * URLs, schemes and files, QR scans, saving or downloading images and status-bar queries. Each
 * request method takes a MethodChannel.Result and answers it, mostly with the strings "1" or "0".
 * Work that runs off the main thread (the OkHttp callback and the download thread) hands its
 * toasts and replies back through MessageHandler on the main looper, chosen by Message.what. The
 * static fields darkMode, flushOnStop, pendingList and resultCallbacks are shared across
 * instances, and app and handler are only usable after onCreate has set them.
 */
package com.dorsaza.hi.gbyc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {
    /**
     * Set in onCreate from PackageInfo; openFile builds the FileProvider authority from it as
     * packageName + ".fileprovider", so it stays null if the package lookup fails.
     */
    String packageName;
    String logTag = "MainActivity";
    public MyApp app;
    /**
     * Created in onCreate on the main looper; background threads send toasts and channel replies
     * through it so they run on the main thread.
     */
    private MessageHandler handler;
    /**
     * Set in onCreate from the current configuration and updated in onConfigurationChanged; read
     * through isDarkMode.
     */
    private static boolean darkMode;
    /**
     * Turned on by drainPendingList and off in onDestroy; while it is on, onStop calls
     * ChannelHandler.sendToBack.
     */
    private static boolean flushOnStop;
    /**
     * Handed to Flutter and then cleared by drainPendingList; nothing in this class adds to it.
     */
    private static final ArrayList<String> pendingList = new ArrayList<>();
    /**
     * Results waiting on startActivityForResult, keyed by request code: scanQrCode writes key 3
     * and onActivityResult reads it.
     */
    private final static Map<Integer, MethodChannel.Result> resultCallbacks = new HashMap<>();


    /**
     * Always encodes JPEG at quality 100, whatever extension the file has. Any exception returns
     * null and removes the file, including a null bitmap from a failed decode, and the caller
     * reports that as failure.
     */
    private Uri saveBitmap(File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /**
     * Static, so callers without the activity can read it; it reflects the last onCreate or
     * configuration change.
     */
    static boolean isDarkMode() {
        return darkMode;
    }

    /**
     * Resolves name under the external cache dir and throws unless its canonical path lies inside
     * that dir. For "image_1.jpg" the result is <cache>/image_1.jpg; "../x.jpg" resolves to the
     * cache dir's parent and throws IOException. The appended separator also rejects a sibling
     * such as <cache>x reached through "../".
     */
    private static File cacheFile(Context mContext, String name) throws IOException {
        File base = mContext.getExternalCacheDir();
        File file = new File(base + File.separator + name);
        String basePath = new File(String.valueOf(base)).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * "1" is the success string used by most replies in this class.
     */
    private static void replySuccess(MethodChannel.Result result) {
        result.success("1");
    }

    /**
     * Accepts either plain base64 or a data URL. For "data:image/png;base64,AAAA", the header
     * gives "png" and the payload after the comma is decoded. Without a comma the extension stays
     * "jpg". Failures, an undecodable payload or header included, answer with error code "0".
     */
    private void saveBase64Image(String base64Code, Context mContext, MethodChannel.Result result, DialogInterface dialog, int which) {
        try {
            String extensionName = "jpg";
            if (base64Code.split(",").length > 1) {
                String[] split = base64Code.split(",");
                extensionName = split[0].split("/")[1].split(";")[0];
                base64Code = split[1];
            }
            //解码
            byte[] decode = Base64.decode(base64Code, Base64.DEFAULT);
            for (int i = 0; i < decode.length; ++i) {
                if (decode[i] < 0) {//调整异常数据
                    decode[i] += 256;
                }
            }
            //生成图片文件
            File file = cacheFile(mContext, "image_" + System.currentTimeMillis() + "." + extensionName);
            OutputStream fos = new FileOutputStream(file);
            fos.write(decode);
            fos.flush();
            fos.close();
            // insertImage adds the cached file to the system image store; "1" is answered only
            // after both the file write and this insert have succeeded.
            MediaStore.Images.Media.insertImage(app.getContentResolver(),
                    file.getPath(), file.getName(), null);
            result.success("1");
            Toast.makeText(mContext, "图片已保存到: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            result.error("0", e.getMessage(), e);
        }
    }

    /**
     * Cancelling answers success("0"), whereas a failed save in saveBase64Image answers through
     * result.error.
     */
    private static void replyCancelSave(MethodChannel.Result result, DialogInterface dialog, int which) {
        result.success("0");
    }

    /**
     * Network fetch and decode run on a new thread because blocking I/O is not allowed on the main
     * thread. Replies go through handler: message 5 shows a toast and message 6 answers result
     * with the bundle's "txt", which is the saved path on success or "0" on failure.
     */
    private void downloadImage(String imageUrl, Context mContext, String fileName, MethodChannel.Result result, DialogInterface dialog, int which) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The file name's own extension, or "jpg" (the encoding saveBitmap writes)
                    String extensionName = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".") + 1) : "jpg";
                    URL url = new URL(imageUrl);
                    InputStream inputStream = url.openStream();
                    // decodeStream returns null for data that is not an image, and saveBitmap then
                    // returns null, which leads to the failure branch below.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    File file = cacheFile(mContext, fileName + "_" + System.currentTimeMillis() + "." + extensionName);
                    Uri uri = saveBitmap(file, bitmap);
                    inputStream.close();

                    // Both messages go to the same looper in send order, so the toast is handled
                    // before the reply.
                    Message toast = Message.obtain();
                    toast.what = 5;

                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = result;
                    Bundle bundle = new Bundle();
                    String deviceUrl;
                    if (uri != null) {
                        // The media scanner broadcast that follows asks the system to index the
                        // cached file as well.
                        MediaStore.Images.Media.insertImage(app.getContentResolver(),
                                file.getPath(), file.getName(), null);
                        deviceUrl = file.getAbsolutePath();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                        app.sendBroadcast(intent);
                        toast.obj = "已保存图片到:" + deviceUrl;
                    } else {
                        deviceUrl = "0";
                        toast.obj = "保存图片失败";
                    }
                    bundle.putString("txt", deviceUrl);
                    msg.setData(bundle);
                    handler.sendMessage(toast);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendMessage(Message.obtain(handler, 5, "保存图片失败"));
                    handler.post(() -> result.success("0"));
                }
            }
        }.start();
    }

    /**
     * Cancelling the download dialog answers "0", the same string as a failed download.
     */
    private static void replyCancelDownload(MethodChannel.Result result, DialogInterface dialog, int which) {
        result.success("0");
    }

    /**
     * OkHttp calls back on a background thread, and a MethodChannel result must be answered on the
     * platform thread, so the reply is posted to handler.
     */
    private void postResult(MethodChannel.Result result) {
        handler.post(() -> replySuccess(result));
    }

    /**
     * Fetches url asynchronously, decodes the body with StringUtil.decodeBody and reads the object
     * stored under the app key, then its "android" array of build entries. The result is answered
     * "1" on the parsed path and on failure, and ChannelHandler.resetUpdateFlag runs on both.
     */
    public void checkUpdate(final MethodChannel.Result result, String url) {
        Log.e(logTag, url);
        final MainActivity mContext = this;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(logTag, "onFailure: " + e.getMessage());
                postResult(result);
                ChannelHandler.resetUpdateFlag();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    ResponseBody body = response.body();
                    JSONObject json;
                    try {
                        String bodyStr = body.string();
                        // 解码
                        String decoded = StringUtil.decodeBody(bodyStr);
                        json = new JSONObject(decoded);
                        json = json.getJSONObject(Objects.requireNonNull(StringUtil.getAppKey(mContext)));
                        JSONArray arr = json.getJSONArray("android");
                        long currentVersion = StringUtil.getBuildNumber(mContext);
                        JSONObject toUpdate = null;
                        boolean shouldClose = false;
                        // Picks the highest build above the current one. With current build 10 and
                        // entries 11 (force true) and 12, toUpdate becomes 12 and shouldClose is
                        // true, because a forced flag on any newer entry counts, even when it is
                        // not the chosen one.
                        for (int i = 0, len = arr.length(); i < len; ++i) {
                            JSONObject temp = arr.getJSONObject(i);
                            long build = temp.getLong("build");
                            if (currentVersion < build) {
                                if ((temp.has("force")) && (temp.getBoolean("force"))) {
                                    shouldClose = true;
                                }
                                if ((toUpdate == null) || (toUpdate.getLong("build") < temp.getLong("build"))) {
                                    toUpdate = temp;
                                }
                            }
                        }
                        // Flutter is answered before the update screen is started.
                        postResult(result);
                        if (toUpdate == null) {
                            Log.e(logTag, "当前版本已经是最新版本，无需更新");
                        } else {
                            Log.e(logTag, toUpdate.toString());
                            // With "enable" absent the update is allowed; a Boolean is used as is;
                            // an integer is read as seconds since the epoch and allows the update
                            // once that time, times 1000 in milliseconds, has passed. Any other
                            // type, such as a string, blocks it.
                            boolean canUpdate = (!toUpdate.has("enable")) || (((toUpdate.get("enable") instanceof Boolean) && (toUpdate.getBoolean("enable"))) || (((toUpdate.get("enable") instanceof Integer) || (toUpdate.get("enable") instanceof Long)) && (toUpdate.getLong("enable") * 1000L < new Date().getTime())));
                            if (canUpdate) {
                                Intent intent = new Intent(mContext, UpdateAppActivity.class);
                                Bundle bundle = new Bundle();
                                // The whole chosen entry is handed to UpdateAppActivity as a JSON
                                // string under "version".
                                bundle.putString("version", toUpdate.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Finishes this activity after starting the update screen, so the
                                // app cannot be used past a forced update.
                                if (shouldClose) {
                                    mContext.finish();
                                }
                            } else {
                                Log.e(logTag, "当前版本已经是最新版本，无需更新");
                            }
                        }
                    } catch (JSONException | IllegalArgumentException | IOException e) {
                        // An unreadable or undecodable manifest is answered like one without this app.
                        Log.e(logTag, "找不到当前app:" + Objects.requireNonNull(StringUtil.getAppKey(mContext)) + "的更新模块");
                        postResult(result);
                    } finally {
                        // Runs after both the parsed path and the failure path.
                        ChannelHandler.resetUpdateFlag();
                    }
                }
            }
        });
    }

    /**
     * Answers before finishing, so the reply is sent while the activity is still alive.
     */
    public void exitApp(MethodChannel.Result result) {
        result.success("1");
        this.finish();
    }

    public void closeLaunch(MethodChannel.Result result) {
        LaunchDialog.dismissLaunch();
        result.success("1");
    }

    /**
     * Sets flushOnStop, so later onStop calls notify Flutter through ChannelHandler.sendToBack
     * until onDestroy clears it.
     */
    public void drainPendingList(MethodChannel.Result result) {
        flushOnStop = true;
        result.success(pendingList);
        pendingList.clear();
    }

    /**
     * Reads the platform's "status_bar_height" dimension in pixels. Because height is a double,
     * the reply reads like "72.0", or "-1.0" when the resource is not found.
     */
    public void reportStatusBarHeight(MethodChannel.Result result) {
        double height = -1;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            height = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        result.success("" + height);
        Log.e(logTag, "状态栏高度: " + height);
    }

    public void openUrl(MethodChannel.Result result, String url) {
        result.success("1");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openFile(MethodChannel.Result result, String path) {
        Intent openFile = new Intent(Intent.ACTION_VIEW);
        openFile.addCategory(Intent.CATEGORY_DEFAULT);
        Uri privateFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privateFile = FileProvider.getUriForFile(MainActivity.this.getActivity(), packageName + ".fileprovider", new File(path));
            openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            privateFile = Uri.fromFile(new File(path));
        }
        openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // 未识别的类型不设置数据和类型
            String type = null;
            // Types are chosen by substring anywhere in the path, checked in this order:
            // "a.docx.pdf" matches ".doc" first and opens as Word, and "apk", "text" and "txt"
            // match even inside directory names. With no match the intent gets no data or type at
            // all.
            if (path.contains(".doc") || path.contains(".docx")) {
                // Word 文档
                type = "application/msword";
            } else if (path.contains(".xls") || path.contains(".xlsx")) {
                // Excel
                type = "application/vnd.ms-excel";
            } else if (path.contains(".ppt")) {
                // PPT
                type = "application/vnd.ms-powerpoint";
            } else if (path.contains(".pdf")) {
                // PDF
                type = "application/pdf";
            } else if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg") || path.contains(".gif")) {
                // 图片
                type = "image/png,image/jpeg,image/gif";
            } else if (path.contains("apk")) {
                // 安装包
                type = "application/vnd.android.package-archive";
            } else if (path.contains("text") || path.contains("txt")) {
                type = "text/plain";
            }
            if (type != null) {
                openFile.setDataAndType(privateFile, type);
            }
            // Any exception while starting, such as no app handling the intent, is answered "0".
            MainActivity.this.startActivity(openFile);
            result.success("1");
        } catch (Exception e) {
            result.success("0");
        }
    }

    /**
     * The result must be stored before the scanner starts, since only onActivityResult, under
     * request code 3, answers it.
     */
    public void scanQrCode(MethodChannel.Result result) {
        resultCallbacks.put(3, result);
        Intent qrcode = new Intent(MainActivity.this, QrcodeActivity.class);
        startActivityForResult(qrcode, 3);
    }

    /**
     * Unlike openUrl, the reply comes after startActivity, so a failed start throws before
     * anything is answered.
     */
    public void openScheme(MethodChannel.Result result, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        result.success("1");
    }

    /**
     * Nothing is answered here; the button handlers answer the result.
     */
    public void confirmSaveImage(MethodChannel.Result result, String base64Code) {
        new AlertDialog.Builder(this).setTitle("是否保存当前图片?")
                .setPositiveButton("保存图片", (dialog, which) -> saveBase64Image(base64Code, this, result, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> replyCancelSave(result, dialog, which))
                .show();
    }

    /**
     * url is used as a local file path. insertImage throws FileNotFoundException when the file is
     * missing, which is answered "0", and the broadcast asks the media scanner to index the file.
     */
    public void insertImageToGallery(MethodChannel.Result result, String url) {
        File image = new File(url);
        try {
            MediaStore.Images.Media.insertImage(app.getContentResolver(),
                    image.getPath(), image.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + image.getAbsolutePath()));
            app.sendBroadcast(intent);
            result.success("1");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result.success("0");
        }
    }

    /**
     * The dialog title and file name use the text after the last "/" of the URL, without its query
     * or fragment.
     */
    public void confirmDownloadImage(MethodChannel.Result result, String url) {
        String fileName = url.replaceAll("[?#].*", "").replaceAll(".*/", "");
        new AlertDialog.Builder(this).setTitle("是否下载当前图片: " + fileName)
                .setPositiveButton("下载图片", (dialog, which) -> downloadImage(url, this, fileName, result, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> replyCancelDownload(result, dialog, which))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER (1) reads the "result" extra. Any other code, including
        // RESULT_CANCELED, answers "".
        if (requestCode == 3) {
            // The stored Result is looked up by the request code that scanQrCode registered.
            MethodChannel.Result result = resultCallbacks.get(requestCode);
            if (result != null) {
                if (resultCode == RESULT_FIRST_USER) {
                    result.success(data.getStringExtra("result"));
                } else {
                    result.success("");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only called for configuration changes this activity handles itself; an undefined night
        // mode leaves darkMode unchanged.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                darkMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                darkMode = false;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent colour set here is replaced in onStart by applyStatusBarStyle for brands
        // that take its default branch.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // 持有activity和application对象的引用
        app = ((MyApp) this.getApplication());
        if (app != null) {
            Log.e(logTag, "创建:" + app.getAppName());
        }
        darkMode = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // Must be created before any request method runs, since downloadImage and postResult send
        // through it.
        this.handler = new MessageHandler(getMainLooper(), this);
        LaunchDialog.showLaunch(this);
        PackageManager pckMan = this.getPackageManager();
        try {
            PackageInfo packageInfo = pckMan.getPackageInfo(this.getPackageName(), 0);
            Log.d(logTag, "自身包名为：" + packageInfo);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing flushOnStop first means no sendToBack call can follow from this instance.
     */
    @Override
    protected void onDestroy() {
        flushOnStop = false;
        LaunchDialog.dismissLaunch();
        ChannelHandler.clearInstance();
        Log.e(logTag, "onDestroy:app关闭");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(@NonNull Intent data) {
        Log.e(logTag, "onNewIntent:收到新数据");
        super.onNewIntent(data);
        // setIntent makes getIntent return this latest intent.
        setIntent(data);
        // An intent with requestCode 1001 has its "recogResult" string forwarded as message 3,
        // which handleMessage passes to ChannelHandler.sendIdCardInfo.
        if (data.hasExtra("requestCode") && data.getIntExtra("requestCode", 0) == 1001) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = data.getStringExtra("recogResult");
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        Log.e(logTag, "onPause:app暂停");
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Log.e(logTag, "onSaveInstanceState:" + outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Status bar styling and the UI mode report to Flutter are repeated each time the activity
     * becomes visible.
     */
    @Override
    public void onStart() {
        Log.e(logTag, "onStart:app显示");
        super.onStart();
        app.applyStatusBarStyle(this);
        ChannelHandler.sendFaceUiMode();
    }

    @Override
    public void onStop() {
        Log.e(logTag, "onStop:app停止");
        // sendToBack only runs once drainPendingList has set flushOnStop.
        if (MainActivity.flushOnStop) {
            ChannelHandler.sendToBack();
        }
        super.onStop();
    }

    /**
     * Runs on the looper passed in, the main looper from onCreate. It dispatches on what: 2 shares
     * image bytes, 3 forwards a text, 4 parses scan output, 5 shows a toast and 6 answers a
     * Result; other values are ignored.
     */
    public static class MessageHandler extends Handler {
        // 持有弱引用MainActivity,GC回收时会被回收掉.
        private final WeakReference<MainActivity> activityRef;

        MessageHandler(Looper loop, MainActivity activity) {
            super(loop);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final int what = msg.what;
            final MainActivity mContext = activityRef.get();
            if (what == 2) {
                Log.e(mContext.logTag, "分享图片");
                byte[] bytes = msg.getData().getByteArray("result");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Writes the decoded bitmap into the system image store; the returned content URI
                // string becomes the shared stream.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                Uri contentUri = Uri.parse(path);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("image/jpeg");//设置分享内容的类型
                mContext.startActivity(Intent.createChooser(shareIntent, "分享图片"));
                MethodChannel.Result result = (MethodChannel.Result) msg.obj;
                result.success("1");
            } else if (what == 3) { // 身份证信息
                String txt = msg.obj.toString();
                ChannelHandler.sendIdCardInfo(txt);
            } else if (what == 4) {
                // JSON with "checkNum" forwards that value, JSON without it shows the raw text in
                // a dialog, and text that is not JSON is forwarded as is: '{"checkNum":"A1"}'
                // sends "A1", while "hello" throws JSONException and sends "hello".
                String res = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.has("checkNum")) {
                        ChannelHandler.sendQrCode(json.getString("checkNum"));
                    } else {
                        System.out.println("格式错误, 扫描值: " + res);
                        new AlertDialog.Builder(mContext).setTitle("扫码内容识别失败")
                                .setMessage(res)
                                .setIcon(R.mipmap.ic_launcher)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    ChannelHandler.sendQrCode(res);
                }
            } else if (what == 5) {
                Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
            } else if (what == 6) {
                // Answers with the path or "0" that downloadImage stored under "txt".
                MethodChannel.Result result = (MethodChannel.Result) msg.obj;
                Bundle bundle = msg.getData();
                result.success(bundle.getString("txt"));
            }
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        //指定自己flutterEngine初始化的逻辑
        ChannelHandler.register(flutterEngine, this);
        // app is assigned in onCreate only after super.onCreate, so it may still be null when this
        // runs.
        if (app != null) {
            Log.e(logTag, "configureFlutterEngine");
        }
    }
}
