package com.velmelia.metro.elametro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.velmelia.metro.elametro.activity.MainActivity;
import com.velmelia.metro.elametro.weather.WeatherRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import services.WeatherServices;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What several tests do the way a user or the device does it. */
final class TestSupport {

    static final String OBSERVATIONS = "src/test/resources/observations.properties";

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the weather stand-in on a free loopback port and points both service addresses at it. */
    static HttpServer startStandIn(String observations) throws IOException {
        HttpServer server = WeatherServices.start(0, Paths.get(observations));
        pointServicesAt("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void pointServicesAt(String address) {
        prefs().edit().putString(WeatherRequest.PREFERENCE_KEY_WEATHER_ADDRESS, address)
                .putString(WeatherRequest.PREFERENCE_KEY_PICTURE_ADDRESS, address).commit();
    }

    /** A loopback address where nothing answers. */
    static String deadAddress() throws IOException {
        HttpServer server = WeatherServices.start(0, Paths.get(OBSERVATIONS));
        server.stop(0);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Imports the station rows as a user does: the home screen's disclaimer, agreed to, with the network off. */
    static void importStations() {
        prefs().edit().putBoolean("setting_network", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        click(dialog("免责声明与使用条款"), AlertDialog.BUTTON_POSITIVE);
    }

    static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the weather as the app does; @return 0 on success, else the failure code. */
    static int requestWeather() throws InterruptedException {
        final Integer[] result = {null};
        WeatherRequest.requestWeatherData(RuntimeEnvironment.getApplication(), new WeatherRequest.OnRequestCallback() {
            @Override
            public void onRequestSucceed(Object object) {
                result[0] = 0;
            }

            @Override
            public void onRequestFailure(int code) {
                result[0] = code;
            }
        });
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** Lets the main looper run what other threads post to it until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TestSupport() {
    }
}
