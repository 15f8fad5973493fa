/*
 * Drives the Welcome launcher screen under Robolectric and checks that MainActivity is opened
 * once, either by Welcome's timer or by its skip button. The first test keeps a local weather
 * server running, waits past the delay, then starts MainActivity with the received intent. It
 * waits for a temperature to appear and prints the weather and dialog titles instead of asserting
 * them. The second test warms the framework up first, clicks skip, and then sleeps past the delay
 * to confirm nothing further is started.
 */
package com.velmelia.metro.elametro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.velmelia.metro.elametro.activity.MainActivity;
import com.velmelia.metro.elametro.activity.PriceActivity;
import com.velmelia.metro.elametro.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /** The README's start: the launcher screen through to the home screen, with the weather stand-in running. */
    @Test
    public void startOpensTheHomeScreenAfterHalfASecond() throws Exception {
        HttpServer server = TestSupport.startStandIn(TestSupport.OBSERVATIONS);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_welcome_skip).getVisibility());
        // 800 ms leaves a margin beyond the half-second delay.
        Thread.sleep(800);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // A second started activity here would mean MainActivity was opened twice.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        final MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final TextView temperature = home.findViewById(R.id.tv_weather_temperature);
        // The weather answer arrives asynchronously, so the server is stopped only once the
        // temperature text is filled in.
        TestSupport.waitUntil(() -> temperature.getText().length() > 0);
        server.stop(0);
        // Dialog titles are gathered only for the printout; which dialogs appear depends on the
        // home screen's own checks.
        StringBuilder dialogs = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs.append(" [").append(shadowOf((AlertDialog) dialog).getTitle()).append("]");
        }
        System.out.println("Home screen: weather " + temperature.getText() + "℃ "
                + ((TextView) home.findViewById(R.id.tv_weather_status)).getText() + ", dialogs" + dialogs);
    }

    @Test
    public void skipOpensHomeAtOnceAndTheTimerDoesNotOpenItAgain() throws Exception {
        // The first screen of a test run loads the framework; a warm one starts well within 500 ms.
        Robolectric.buildActivity(PriceActivity.class).setup();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.btn_welcome_skip).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Thread.sleep(800);
        // Null here shows the pending timer did not open MainActivity again after the skip.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
