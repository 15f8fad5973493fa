package com.velmelia.metro.elametro;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmelia.metro.elametro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeWeatherTest {

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Formats the time that many hours before now in the same pattern as the stored update keys,
     * e.g. 3.9 hours means 14,040,000 ms ago.
     */
    private static String hoursAgo(double hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - (long) (hours * 3600000)));
    }

    @Test
    public void showsTheSummaryFromARealRequest() throws Exception {
        HttpServer server = TestSupport.startStandIn(TestSupport.OBSERVATIONS);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(home, R.id.tv_weather_temperature).equals("26"));
        server.stop(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_weather).getVisibility());
        assertEquals("18℃", text(home, R.id.tv_weather_low));
        assertEquals("29℃", text(home, R.id.tv_weather_high));
        assertEquals("多云", text(home, R.id.tv_weather_status));
        assertEquals("良", text(home, R.id.tv_weather_air_quality));
        assertEquals("PM10", text(home, R.id.tv_weather_air_main));
        assertEquals("99", text(home, R.id.tv_weather_air_value));
        String update = prefs().getString("preference_key_metro_weather_now_update", null);
        // The update label shows the weather and air times; one request filled both, so both read
        // the same stored value.
        assertEquals("Weather:" + update + "\nAir:" + update, text(home, R.id.tv_test_update));
    }

    @Test
    public void hidesWhenTheWeatherSettingIsOff() {
        prefs().edit().putBoolean("setting_weather_show", false).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.rl_weather).getVisibility());
    }

    @Test
    public void showsTheCacheWhenTheServiceFailsAndHidesItOnceTooOld() throws Exception {
        // Points both services at a port where nothing answers, so the request fails and the
        // screen falls back to the cached values.
        TestSupport.pointServicesAt(TestSupport.deadAddress());
        // The cache is 3.9 h old for weather and 11.9 h old for air, which must still be shown;
        // the tooOld pairs show that 4.1 h and 12.1 h are past the limits.
        prefs().edit().putString("weather_now_temperature", "12")
                .putString("preference_key_metro_weather_now_update", hoursAgo(3.9))
                .putString("preference_key_metro_weather_air_update", hoursAgo(11.9)).commit();
        final MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(fresh, R.id.tv_weather_temperature).equals("12"));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rl_weather).getVisibility());

        // Each pair breaks only one limit: weather 4.1 h old with air 1 h old, then weather 1 h
        // old with air 12.1 h old. Either one alone hides the summary.
        String[][] tooOld = {{hoursAgo(4.1), hoursAgo(1)}, {hoursAgo(1), hoursAgo(12.1)}};
        for (String[] times : tooOld) {
            prefs().edit().remove("preference_key_metro_time_weather_request")
                    .putString("preference_key_metro_weather_now_update", times[0])
                    .putString("preference_key_metro_weather_air_update", times[1]).commit();
            final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitUntil(() -> home.findViewById(R.id.rl_weather).getVisibility() == View.GONE);
        }
        // Once the cache is too old, the basic weather entry ends up empty or missing, since the
        // default read here is "".
        assertTrue(prefs().getString("preference_key_metro_weather_basic", "").isEmpty());
    }
}
