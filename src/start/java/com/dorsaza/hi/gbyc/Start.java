/*
 * Runs as a single Robolectric test that launches the app through DartSide and replays a text file
 * of Dart calls. After start-up and after each call, report prints and then clears what changed:
 * events sent to Dart, activities started, and a toast or dialog not seen before. Each call's
 * reply is awaited for up to 3 seconds and printed as Reply.toString gives it, so a missing answer
 * shows as "no reply".
 */
package com.dorsaza.hi.gbyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and plays the Dart side from a calls file, named by the system
 * property "calls": one call a line, a method name optionally followed by a JSON object of
 * arguments. Prints each reply, each event Dart receives, each activity started, each toast and
 * dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * lastDialog and lastToast remember what was last printed, so a dialog or toast still present
     * on the next report is not printed again.
     */
    private Dialog lastDialog;
    private String lastToast;

    @Test
    public void run() throws Exception {
        DartSide dart = new DartSide();
        // This first report catches what start-up sent, before any call is made.
        report(dart);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The line is split on the first run of whitespace into at most two parts. For
            // example, "showToast {\"msg\":\"hi\"}" gives the method "showToast" and the JSON
            // text. A blank line gives a single empty part and is skipped.
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            Map<String, Object> arguments = new HashMap<>();
            if (parts.length > 1) {
                // The rest of the line must be one JSON object, or this throws and ends the run.
                JSONObject json = new JSONObject(parts[1]);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Nested objects and arrays stay as org.json types rather than maps and lists.
                    arguments.put(key, json.get(key));
                }
            }
            System.out.println("call " + line.trim());
            System.out.println("  reply: " + dart.call(parts[0], arguments).await(3000));
            report(dart);
        }
    }

    private void report(DartSide dart) {
        for (MethodCall event : dart.events) {
            System.out.println("  event to Dart: " + event.method + " " + event.arguments);
        }
        // Clearing the list means each event is printed exactly once, under the call that caused
        // it.
        dart.events.clear();
        Intent started;
        // Robolectric keeps started activities in a queue; this loop takes from it until it is
        // empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  activity started: " + started);
        }
        // Only the newest toast's text is compared with the last printed text. So the same text
        // shown twice in a row prints once, and a toast shown and then replaced before this runs
        // is never printed.
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(lastToast)) {
            lastToast = ShadowToast.getTextOfLatestToast();
            System.out.println("  toast: " + lastToast);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs are compared by identity and must still be showing, so a dialog already
        // dismissed is not reported.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog shown: " + dialog.getClass().getSimpleName());
        }
    }
}
