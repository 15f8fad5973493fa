/*
 * Checks the expired-version dialog that the home screen raises. With the network setting off,
 * another screen is opened before home, the dialog is found by its title, and its message, its
 * non-cancellable state and its exit button are checked. Pressing exit must finish both open
 * screens. A screen opened after that must still be finished about ten seconds after home started,
 * which the test checks with real sleeps around that mark.
 */
package com.velmelia.metro.elametro;

import android.app.AlertDialog;

import com.velmelia.metro.elametro.activity.MainActivity;
import com.velmelia.metro.elametro.activity.PriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velmelia.metro.elametro.TestSupport.click;
import static com.velmelia.metro.elametro.TestSupport.dialog;
import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    @Test
    public void expiredVersionExitClosesEveryScreenAndTheyCloseAfterTenSecondsAnyway() throws Exception {
        prefs().edit().putBoolean("setting_network", false).commit();
        PriceActivity other = Robolectric.buildActivity(PriceActivity.class).setup().get();
        // The ten-second deadline counts from home's start, so the clock is read just before home
        // is built.
        long start = System.currentTimeMillis();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog expired = dialog("本应用版本已过期！");
        assertEquals(home.getString(R.string.tv_info_developer_version_endtime), shadowOf(expired).getMessage().toString());
        assertFalse(shadowOf(expired).isCancelable());
        assertEquals("退出", expired.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Exit finishes every open screen, not only the home screen that showed the dialog.
        click(expired, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());

        PriceActivity later = Robolectric.buildActivity(PriceActivity.class).setup().get();
        // Sleeps until 9 s have passed since start, so a screen still open at that point shows the
        // close did not come early; the 2.5 s sleep after it carries past the 10 s mark.
        Thread.sleep(9000 - (System.currentTimeMillis() - start));
        assertFalse(later.isFinishing());
        Thread.sleep(2500);
        assertTrue(later.isFinishing());
    }
}
