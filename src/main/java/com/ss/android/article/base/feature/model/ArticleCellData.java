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
    public String subtitle;
    public String categoryName;
    public boolean selected;

    public ArticleCellData(int type) {
        this.type = type;
    }
}
