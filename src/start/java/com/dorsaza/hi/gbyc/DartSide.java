/*
 * Drives a launched Flutter activity from the Dart end of one method channel. The constructor
 * builds the activity from the launch intent and creates it. It then hooks the channel's Dart
 * handler, and only after that starts and resumes the activity, so calls sent during start-up land
 * in events. call sends one invocation and returns a Reply. The caller must then await that Reply,
 * because the answer can be posted to the main looper and only shows once the looper is idled.
 */
package com.dorsaza.hi.gbyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Dart side under Robolectric: starts the manifest's launcher activity as Android does
 * (create, start, resume), keeps what native code sends to Dart, and sends Dart's calls on
 * "<package>/native".
 */
public class DartSide {
    /**
     * Every call native code sends to Dart on the channel, in arrival order. None is ever
     * answered. Callers clear the list themselves.
     */
    public final List<MethodCall> events = new ArrayList<>();
    public final ActivityController<? extends Activity> controller;
    private final DartExecutor dart;
    private final String channel;

    public DartSide() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry. If the manifest has none, it
        // is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create runs here, so that the handler below is registered before onStart and
        // onResume can send anything.
        controller = Robolectric.buildActivity(launcher, launch).create();
        // The launcher activity must be a FlutterActivity with an engine by the time create
        // returns, or this cast or call fails.
        dart = ((FlutterActivity) controller.get()).getFlutterEngine().getDartExecutor();
        channel = app.getPackageName() + "/native";
        dart.setDartMethodCallHandler(channel, (call, result) -> events.add(call));
        controller.start().resume();
    }

    public Reply call(String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        dart.callFromDart(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * What native code answered one call.
     */
    public static class Reply implements MethodChannel.Result {
        /**
         * Both fields are volatile because the callbacks may run on another thread while await
         * polls. kind is written after value, so a reader that sees kind set also sees value.
         */
        public volatile String kind;
        public volatile Object value;

        @Override
        public void success(Object result) {
            value = result;
            kind = "success";
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            value = errorCode + ": " + errorMessage;
            kind = "error";
        }

        @Override
        public void notImplemented() {
            // value stays null here, so toString prints just "notImplemented".
            kind = "notImplemented";
        }

        /**
         * Runs the main looper until the reply has come, for at most the given time.
         */
        public Reply await(long millis) throws InterruptedException {
            // The loop body runs at least once, even with a zero timeout. The 10 ms sleep between
            // idles gives background threads time to post their answers.
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } while (kind == null && System.currentTimeMillis() < end);
            // One more idle runs any work the reply's sender posted after answering, such as a
            // toast or dialog.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }

        @Override
        public String toString() {
            // For example, success("1") prints "success 1" and success(null) prints "success".
            // success("") prints "success " with a trailing space.
            return kind == null ? "no reply" : kind + (value == null ? "" : " " + value);
        }
    }
}
