/*
 * Fetches weather, air quality and a daily picture on background threads and reports back on the
 * main thread. requestWeatherData first throttles calls with a timestamp in the default
 * SharedPreferences. It then fetches and checks the weather answer, fetches and checks the air
 * answer, and skips storing when both update stamps match the stored ones; otherwise it writes
 * both raw answers and the displayed values in one edit. requestBackground separately fetches the
 * picture metadata and stores the full picture address. Every outcome passes through reply, which
 * turns a result code into a success or failure callback.
 */
package com.velmelia.metro.elametro.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the weather service for Shijiazhuang's weather and air, and the daily-picture service for
 * today's picture, off the main thread; stores the answers in the default preferences and calls
 * back on the main thread.
 */
public class WeatherRequest {

    /**
     * Each reply calls one of these methods on the main thread. A failure passes one of the
     * RESULT_ codes.
     */
    public interface OnRequestCallback {
        void onRequestSucceed(Object object);

        void onRequestFailure(int result);
    }

    // 服务地址为设置项，默认使用公共服务
    public static final String PREFERENCE_KEY_WEATHER_ADDRESS = "preference_key_metro_weather_address";
    /**
     * Read again on every request, so a changed setting applies to the next request without a
     * restart.
     */
    public static final String PREFERENCE_KEY_PICTURE_ADDRESS = "preference_key_metro_picture_address";
    private static final String DEFAULT_WEATHER_ADDRESS = "https://free-api.heweather.com";
    private static final String DEFAULT_PICTURE_ADDRESS = "https://cn.bing.com";
    private static final String LOCATION = "shijiazhuang";
    /**
     * Holds the time, in milliseconds, of the last weather request that passed the throttle.
     */
    private static final String PREFERENCE_KEY_TIME_REQUEST = "preference_key_metro_time_weather_request";

    // 失败代码
    public static final int RESULT_NOT_UPDATED = 801;
    /**
     * Returned before any network call when the last accepted request was less than
     * REQUEST_INTERVAL ago.
     */
    public static final int RESULT_TOO_FAST = 802;
    /**
     * The 86x codes belong to the weather step, the 89x codes to the air step and 871 to the
     * picture request. A network code means the fetch threw IOException; a status code means the
     * answer's status was not "ok".
     */
    public static final int RESULT_WEATHER_STATUS = 861;
    public static final int RESULT_WEATHER_NETWORK = 862;
    public static final int RESULT_PICTURE_FAILED = 871;
    public static final int RESULT_AIR_STATUS = 891;
    public static final int RESULT_AIR_NETWORK = 892;

    // 两次请求的最短间隔
    private static final long REQUEST_INTERVAL = 5000;

