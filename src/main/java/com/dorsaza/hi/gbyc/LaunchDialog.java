/*
 * Keeps at most one full-screen launch dialog through a static field. showLaunch builds the dialog
 * on first use and shows it, and dismissLaunch closes it. The dismiss listener clears the field,
 * so the next showLaunch builds a new dialog with the context passed at that time.
 */
package com.dorsaza.hi.gbyc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

class LaunchDialog extends Dialog {
    private static LaunchDialog instance = null;

    static void dismissLaunch() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    private static void clearInstance(DialogInterface dialogInterface) {
        instance = null;
    }

    static void showLaunch(final Context context) {
        // An existing dialog is reused whatever context is passed now; a new context only takes
        // effect after a dismiss.
        if (instance == null) {
            instance = new LaunchDialog(context);
        }
        instance.show();
    }

    private LaunchDialog(Context context) {
        super(context, R.style.LaunchDialogTheme);
        setContentView(R.layout.launch); // 启动页面
        // 点击背景关闭窗口
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        if (window != null) {
            // 占满整个屏幕
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT , // 宽
                    WindowManager.LayoutParams.MATCH_PARENT // 高
            );
            window.setWindowAnimations(R.style.LaunchDialogAnimations);
        }

        // This runs on every dismiss, including a tap outside, and drops the static hold on the
        // old dialog and its context.
        setOnDismissListener(LaunchDialog::clearInstance);
    }
}
