/*
 * Shows an app update screen built from a JSON payload in the "version" extra, decoded with
 * StringUtil.decode: version and build, download URL, update and repair notes, and a force flag.
 * Tapping the button checks, on Android O and later, whether this app may install packages, using
 * the settings page and onActivityResult. It then enqueues the APK with DownloadManager into the
 * app's external downloads folder. A 100 ms timer polls progress and posts it to UpdateHandler on
 * the main looper. A completion receiver stops the timer, restores the button row and offers
 * installation through a FileProvider URI. Layout sizes scale from a 750-pixel design width.
 */
package com.dorsaza.hi.gbyc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppActivity extends Activity implements View.OnClickListener {

    public MyApp app;

    String logTag = "UpdateAppActivity";

    /**
     * Filled from the payload's "download" key; when that key is absent the button is hidden, so
     * this field is not used for a download.
     */
    String downloadUrl = "";

    /**
     * Only passed as the permissions argument from onActivityResult; onRequestPermissionsResult
     * decides on grantResults, not on this array.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
    };
    LinearLayout contentLayout;

    LinearLayout repairLayout;

    LinearLayout bottomLayout;

    Button downloadButton;

    TextView versionText;

    /**
     * Set by startDownload from the last URL segment and read by installApk to find the file, so
     * installing needs a download started in this activity instance.
     */
    String fileName;

    /**
     * Starts at 0, which matches none of the DownloadManager status constants; the completion
     * receiver sets it, and onClick installs instead of downloading only when it equals
     * STATUS_SUCCESSFUL.
     */
    int downloadStatus = 0; // 下载状态

    RelativeLayout containerLayout;

    String packageName;

    TextView discoverText; // 发现新版本

    TextView sizeText; // 应用程序大小

    LinearLayout progressLayout;

    boolean forceUpdate = false; // 是否强制更新

    View statusBarView; // 状态栏

    /**
     * 下载进度条
     */
    ProgressBar progressBar;

    private DownloadManager downloadManager;

    /**
     * The id returned by enqueue; both the progress task and the completion receiver filter their
     * queries by it.
     */
    private long downloadId;

    private BroadcastReceiver downloadReceiver;

    TimerTask timerTask; // 获取下载进度的定时器任务

    /**
     * A single Timer is kept for the activity's life; tasks are cancelled one by one, and the
     * Timer itself only in onDestroy.
     */
    Timer timer = new Timer();

    private UpdateHandler downloadHandler;

    /**
     * 创建更新说明的一行文字
     */
    private TextView createTextView(Context mContext,
                                    String content, float textSize, int textColor, int topMargin) {
        // The params are copied from contentLayout, so the width follows that container; only the
        // height is forced to wrap-content. Rows added to repairLayout use the same copy.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentLayout.getLayoutParams());
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = topMargin;
        TextView textView = new TextView(mContext);
        textView.setText(content);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * 检测app安装权限
     */
    private void checkInstallPermission() {
        // canRequestPackageInstalls exists from Android O; below it there is no per-app install
        // switch to check, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                // 申请权限: installing from this app is allowed on its settings page, not by a
                // runtime request; onActivityResult reads the answer
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName())), 1);
                // The method returns without downloading; onActivityResult starts the download if
                // the user allowed installs on the settings page.
                return;
            }
        }
        // 下载 APP
        startDownload(downloadUrl);
    }

    /**
     * 取消获取下载进度的定时器任务
     */
    private void cancelProgressTimer() {
        // The null check lets the receiver and onDestroy both call this; it cancels only the task,
        // and the Timer stays usable for a later download.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void openHome() {
        startActivity(app.buildAppSettingsIntent());
    }

    /**
     * 开始下载app
     */
    private void startDownload(String downloadUrl) {
        // The progress row replaces the button row until the completion receiver swaps them back.
        progressLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        // 文件名
        String fileName =
                downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // The name is everything after the last '/': ".../files/app-new.apk" gives "app-new.apk".
        // A URL without '/' keeps the whole string, because lastIndexOf returns -1 and the
        // substring starts at 0.
        this.fileName = fileName;
        // 下载
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType(
                "application/vnd.android.package-archive");
        // The file goes into the app-specific external downloads folder, the same path installApk
        // rebuilds from fileName.
        request.setDestinationUri(
                Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        fileName)));
        // 下载中和完成后都显示通知
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // File.pathSeparator is the path-list separator, ':' on Android, so the notification title
        // reads app name, colon, file name.
        request.setTitle(this.getString(R.string.app_name) + File.pathSeparator + fileName);
        // enqueue returns at once; the system service performs the download, and the poll task and
        // completion receiver observe it through downloadId.
        downloadId = downloadManager.enqueue(request);
        Log.e(logTag, "开始下载");
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT)
                .show();

        // 进度条
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only reads the row and posts message 11
                // with max and progress; UpdateHandler applies them on the main thread.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // An empty cursor, as when the download was removed, sends nothing for that tick.
                if (cursor.moveToFirst()) {
                    int downloaded = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int total = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Bundle bundle = new Bundle();
                    bundle.putInt("max", total);
                    bundle.putInt("progress", downloaded);
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.setData(bundle);
                    downloadHandler.sendMessage(msg);
                }
                cursor.close();
            }
        };
        // The first poll runs after 100 ms, then one every 100 ms until cancelProgressTimer.
        timer.schedule(timerTask, 100, 100);
    }

    /**
     * 安装apk应用程序
     *
     * @param context
     */
    public void installApk(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start the installer from any Context passed in, not
        // only from an activity.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        File file =
                new File(
                        getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS),
                        fileName);
        Log.e(logTag, file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    packageName + ".fileprovider",
                    file);
            // *** 给目标应用程序， 临时读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(
                    file
            );
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

    /**
     * 以750像素设计宽度为基准的屏幕缩放系数
     */
    public float getScreenScale() {
        // Multiplying design pixels by this gives device pixels. On a 1080-pixel-wide screen the
        // factor is 1080 / 750 = 1.44, so 28 design px become 40.32 px.
        return (float)
                (getResources().getDisplayMetrics().widthPixels / 750.0);
    }

    /**
     * 像素转换成文字大小
     *
     * @param pxValue
     * @return
     */
    public int pxToSp(float pxValue) {
        // Divides by scaledDensity and rounds half up: at 3.0, 40.32 px gives (int)(13.44 + 0.5) =
        // 13 sp.
        final float fontScale =
                getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The same button either downloads or installs, depending on the downloadStatus set by the
        // completion receiver.
        if (viewId == R.id.download) {
            if (DownloadManager.STATUS_SUCCESSFUL == downloadStatus) {
                // 安装更新
                installApk(this);
            } else {
                // 下载
                checkInstallPermission();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 更新
        setContentView(R.layout.update_app);

        // The handler is bound to the main looper before the size thread and the progress task,
        // which both post to it.
        downloadHandler = new UpdateHandler(getMainLooper(), this);

        contentLayout = findViewById(R.id.update);
        bottomLayout = findViewById(R.id.botton);
        progressLayout = findViewById(R.id.proess_layout);
        progressBar = findViewById(R.id.progressview);
        repairLayout = findViewById(R.id.repair);
        downloadButton = findViewById(R.id.download);
        versionText = findViewById(R.id.version_build);
        containerLayout = findViewById(R.id.relativeLayout);
        discoverText = findViewById(R.id.faxian);
        sizeText = findViewById(R.id.app_size);
        statusBarView = findViewById(R.id.statusBar);

        this.app = ((MyApp) this.getApplication());
        if (this.app != null) {
            Log.e(logTag, "创建:" + this.app.getAppName());
        }

        downloadButton.setOnClickListener(this);

        float screenScale = getScreenScale();

        String jsonString = getIntent().getStringExtra("version");
        // A JSONException on any read finishes the activity, but the rest of onCreate still runs,
        // because finish only schedules the close.
        try {
            JSONObject jsonObject =
                    new JSONObject(StringUtil.decode(jsonString));
            // Both keys are needed; if either is missing, the label keeps its layout text.
            if (jsonObject.has("version") && jsonObject.has("build")) {
                String version = jsonObject.getString("version");
                long build = jsonObject.getLong("build");
                this.versionText.setText(version + "-" + build);
            }

            if (jsonObject.has("download")) {
                String download = jsonObject.getString("download");
                this.downloadUrl = download;
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                downloadButton.setVisibility(View.INVISIBLE);
            }

            // 更新说明
            if (jsonObject.has("explain")) {
                JSONObject explainObject = jsonObject.getJSONObject("explain");

                // 28 design px are scaled to the screen and converted to sp; the rounded int is
                // stored back as a float.
                float textSize = screenScale * 28;
                // 文字大小根据设备而变化
                textSize =
                        pxToSp(
                                textSize
                        );

                int topMargin = (int) (30 * screenScale);
                if (explainObject.has("update")) {
                    JSONArray contentArray = explainObject.getJSONArray("update");
                    if (contentArray.length() > 0) {
                        String title = "内容更新";
                        // A grey heading appears only when the list has items, followed by
                        // numbered dark rows.
                        contentLayout.addView(
                                createTextView(this, title, textSize,
                                        Color.parseColor("#999999"), topMargin));

                        // 更新内容
                        for (int i = 0; i < contentArray.length(); ++i) {
                            // Numbering starts at 1, so item 0 "fix crash" becomes "1.fix crash".
                            title = (i + 1) + "." + contentArray.getString(i);
                            contentLayout.addView(
                                    createTextView(this, title, textSize,
                                            Color.parseColor("#333333"), topMargin));
                        }
                    }
                }

                if (explainObject.has("repair")) {
                    JSONArray repairArray = explainObject.getJSONArray("repair");

                    // 修复内容
                    if (repairArray.length() > 0) {
                        String title = "问题修复";
                        repairLayout.addView(
                                createTextView(this, title, textSize,
                                        Color.parseColor("#999999"), topMargin));
                        for (int i = 0; i < repairArray.length(); ++i) {
                            title = (i + 1) + "." + repairArray.getString(i);
                            repairLayout.addView(
                                    createTextView(this, title, textSize,
                                            Color.parseColor("#333333"), topMargin));
                        }
                    }
                }
            }

            if (jsonObject.has("force")) {
                this.forceUpdate =
                        jsonObject.getBoolean("force");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.finish();
        }

        // 广播--下载状态 START
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 确保广播是下载完成事件
                if (Objects.equals(intent.getAction(),
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // 获取下载的文件的信息
                    DownloadManager.Query query =
                            new DownloadManager.Query();
                    // The broadcast's own id extra is not read; the row is looked up by the stored
                    // downloadId.
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // No row means the download was removed, which the else branch reports as a
                    // cancel.
                    if (cursor.moveToFirst()) {
                        // 移动到第一行
                        int columnIndex = cursor.getColumnIndex(
                                DownloadManager.COLUMN_STATUS);

                        // Statuses other than successful or failed leave the UI unchanged and the
                        // poll timer running.
                        downloadStatus = cursor.getInt(columnIndex);

                        if (downloadStatus ==
                                DownloadManager.STATUS_SUCCESSFUL) {
                            Log.e(logTag, "下载完成");

                            cancelProgressTimer();

                            Toast.makeText(context, "下载完成",
                                    Toast.LENGTH_SHORT).show();

                            // 更改UI: 底部按钮文本改为 -> 安装更新
                            downloadButton.setText("安装更新");
                            // The button row returns with the install label, and its next tap
                            // installs because downloadStatus is now successful. The dialog offers
                            // the same install at once; its cancel button just closes it.
                            progressLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);

                            // 安装新版本
                            new AlertDialog.Builder(context)
                                    .setTitle("新版本: " + versionText.getText() + "\n下载完成是否立刻安装?")
                                    .setPositiveButton("安装更新",
                                            (dialog, which) ->
                                                    installApk(context))
                                    .setNegativeButton("取消",
                                            (dialog, which) -> {
                                            }
                                    )
                                    .show();
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            Log.e(logTag, "下载失败");
                            cancelProgressTimer();
                            Toast.makeText(context, "下载失败",
                                    Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.e(logTag, "取消下载");
                        cancelProgressTimer();
                        Toast.makeText(context, "下载取消",
                                Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                    // 关闭资源
                    cursor.close();
                } else {
                    // Any other action is reported as a failure, though the filter registered
                    // below admits only download completion.
                    Log.e(logTag, "下载失败");
                    cancelProgressTimer();
                    Toast.makeText(context, "下载失败",
                            Toast.LENGTH_SHORT).show();
                    progressLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        // ** 注册广播接收者
        IntentFilter downloadFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver stays registered until onDestroy, so completions that arrive after the
        // activity is gone are not handled here.
        this.registerReceiver(downloadReceiver,
                downloadFilter);
        // 广播--下载 END

        // 更新dp像素
        // -- 外部容器
        LinearLayout.LayoutParams containerLayoutLayoutParams =
                (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        // From here on, design px are multiplied by screenScale: at 1.44 the 400 px container
        // becomes 576 px and each 30 px margin becomes 43 px.
        containerLayoutLayoutParams.height = (int) (400 * screenScale);
        int margins =
                (int) (30 * screenScale);
        containerLayoutLayoutParams.setMargins(margins, margins, margins, margins);
        GradientDrawable gradientDrawable =
                new GradientDrawable();
        gradientDrawable.setCornerRadius(20 * screenScale);
        gradientDrawable.setColor(Color.parseColor("#1a3875fe"));
        containerLayout.setBackground(gradientDrawable);

        discoverText.setTextSize(
                pxToSp(38 * screenScale)
        );

        versionText.setTextSize(
                pxToSp(28 * screenScale)
        );

        // 添加红点
        Drawable redBubble = getDrawable(R.drawable.red_bubble_bg);
        // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so they are set here. A top of -10 and a bottom of 2 design px raise the 12 px
        // dot above the text's middle.
        redBubble.setBounds(0,
                (int) (-10 * screenScale),
                (int) (12 * screenScale),
                (int) (2 * screenScale));
        versionText.setCompoundDrawables(null, null, redBubble, null);

        // 内容更新说明
        LinearLayout.LayoutParams contentLayoutLayoutParams =
                (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutLayoutParams.topMargin =
                (int) (50 * screenScale);
        int horizontalMargin = (int) (100 * screenScale);
        contentLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);

        // 问题修复说明
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) repairLayout.getLayoutParams();
        // The repair block copies the content block's scaled top margin and horizontal padding, so
        // the two sections line up.
        layoutParams.topMargin = contentLayoutLayoutParams.topMargin;
        repairLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);

        // 按钮
        RelativeLayout.LayoutParams bottomLayoutLayoutParams =
                ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams());
        bottomLayoutLayoutParams.setMargins(0,
                (int) (40 * screenScale),
                0, 0);

        progressLayout.setPadding(0,
                (int) (120 * screenScale), 0,
                (int) (120 * screenScale));

        // 更新按钮宽高
        LinearLayout.LayoutParams linearLayoutParams =
                (LinearLayout.LayoutParams) downloadButton.getLayoutParams();
        // This width is kept so that the progress bar below matches the button.
        int layoutParamsWidth = (int) (420 * screenScale);
        linearLayoutParams.width = layoutParamsWidth;
        linearLayoutParams.height = (int) (80 * screenScale);

        downloadButton.setTextSize(
                pxToSp(28 * screenScale)
        );

        sizeText.setTextSize(
                pxToSp(28 * screenScale)
        );

        progressBar.getLayoutParams().height =
                (int) (10 * screenScale);
        progressBar.getLayoutParams().width =
                layoutParamsWidth;

        // 计算文件大小 MB
        new Thread() {
            @Override
            public void run() {
                // This runs on its own thread because Android forbids network access on the main
                // thread. getContentLength connects and reads the header, giving -1 when the size
                // is unknown. Integer division then gives 0, and 5,767,168 bytes show as 5.
                try {
                    // 创建URL地址 -- 网络地址
                    URL url = new URL(downloadUrl);

                    // 打开连接 -- 网络连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int contentLength = conn.getContentLength();
                    conn.disconnect();

                    int mb = contentLength / 1024 / 1024;
                    String fileSize = String.format(getResources().getString(R.string.app_size),
                            mb + "");
                    Message msg = Message.obtain();
                    msg.what = 12;
                    msg.obj = fileSize;
                    // The text goes to the handler as message 12 because the view must be changed
                    // on the main thread.
                    downloadHandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // 获取包名
        PackageManager packageManager = this.getPackageManager();
        // packageName feeds the FileProvider authority in installApk; if the lookup fails, it
        // stays null.
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            Log.d(logTag, "自身包名为：" + packageInfo);
            this.packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // 移除广播接收者
        unregisterReceiver(downloadReceiver);
        // 取消计时器
        cancelProgressTimer();
        // Cancelling the Timer ends its thread; cancelProgressTimer alone would leave that thread
        // idle but alive.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // In the shown code, request code 1 reaches this method from onActivityResult,
                // which wraps the install-permission answer in a one-entry grantResults.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload(downloadUrl);
                } else {
                    Toast.makeText(this,
                            "无更新app权限，请打开更新权限", Toast.LENGTH_SHORT).show();
                    // On denial, the app settings page opens after one second while this screen
                    // stays open.
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor
                            .schedule(
                                    this::openHome,
                                    1000,
                                    TimeUnit.MILLISECONDS
                            );
                    executor.shutdown();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the install settings page: installs now allowed count as a granted request
        if (requestCode == 1) {
            // The answer is routed through onRequestPermissionsResult, so grant and denial share
            // one handling path.
            onRequestPermissionsResult(requestCode, storagePermissions,
                    new int[]{getPackageManager().canRequestPackageInstalls()
                            ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.app.applyStatusBarStyle(this);
    }

    /**
     * 下载app进度条处理handler
     */
    public static class UpdateHandler extends Handler {
        /**
         * The activity is held weakly, so queued messages do not keep it reachable.
         */
        private final WeakReference<UpdateAppActivity> activityRef;

        UpdateHandler(Looper looper, UpdateAppActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            UpdateAppActivity mActivity = activityRef.get();
            // Message 11 carries max and progress in its bundle; message 12 carries the formatted
            // size text in obj.
            if (msgId == 11) {
                Bundle bundle = msg.getData();
                mActivity.progressBar.setMax(bundle.getInt("max"));
                mActivity.progressBar.setProgress(bundle.getInt("progress"));
            } else if (msgId == 12) {
                mActivity.sizeText.setText(msg.obj.toString());
            }
        }
    }
}