    /**
     * Asks for the weather and the air; on success stores both answers and the values that the
     * home screen shows.
     */
    public static void requestWeatherData(Context context, final OnRequestCallback callback) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        // With no stored time the default of 0 lets the first call through. For example, a call
        // 3000 ms after the last accepted one is refused, and a call after 5000 ms passes.
        if (now - prefs.getLong(PREFERENCE_KEY_TIME_REQUEST, 0) < REQUEST_INTERVAL) {
            reply(callback, RESULT_TOO_FAST, null);
            return;
        }
        // The time is stored before the fetch starts, so a request that fails still counts toward
        // the interval.
        prefs.edit().putLong(PREFERENCE_KEY_TIME_REQUEST, now).apply();
        // Read on the calling thread; the worker thread uses this final copy.
        final String address = prefs.getString(PREFERENCE_KEY_WEATHER_ADDRESS, DEFAULT_WEATHER_ADDRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String weatherJson;
                String airJson;
                try {
                    // The weather answer is fetched and checked before the air request is made, so
                    // a weather failure costs only one network call.
                    weatherJson = get(address + "/s6/weather?location=" + LOCATION);
                } catch (IOException e) {
                    reply(callback, RESULT_WEATHER_NETWORK, null);
                    return;
                }
                WeatherBasic basic = new Gson().fromJson(weatherJson, WeatherBasic.class);
                // Only the first entry of the list is used.
                WeatherBasic.HeWeather6Bean weather = basic.getHeWeather6().get(0);
                if (!"ok".equals(weather.status)) {
                    reply(callback, RESULT_WEATHER_STATUS, null);
                    return;
                }
                try {
                    airJson = get(address + "/s6/air/now?location=" + LOCATION);
                } catch (IOException e) {
                    reply(callback, RESULT_AIR_NETWORK, null);
                    return;
                }
                WeatherAir.HeWeather6Bean air = new Gson().fromJson(airJson, WeatherAir.class).getHeWeather6().get(0);
                if (!"ok".equals(air.status)) {
                    reply(callback, RESULT_AIR_STATUS, null);
                    return;
                }
                // 服务数据未更新
                if (weather.getUpdate().getLoc().equals(prefs.getString("preference_key_metro_weather_now_update", null))
                        && air.update.getLoc().equals(prefs.getString("preference_key_metro_weather_air_update", null))) {
                    // The data counts as unchanged only when both stamps match; if either differs,
                    // both answers are stored again. On the first run the stored values are null
                    // and equals returns false, so the first successful request always stores its
                    // data.
                    reply(callback, RESULT_NOT_UPDATED, null);
                    return;
                }
                // Element 0 of the forecast list supplies today's low, high and daytime text.
                WeatherBasic.HeWeather6Bean.DailyForecastBean today = weather.getDaily_forecast().get(0);
                WeatherAir.HeWeather6Bean.AirNowCityBean city = air.getAir_now_city();
                // All values go into one edit, so the in-memory preferences switch to the new set
                // together.
                prefs.edit()
                        .putString("preference_key_metro_weather_basic", weatherJson)
                        .putString("preference_key_metro_weather_air", airJson)
                        .putString("preference_key_metro_weather_now_update", weather.getUpdate().getLoc())
                        .putString("preference_key_metro_weather_air_update", air.update.getLoc())
                        .putString("weather_now_status", weather.status)
                        .putString("weather_now_temperature", weather.getNow().getTmp())
                        .putString("weather_now_describe", weather.getNow().getCond_txt())
                        .putString("weather_day_low", today.getTmp_min())
                        .putString("weather_day_high", today.getTmp_max())
                        .putString("weather_day_describe", today.getCond_txt_d())
                        .putString("weather_air_status", air.status)
                        .putString("weather_air_describe", city.getQlty())
                        .putString("weather_air_main", city.main)
                        .putString("weather_air_pm25", city.getPm25())
                        .putString("weather_air_pm10", city.pm10)
                        .putString("weather_air_no2", city.no2)
                        .putString("weather_air_so2", city.so2)
                        .putString("weather_air_co", city.co)
                        .putString("weather_air_o3", city.o3)
                        .apply();
                // Success returns the parsed weather object. The air data reaches callers only
                // through preferences.
                reply(callback, 0, basic);
            }
        }).start();
    }

    /**
     * Asks for today's picture and stores its full address and the time of the request.
     */
    public static void requestBackground(Context context, final OnRequestCallback callback) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the weather request, this request has no throttle.
        final String address = prefs.getString(PREFERENCE_KEY_PICTURE_ADDRESS, DEFAULT_PICTURE_ADDRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = get(address + "/HPImageArchive.aspx?format=js&idx=0&n=1");
                    // The url value is appended to the same base address, so it must be a path on
                    // that host.
                    String picURL = address + new JSONObject(json).getJSONArray("images")
                            .getJSONObject(0).getString("url");
                    prefs.edit()
                            .putString("preference_key_metro_microsoft_pic_daily", picURL)
                            .putLong("preference_key_metro_time_background", System.currentTimeMillis())
                            .apply();
                    // Success passes the full picture address as the data object.
                    reply(callback, 0, picURL);
                } catch (IOException | JSONException e) {
                    // A network error and an answer missing the expected keys both give the same
                    // code.
                    reply(callback, RESULT_PICTURE_FAILED, null);
                }
            }
        }).start();
    }

    // 在主线程回调，result 为 0 表示成功
    private static void reply(final OnRequestCallback callback, final int result, final Object data) {
        // Posting to the main Looper delivers callbacks on the main thread from worker threads and
        // from the calling thread alike. Even the throttle reply arrives after requestWeatherData
        // has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 0 means success, and every RESULT_ code is non-zero.
                if (result == 0) {
                    callback.onRequestSucceed(data);
                } else {
                    callback.onRequestFailure(result);
                }
            }
        });
    }

    /**
     * Returns the whole body with its line breaks removed, because readLine strips them and the
     * lines are joined directly.
     */
    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Both timeouts are 8 seconds, so a stalled connect or read ends in an IOException instead
        // of blocking the thread indefinitely.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            // getInputStream throws IOException for an HTTP error status, which callers report as
            // a network failure.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            // Runs after both success and failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
