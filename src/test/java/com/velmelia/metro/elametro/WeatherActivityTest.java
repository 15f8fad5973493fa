package com.velmelia.metro.elametro;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmelia.metro.elametro.activity.SettingActivity;
import com.velmelia.metro.elametro.activity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /**
     * Replaced in the refresh-failure test after the first server is stopped, so that stopStandIn
     * stops the current one.
     */
    private HttpServer server;
    private WeatherActivity weather;

    @Before
    public void startStandIn() throws Exception {
        server = TestSupport.startStandIn(TestSupport.OBSERVATIONS);
        // The static flag would otherwise carry one test's value into the next.
        SettingActivity.useWeatherBackground = false;
    }

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    private void open() {
        weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    /**
     * Turns a colour resource into an int so it can be compared with the colours actually drawn.
     */
    private int colour(int id) {
        return weather.getResources().getColor(id);
    }

    /** What a pull on the list does: the spinner starts and the listener runs. */
    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout swipe = weather.findViewById(R.id.swipe_refresh_layout_weather);
        // The refresh listener is a private field read by reflection, since a real pull gesture is
        // not simulated; this relies on the support library naming it mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Starts the spinner first, as a pull would, so the tests can watch the screen stop it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void showsTheStoredWeather() throws Exception {
        // 0 means the request succeeded and its results were stored.
        assertEquals(0, TestSupport.requestWeather());
        open();
        assertEquals(View.VISIBLE, weather.findViewById(R.id.scrollview_weather).getVisibility());
        String update = prefs().getString("preference_key_metro_weather_now_update", null);
        // The header shows only the time after the space in the stored update value, e.g. a value
        // ending in " 14:05" shows as "|  14:05更新".
        assertEquals("|  " + update.split(" ")[1] + "更新", text(R.id.tv_weather_title_update_time));
        assertEquals("26", text(R.id.tv_weather_now_degree));
        assertEquals("西南风", text(R.id.tv_weather_now_wind_direction));
        assertEquals("3级", text(R.id.tv_weather_now_wind_level));
        assertEquals("晴", text(R.id.tv_weather_now_weather_info));
        assertEquals("体感温度 27℃", text(R.id.tv_weather_now_degree_feel));
        assertEquals("相对湿度 45%", text(R.id.tv_weather_now_humidity));

        LinearLayout forecast = weather.findViewById(R.id.ll_weather_forecast);
        // Three forecast days are shown, and index 1 is expected to carry tomorrow's date in ISO
        // form.
        assertEquals(3, forecast.getChildCount());
        View tomorrow = forecast.getChildAt(1);
        assertEquals(LocalDate.now().plusDays(1).toString(),
                ((TextView) tomorrow.findViewById(R.id.tv_weather_forecast_item_date)).getText().toString());
        assertEquals("小雨", ((TextView) tomorrow.findViewById(R.id.tv_weather_forecast_item_info)).getText().toString());
        assertEquals("/ 16℃", ((TextView) tomorrow.findViewById(R.id.tv_weather_forecast_item_min)).getText().toString());
        assertEquals("24℃", ((TextView) tomorrow.findViewById(R.id.tv_weather_forecast_item_max)).getText().toString());

        assertEquals("舒适", text(R.id.tv_weather_suggestion_brief_comfort));
        assertEquals("白天温度适宜，体感舒适。", text(R.id.tv_weather_suggestion_comfort));
        assertEquals("较适宜", text(R.id.tv_weather_suggestion_brief_sport));
        assertEquals("适合户外运动。", text(R.id.tv_weather_suggestion_sport));
        assertEquals("不宜", text(R.id.tv_weather_suggestion_brief_car));
        assertEquals("有降雨，不宜洗车。", text(R.id.tv_weather_suggestion_car));

        assertEquals("75", text(R.id.tv_weather_aqi_aqi));
        assertEquals("45", text(R.id.tv_weather_aqi_pm25));
        assertEquals("良", text(R.id.tv_weather_now_aqi_brief));
    }

    @Test
    public void theAqiBandColoursTheBadgeAndTheIndex() throws Exception {
        assertEquals(0, TestSupport.requestWeather());
        String air = prefs().getString("preference_key_metro_weather_air", null);
        // Each band is tested at both of its edges: 0–50 is band 1, 51–100 band 2, 101–150 band 3,
        // 151–200 band 4, 201–300 band 5, and 301 falls in band 6. "-" gets the plain background,
        // white text and a hidden badge.
        String[] aqis = {"0", "50", "51", "100", "101", "150", "151", "200", "201", "300", "301", "-"};
        int[] backgrounds = {R.color.aqi_bg_1, R.color.aqi_bg_1, R.color.aqi_bg_2, R.color.aqi_bg_2, R.color.aqi_bg_3,
                R.color.aqi_bg_3, R.color.aqi_bg_4, R.color.aqi_bg_4, R.color.aqi_bg_5, R.color.aqi_bg_5, R.color.aqi_bg_6, R.color.aqi_bg};
        int[] texts = {R.color.aqi_text_1, R.color.aqi_text_1, R.color.aqi_text_2, R.color.aqi_text_2, R.color.aqi_text_3,
                R.color.aqi_text_3, R.color.aqi_text_4, R.color.aqi_text_4, R.color.aqi_text_5, R.color.aqi_text_5, R.color.aqi_text_6, R.color.text_white};
        for (int i = 0; i < aqis.length; i++) {
            // Edits the stored air JSON text in place, so the stored data must contain exactly
            // "aqi":"75" for the replacement to take effect.
            prefs().edit().putString("preference_key_metro_weather_air", air.replace("\"aqi\":\"75\"", "\"aqi\":\"" + aqis[i] + "\"")).commit();
            // A new screen opens each round, so it reads the edited value.
            open();
            TextView badge = weather.findViewById(R.id.tv_weather_now_aqi_brief);
            assertEquals(aqis[i], colour(backgrounds[i]), ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
            assertEquals(aqis[i], colour(texts[i]), ((TextView) weather.findViewById(R.id.tv_weather_aqi_aqi)).getCurrentTextColor());
            assertEquals(aqis[i], aqis[i].equals("-") ? View.GONE : View.VISIBLE, badge.getVisibility());
        }
    }

    @Test
    public void pullToRefreshFetchesTheWeatherAndReloadsASecondLater() throws Exception {
        open();
        final SwipeRefreshLayout swipe = pull();
        // The success toast appears while the spinner is still running.
        TestSupport.waitUntil(() -> "数据刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(swipe.isRefreshing());
        // idleFor moves Robolectric's clock one second forward, so the delayed reload runs and
        // stops the spinner without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, weather.findViewById(R.id.scrollview_weather).getVisibility());
        assertEquals("26", text(R.id.tv_weather_now_degree));
    }

    @Test
    public void refreshToastsAnUnknownLocationAndAServiceThatDoesNotAnswer() throws Exception {
        server.stop(0);
        java.nio.file.Path nowhere = Files.createTempFile("observations", ".properties");
        server = TestSupport.startStandIn(nowhere.toString());
        open();
        final SwipeRefreshLayout swipe = pull();
        TestSupport.waitUntil(() -> !swipe.isRefreshing());
        assertEquals("服务器信息状态错误", ShadowToast.getTextOfLatestToast());

        prefs().edit().remove("preference_key_metro_time_weather_request").commit();
        // With nothing listening, the second pull fails at the network level and gets a different
        // toast.
        TestSupport.pointServicesAt(TestSupport.deadAddress());
        pull();
        TestSupport.waitUntil(() -> !swipe.isRefreshing());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackgroundIsTheDailyPictureWhenSetElseTheBundledImage() throws Exception {
        SettingActivity.useWeatherBackground = true;
        open();
        final ImageView background = weather.findViewById(R.id.iv_weather_background);
        // Glide fits what it loads to the view; its placeholder and error image keep their own size.
        TestSupport.waitUntil(() -> background.getDrawable().getIntrinsicWidth() == background.getWidth());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/daily.png",
                prefs().getString("preference_key_metro_microsoft_pic_daily", null));
        assertTrue(System.currentTimeMillis() - prefs().getLong("preference_key_metro_time_background", 0) < 60000);

        // With the preferences cleared and the flag off, the bundled image is shown and no picture
        // address is stored.
        prefs().edit().clear().commit();
        SettingActivity.useWeatherBackground = false;
        open();
        final ImageView bundled = weather.findViewById(R.id.iv_weather_background);
        TestSupport.waitUntil(() -> bundled.getDrawable() != null);
        assertNull(prefs().getString("preference_key_metro_microsoft_pic_daily", null));
    }

    @Test
    public void leavingBeforeTheDailyPictureArrivesLoadsNothing() throws Exception {
        SettingActivity.useWeatherBackground = true;
        // The screen is destroyed right after creation, before the picture request can finish.
        Robolectric.buildActivity(WeatherActivity.class).create().destroy();
        TestSupport.waitUntil(() -> prefs().getString("preference_key_metro_microsoft_pic_daily", null) != null);
        // The wait gives the response time to arrive, and idling runs anything it posted; the test
        // only needs that no image load after destroy throws.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
