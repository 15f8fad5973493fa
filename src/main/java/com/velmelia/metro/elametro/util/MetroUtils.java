package com.velmelia.metro.elametro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MetroUtils {

    /**
     * @param time  a time in the form "yyyy-MM-dd HH:mm"
     * @param hours the age limit
     * @return whether that time is less than the given hours ago; false for null or an unreadable
     * time
     */
    public static boolean lessThanHours(String time, int hours) {
        if (time == null) {
            return false;
        }
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
            return System.currentTimeMillis() - then < hours * 60 * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }
}
