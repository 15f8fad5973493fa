/*
 * Clicks each home entry in turn and reads the intent it started from the shadow activity,
 * matching entries[i] against screens[i]. Then it checks that the title bar's back button shows
 * the exit icon and finishes home.
 */
package com.velmelia.metro.elametro;

import android.widget.Button;

import com.velmelia.metro.elametro.activity.AboutActivity;
import com.velmelia.metro.elametro.activity.MainActivity;
import com.velmelia.metro.elametro.activity.MapActivity;
import com.velmelia.metro.elametro.activity.PriceActivity;
import com.velmelia.metro.elametro.activity.TimeActivity;
import com.velmelia.metro.elametro.activity.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void entriesOpenTheirScreensAndTheExitButtonClosesHome() {
        prefs().edit().putBoolean("setting_network", false).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.my_enter_map, R.id.my_enter_time, R.id.my_enter_price, R.id.my_enter_information, R.id.rl_weather};
        Class<?>[] screens = {MapActivity.class, TimeActivity.class, PriceActivity.class, AboutActivity.class, WeatherActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Button exit = home.findViewById(R.id.btn_titlebar_back);
        // Compares the resource the button background was made from, not its pixels.
        assertEquals(R.drawable.exit_white, shadowOf(exit.getBackground()).getCreatedFromResId());
        exit.performClick();
        assertTrue(home.isFinishing());
    }
}
