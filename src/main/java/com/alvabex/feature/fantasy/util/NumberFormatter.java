/*
 * Turns counts, amounts and durations into short display strings, using a fixed locale.
 */
package com.alvabex.feature.fantasy.util;

import java.util.Locale;

public class NumberFormatter {
    public NumberFormatter() {
    }

    public static String formatCount(long count) {
        if (count <= 10000L) {
            return String.valueOf(count);
        } else {
            // Above 10000 it shows ten-thousands to two decimals, for example 123456 → "12.35万";
            // exactly 10000 stays "10000".
            return String.format(Locale.CHINA, "%.2f", (double) count / 10000.0D) + "万";
        }
    }

    public static String formatMoney(long money) {
        // The input is divided by 100 and truncated, for example 1234567800 → 12345678 → "1234万",
        // and 250099 → "2500元".
        long c = money / 100L;
        if (c >= 100000000L) {
            return c / 100000000L + "亿";
        } else if (c >= 10000L) {
            return c / 10000L + "万";
        } else {
            return String.valueOf(c) + "元";
        }
    }

    public static String formatDuration(long milliSec) {
        int sec = (int) (milliSec / 1000L);
        // Hours are dropped: 3725000 ms → 3725 s → "02:05".
        return String.format(Locale.CHINA, "%02d:%02d", sec % 3600 / 60, sec % 60);
    }
}
