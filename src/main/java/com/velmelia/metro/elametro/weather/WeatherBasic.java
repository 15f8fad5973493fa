/*
 * Gson model of the main weather answer. Each HeWeather6Bean entry gives a status, an update
 * block, current conditions, a list of daily forecasts and a list of lifestyle entries.
 * WeatherRequest reads the first entry, checks its status and copies chosen values into
 * preferences. Every value stays a string as received, so any numeric use must parse it first.
 */
package com.velmelia.metro.elametro.weather;

import java.util.List;

/**
 * Gson model of the weather service's s6/weather answer.
 */
public class WeatherBasic {

    /**
     * Named after the JSON key so Gson maps it without annotations. It is null if the key is
     * absent.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        /**
         * Package-private so WeatherRequest can compare it with "ok" directly.
         */
        String status;
        private UpdateBean update;
        private NowBean now;
        /**
         * WeatherRequest uses element 0 as today's forecast.
         */
        private List<DailyForecastBean> daily_forecast;
        private List<LifestyleBean> lifestyle;

        public UpdateBean getUpdate() {
            return update;
        }

        public NowBean getNow() {
            return now;
        }

        public List<DailyForecastBean> getDaily_forecast() {
            return daily_forecast;
        }

        public List<LifestyleBean> getLifestyle() {
            return lifestyle;
        }

        public static class UpdateBean {
            /**
             * WeatherRequest compares this value with the last stored value to decide whether the
             * answer is new.
             */
            private String loc;

            public String getLoc() {
                return loc;
            }
        }

        /**
         * WeatherRequest copies only tmp and cond_txt into preferences.
         */
        public static class NowBean {
            private String tmp;
            private String wind_dir;
            private String wind_sc;
            private String cond_txt;
            private String fl;
            private String hum;

            public String getTmp() {
                return tmp;
            }

            public String getWind_dir() {
                return wind_dir;
            }

            public String getWind_sc() {
                return wind_sc;
            }

            public String getCond_txt() {
                return cond_txt;
            }

            public String getFl() {
                return fl;
            }

            public String getHum() {
                return hum;
            }
        }

        public static class DailyForecastBean {
            private String date;
            private String cond_txt_d;
            private String tmp_min;
            private String tmp_max;

            public String getDate() {
                return date;
            }

            public String getCond_txt_d() {
                return cond_txt_d;
            }

            public String getTmp_min() {
                return tmp_min;
            }

            public String getTmp_max() {
                return tmp_max;
            }
        }

        /**
         * WeatherRequest stores nothing from this class; it is reached only through the parsed
         * object.
         */
        public static class LifestyleBean {
            private String brf;
            private String txt;

            public String getBrf() {
                return brf;
            }

            public String getTxt() {
                return txt;
            }
        }
    }
}
