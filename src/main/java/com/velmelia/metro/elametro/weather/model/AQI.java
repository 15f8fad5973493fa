/*
 * Plain data holder: an outer object wrapping one nested object of three string fields.
 */
package com.velmelia.metro.elametro.weather.model;

public class AQI {
    public AQICity city;

    /**
     * Non-static inner class, so each instance needs an enclosing AQI instance.
     */
    public class AQICity {
        public String pm25;
        public String qlty;
        public String aqi;
    }
}
