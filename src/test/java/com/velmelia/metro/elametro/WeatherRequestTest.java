/*
 * Tests WeatherRequest against a local HTTP server that each test starts from an observations
 * file, checking both the stored preference values and the result codes. The first test makes
 * three requests in order. A successful one stores the current-weather and air fields, an
 * immediate repeat is refused as too fast, and clearing the stored request time turns the next
 * refusal into "not updated". The second test copies the observations without the shijiazhuang air
 * lines and expects an air-status error with no basic weather stored.
 */
package com.velmelia.metro.elametro;

import com.sun.net.httpserver.HttpServer;
import com.velmelia.metro.elametro.weather.WeatherRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTest {

    /**
     * Each test assigns this, and stopStandIn stops it after every test.
     */
    private HttpServer server;

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    @Test
    public void storesTheAnswersThenRefusesARepeatWithinSecondsAndAnUnchangedUpdate() throws Exception {
        server = TestSupport.startStandIn(TestSupport.OBSERVATIONS);
        assertEquals(0, TestSupport.requestWeather());
        String[][] stored = {{"weather_now_status", "ok"}, {"weather_now_describe", "晴"}, {"weather_air_status", "ok"},
                {"weather_air_main", "PM10"}, {"weather_air_pm25", "45"}, {"weather_air_pm10", "99"}, {"weather_air_no2", "31"},
                {"weather_air_so2", "8"}, {"weather_air_co", "0.7"}, {"weather_air_o3", "62"}};
        for (String[] value : stored) {
            assertEquals(value[0], value[1], prefs().getString(value[0], null));
        }
        assertEquals(WeatherRequest.RESULT_TOO_FAST, TestSupport.requestWeather());

        // Removing the stored request time gets the third request past the repeat check, so it is
        // refused only because the answer's update is unchanged.
        prefs().edit().remove("preference_key_metro_time_weather_request").commit();
        assertEquals(WeatherRequest.RESULT_NOT_UPDATED, TestSupport.requestWeather());
    }

    @Test
    public void aLocationWithoutAirDataIsAnAirStatusErrorAndNothingIsStored() throws Exception {
        Path noAir = Files.createTempFile("observations", ".properties");
        for (String line : Files.readAllLines(java.nio.file.Paths.get(TestSupport.OBSERVATIONS))) {
            // This keeps every line except those whose key starts with shijiazhuang.air, so
            // weather data stays and air data goes; APPEND adds to the empty temp file created
            // above.
            if (!line.startsWith("shijiazhuang.air")) {
                Files.write(noAir, (line + "\n").getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
            }
        }
        server = TestSupport.startStandIn(noAir.toString());
        assertEquals(WeatherRequest.RESULT_AIR_STATUS, TestSupport.requestWeather());
        assertNull(prefs().getString("preference_key_metro_weather_basic", null));
    }
}
