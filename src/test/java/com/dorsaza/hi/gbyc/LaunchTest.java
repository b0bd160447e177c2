/*
 * Launches the app once and checks start-up: the application class, a showing LaunchDialog, a
 * first event toFace carrying "light", and a black status bar. closeLaunch then answers "1" and
 * hides the dialog.
 */
package com.dorsaza.hi.gbyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {
    @Test
    public void launchShowsDialogAndTellsDartTheUiMode() throws Exception {
        assertTrue(app instanceof MyApp);
        Dialog launch = ShadowDialog.getLatestDialog();
        assertTrue(launch instanceof LaunchDialog);
        assertTrue(launch.isShowing());
        // The event is at index 0 because DartSide registers its handler before start and resume
        // run.
        assertEquals("toFace", dart.events.get(0).method);
        assertEquals("light", dart.events.get(0).arguments);
        assertEquals(Color.BLACK, main.getWindow().getStatusBarColor());

        assertEquals("success 1", call("closeLaunch").toString());
        assertFalse(launch.isShowing());
    }
}
