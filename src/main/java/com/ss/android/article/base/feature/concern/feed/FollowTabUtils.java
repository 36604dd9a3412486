/*
 * Rebuilds a feed list of CellRef items so that a date-label cell (cellType -4) stands before each
 * article whose calendar day differs from the article above it. insertDateCells first strips any
 * label cells already in the list. It then walks the articles, comparing each one's mBehotTime
 * (seconds) with the last kept article through isSameDay, and adds a label from createDateCell at
 * each change of day. formatDateLabel turns such a time into the today, yesterday or
 * day-before-yesterday text, or a yyyy-MM-dd string, measured against the device clock.
 */
package com.ss.android.article.base.feature.concern.feed;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FollowTabUtils {

    /**
     * 在日期变化的位置插入时间cell
     * @param originalList
     * @param cellBefore 列表之前的一个cell，可为null
     * @return 列表为空时返回null
     */
    public static List<CellRef> insertDateCells(List<CellRef> originalList, CellRef cellBefore) {
        List<CellRef> resultList = null;
        // A null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (originalList != null && originalList.size() != 0) {
            // 先移除所有的时间label，再重新插入
            removeDateCells(originalList);
            if(Logger.debug()){
                Logger.d("TabFollowUtils", "original cell list size = " + originalList.size());
            }

            resultList = new ArrayList<>();
            // 遍历所有的Article对象，与前一个cell不在同一天时插入日期label
            for (CellRef cellRef : originalList) {
                // Null cells and cells without an article are left out of the result entirely.
                if (cellRef != null && cellRef.article != null) {
                    // When cellBefore is null, for example on the first page, isSameDay returns
                    // false, so the first article always gets a label; an article at 23:00
                    // followed by one at 01:00 the next day gets a second label.
                    if (!isSameDay(cellBefore, cellRef)) {
                        CellRef cell = createDateCell(cellRef.article.mBehotTime);
                        if (cell != null) {
                            resultList.add(cell);
                        }
                    }
                    resultList.add(cellRef);
                    // cellBefore follows the last article added, so three articles from the same
                    // day give one label followed by three articles.
                    cellBefore = cellRef;
                }
            }

            if(Logger.debug()){
                Logger.d("TabFollowUtils", "converted cell list size = " + resultList.size());
            }
        }
        return resultList;
    }

    /**
     * 从列表中去除掉所有的时间label
     * @param feedArticles
     */
    private static void removeDateCells(List<CellRef> feedArticles) {
        Iterator<CellRef> iter = feedArticles.iterator();
        while (iter.hasNext()) {
            CellRef cellRef = iter.next();
            // -4: 时间cell
            if (cellRef != null && cellRef.cellType == -4) {
                iter.remove();
            }
        }
    }

    /**
     * 获取日期label：今天、昨天、前天或yyyy-MM-dd
     * @param behotTime (s)
     */
    static String formatDateLabel(long behotTime) {
        return relativeDayLabel(behotTime);
    }

    /**
     * 判断是不是同一天
     * @param cell1 cell1在上 cell2在下
     * @param cell2
     */
    private static boolean isSameDay(CellRef cell1, CellRef cell2) {
        boolean isSameDay = false;
        if (cell1 != null && cell1.article != null && cell2 != null && cell2.article != null) {
            long b1 = cell1.article.mBehotTime;
            long b2 = cell2.article.mBehotTime;
            // Formatting to a day string and parsing it back cuts both times to local midnight in
            // the default time zone, so equal results mean the same calendar day; a parse failure
            // leaves false and causes a label to be inserted.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            try {
                Date date1 = df.parse(df.format(new Date(b1 * 1000)));
                Date date2 = df.parse(df.format(new Date(b2 * 1000)));
                isSameDay = date1.getTime() == date2.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSameDay;
    }

    /**
     * 创建一个时间cell
     * @param behotTime (s)
     */
    private static CellRef createDateCell(long behotTime) {
        CellRef cell = new CellRef(-4);
        cell.article = new Article(-1L, -1L, -1);
        // The label cell carries the article's time in mBehotTime so its date text can be built
        // from that value.
        cell.article.mBehotTime = behotTime;
        return cell;
    }

    /**
     * 将秒级时间转换成相对当前日期的label：今天、昨天、前天，其余为yyyy-MM-dd
     * @param behotTime (s)
     */
    private static String relativeDayLabel(long behotTime) {
        // behotTime is in seconds and is multiplied by 1000 to get milliseconds.
        Date date = new Date(behotTime * 1000);
        //1s = 1000L ms
        Date now = new Date(System.currentTimeMillis());

        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);

        String dateString = sdf.format(date);
        String nowString = sdf.format(now);

        try {
            // After the round trip both values sit at midnight, so the difference is a whole
            // number of days: two days back gives 172800000 ms, which is within the two-day bound
            // and yields the day-before label, while three days back keeps the yyyy-MM-dd string.
            date = sdf.parse(dateString);
            now = sdf.parse(nowString);
            if (now.getTime() == date.getTime()) {
                dateString = "今天";
            } else if ((now.getTime() - date.getTime()) <= (24 * 60 * 60 * 1000)) {
                //1天
                dateString = "昨天";
            } else if ((now.getTime() - date.getTime()) <= (24 * 60 * 60 * 1000 * 2)) {
                dateString = "前天";
            }
        } catch (Exception e) {
            // If parsing fails, the plain yyyy-MM-dd string formatted above is returned.
            e.printStackTrace();
        }
        return dateString;
    }

}
