/*
 * Formats durations as two-digit minutes and seconds, either as "mm:ss" or with Chinese minute and
 * second characters. Minutes are never wrapped into hours, so long durations widen the minute
 * field.
 */
package com.ss.android.article.base.utils;

public class TimeFormatUtils {

    public static String formatSecondsAsClock(int seconds) {

        StringBuilder timeBuilder = new StringBuilder();
        // Example: 125 gives 2 minutes and 5 seconds, "02:05"; 3725 gives "62:05". Negative input
        // falls into the zero branches and gives "00:00".
        int temp = seconds / 60;
        int second = seconds % 60;

        // m
        if (temp >= 10) {
            timeBuilder.append(temp);
        } else if (temp > 0) {
            timeBuilder.append(0).append(temp);
        } else {
            timeBuilder.append(0).append(0);
        }

        // :
        timeBuilder.append(":");

        // s
        if (second >= 10) {
            timeBuilder.append(second);
        } else if (second > 0) {
            timeBuilder.append(0).append(second);
        } else {
            timeBuilder.append(0).append(0);
        }

        return timeBuilder.toString();
    }

    public static String formatMinutesSeconds(long seconds) {

        StringBuilder timeBuilder = new StringBuilder();
        long temp = seconds / 60;
        long second = seconds % 60;

        // m
        if (temp >= 10) {
            timeBuilder.append(temp);
        } else if (temp > 0) {
            timeBuilder.append(0).append(temp);
        } else {
            timeBuilder.append(0).append(0);
        }

        // m
        timeBuilder.append("分");

        // s
        if (second >= 10) {
            timeBuilder.append(second);
        } else if (second > 0) {
            timeBuilder.append(0).append(second);
        } else {
            timeBuilder.append(0).append(0);
        }

        // s
        timeBuilder.append("秒");

        return timeBuilder.toString();
    }


    public static String formatMillisAsClock(long millis) {

        StringBuilder timeBuilder = new StringBuilder();
        long temp = millis / 1000 / 60;
        // Taking the remainder by an hour and then by a minute leaves the seconds within the
        // current minute, truncated: 125500 ms gives 2 minutes and 5 seconds, "02:05".
        long second = millis % (1000 * 60 * 60) % (1000 * 60) / 1000;

        // m
        if (temp >= 10) {
            timeBuilder.append(temp);
        } else if (temp > 0) {
            timeBuilder.append(0).append(temp);
        } else {
            timeBuilder.append(0).append(0);
        }

        // :
        timeBuilder.append(":");

        // s
        if (second >= 10) {
            timeBuilder.append(second);
        } else if (second > 0) {
            timeBuilder.append(0).append(second);
        } else {
            timeBuilder.append(0).append(0);
        }

        return timeBuilder.toString();
    }
}
