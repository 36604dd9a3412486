package com.ss.android.article.base.feature.model;

import com.ss.android.ad.model.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * filterWords starts as an empty list, and read starts as false.
 */
public class ArticleCellData {
    public int type;
    public Article article;
    public BaseAd ad;
    public ArticleExtra extra;
    public List<FilterWord> filterWords = new ArrayList<FilterWord>();
    public boolean read = false;
    /** log_extra of the related list, sent with show events. */
    public String logExtra;
    public String categoryName;
    public boolean selected;
    /** For an album cell (type 1): the album's subject and group. */
    public Album album;
    /** Whether this cell's show event has been sent. */
    public boolean showReported;
    /** The display type an ad card takes; the same as type. */
    public int cellType;

    public ArticleCellData(int type) {
        this.type = type;
        this.cellType = type;
    }

    /** Subject and group of an album cell. */
    public static class Album {
        public long subjectId;
        public long groupId;

        public Album(long subjectId, long groupId) {
            this.subjectId = subjectId;
            this.groupId = groupId;
        }
    }
}
