/*
 * Gson model of the air-quality answer. The top-level list holds HeWeather6Bean entries, and each
 * has a status, an update block of WeatherBasic's type and the current city readings. Fields keep
 * the JSON key names so Gson can fill them by reflection.
 */
package com.velmelia.metro.elametro.weather;

import java.util.List;

/**
 * Gson model of the weather service's s6/air/now answer.
 */
public class WeatherAir {

    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        String status;
        /**
         * WeatherRequest compares its loc value with the stored one to tell whether the air data
         * has changed.
         */
        WeatherBasic.HeWeather6Bean.UpdateBean update;
        private AirNowCityBean air_now_city;

        public AirNowCityBean getAir_now_city() {
            return air_now_city;
        }

        public static class AirNowCityBean {
            private String aqi;
            private String qlty;
            private String pm25;
            /**
             * These package-private fields have no getters; WeatherRequest, in the same package,
             * reads them directly.
             */
            String main;
            String pm10;
            String no2;
            String so2;
            String co;
            String o3;

            public String getAqi() {
                return aqi;
            }

            public String getQlty() {
                return qlty;
            }

            public String getPm25() {
                return pm25;
            }
        }
    }
}
