package com.dorsaza.hi.gbyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app from its manifest before each test and destroys it after, so that the static
 * channel state does not pass from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Servers answer once this is open.
     */
    CountDownLatch gate = new CountDownLatch(0);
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
        servers.forEach(server -> server.stop(0));
    }

    /**
     * Serves the body at the path on 127.0.0.1 until the test ends, and returns its URL.
     */
    String serve(String path, byte[] body) throws IOException {
        return serve(path, exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    String serve(String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Lets background work end, then runs what it posted to the main looper.
     */
    static void settle() throws InterruptedException {
        Thread.sleep(400);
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

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a button of the newest alert and runs what it posted.
     */
    static void click(int button) {
        latestAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
