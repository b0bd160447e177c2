package com.dorsaza.hi.gbyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest before each test and destroys it after, so that the static
 * channel state does not pass from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    DartSide dart;
    MainActivity main;

    @Before
    public void launch() throws Exception {
        dart = new DartSide();
        main = (MainActivity) dart.controller.get();
    }

    @After
    public void close() {
        dart.controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a Dart call with alternating argument names and values and waits for its reply.
     */
    DartSide.Reply call(String method, Object... arguments) throws InterruptedException {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < arguments.length; i += 2) {
            map.put((String) arguments[i], arguments[i + 1]);
        }
        return dart.call(method, map).await(5000);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
