/*
 * Groups a list of feed cells under date headers. It strips any header cells (cellType -5), then
 * walks the list and inserts a header cell before an article whose day bucket (today, yesterday,
 * within a week, earlier) is larger than the last header's, so the list is expected newest first.
 * Buckets come from getDayBucket, which compares an article's mBehotTime, in seconds, with the
 * current clock through daysBetween's calendar-day count. getDayLabel maps the same bucket numbers
 * to Chinese labels.
 */
package com.ss.android.article.base.utils;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DateHeaderUtils {

    public static String getDayLabel(long behotTime) {
        // Bucket 0 gives "今天" (today), 1 "昨天" (yesterday), 2 "一周内" (within a week), and anything
        // else "更早" (earlier).
        switch (getDayBucket(behotTime)) {
            case 0:
                return "今天";
            case 1:
                return "昨天";
            case 2:
                return "一周内";
            default:
                return "更早";
        }
    }

    public static void insertDateHeaders(List<CellRef> dataList) {

        if (dataList == null || dataList.size() == 0) return;

        // first, remove old headers
        removeDateHeaders(dataList);

        CellRef latest = null;
        CellRef cellRef;
        // Bucket of the last header inserted; starting at -1 lets the first article always get
        // one.
        int dayBucket = -1;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            cellRef = dataList.get(i);
            // cell type -5 marks a date header
            if (cellRef != null && cellRef.article != null && cellRef.cellType != -5) {
                // latest is null for the first cell, and has no article after a null or
                // non-article cell, so the day comparison is skipped there and only the bucket
                // decides.
                if (latest == null || latest.article == null) {
                    int bucket = getDayBucket(cellRef.article.mBehotTime);
                    if (bucket > dayBucket) {
                        CellRef dateHeader = new CellRef(-5);
                        dateHeader.article = new Article(-1L, -1L, -1);
                        long behotTime = cellRef.article.mBehotTime;
                        dateHeader.article.mBehotTime = behotTime;
                        // Inserting at i shifts the article to i+1; size grows so the loop still
                        // reaches the end, and the article is visited again on the next pass.
                        dataList.add(i, dateHeader);
                        size++;
                        // Bucket 3 is the largest, so no later header could follow and the walk
                        // stops.
                        if (bucket == 3) return;
                        dayBucket = bucket;
                        // Making the header the new latest means the revisited article compares
                        // against the header's copied time, gets a day difference of 0 and no
                        // second header.
                        cellRef = dateHeader;
                    }
                } else {
                    int days = daysBetween(latest.article.mBehotTime * 1000L,
                            cellRef.article.mBehotTime * 1000L);
                    // days is positive only when the previous cell falls on a later calendar day
                    // than this one, e.g. previous today and this yesterday gives 1; same-day or
                    // out-of-order cells get no header here.
                    if (days > 0) {
                        int bucket = getDayBucket(cellRef.article.mBehotTime);
                        if (bucket > dayBucket) {
                            CellRef dateHeader = new CellRef(-5);
                            dateHeader.article = new Article(-1L, -1L, -1);
                            long behotTime = cellRef.article.mBehotTime;
                            dateHeader.article.mBehotTime = behotTime;
                            dataList.add(i, dateHeader);
                            size++;
                            if (bucket == 3) return;
                            dayBucket = bucket;
                            cellRef = dateHeader;
                        }
                    }
                }
            }
            latest = cellRef;
        }
    }

    /**
     * remove date headers to prevent duplicate
     */
    private static void removeDateHeaders(List<CellRef> dataList) {
        CellRef next;
        for (Iterator<CellRef> iterator = dataList.iterator(); iterator.hasNext(); ) {
            next = iterator.next();
            if (next != null && next.cellType == -5) {
                // Removing through the iterator keeps the traversal valid while deleting.
                iterator.remove();
            }
        }
    }

    private static int getDayBucket(long seconds) {
        long end = System.currentTimeMillis();
        long start = seconds * 1000;
        int days = daysBetween(end, start);
        // Example: an article from 3 calendar days ago gives days 3 and bucket 2; one from 8 days
        // ago gives bucket 3. Future times give a negative count and fall in bucket 0.
        if (days <= 0) return 0;
        if (days == 1) return 1;
        return days <= 7 ? 2 : 3;
    }

    /**
     * Gives whole calendar days from ms2's date to ms1's date in the default time zone, positive
     * when ms1 is later. Formatting and reparsing drop the time of day. Rounding absorbs a 23- or
     * 25-hour day at a clock change, e.g. 82800 s / 86400 = 0.96 becomes 1. Returns 0 if parsing fails.
     */
    private static int daysBetween(long ms1, long ms2) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe and none
        // is shared here.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        int m_days = 0;

        try {
            Date date1 = new Date(ms1);
            Date date2 = new Date(ms2);
            String s1 = ft.format(date1);
            String s2 = ft.format(date2);
            date1 = ft.parse(s1);
            date2 = ft.parse(s2);
            long diff = (date1.getTime() - date2.getTime()) / 1000;
            double exact = diff / (double) (60 * 60 * 24);
            m_days = (int) Math.round(exact);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_days;
    }
}
