/*
 * Mutable holder for the context a video detail page is opened with: category, card and its
 * position, entry and source, log payload, user, media and group ids, paging, request id and
 * network-alert flag. It carries no JSON annotations, so it is filled only through its setters.
 * Most string fields start as "" so their getters return a non-null value until a setter stores
 * null; numbers start at 0 and flags at false.
 */
package com.alvabex.feature.littlevideo.detail.entity;

public class UrlInfo {

    /**
     * Starts as "" rather than null.
     */
    private String categoryName = "";

    private long cardID;

    private String enterFrom = "";

    /**
     * A long, so the position is not limited to int range.
     */
    private long cardPosition;

    private String sourceFrom = "";

    private long userID;

    /**
     * Plain int with 0 as the unset value, matching UgcVideo's group_source type.
     */
    private int groupSource;

    /**
     * Log payload kept as an opaque string, "" until set.
     */
    private String logPb = "";

    private long mediaID;

    private long groupID;

    /**
     * False until a setter enables it.
     */
    private boolean canLoadmore;

    /**
     * Unlike the other strings, this has no initializer and stays null until setListEntrance is
     * called.
     */
    private String listEntrance;

    /**
     * Starts as "" rather than null.
     */
    private String requestID = "";

    /**
     * False until set.
     */
    private boolean networkAlert;


    public String getListEntrance() {
        return listEntrance;
    }

    public void setListEntrance(String listEntrance) {
        this.listEntrance = listEntrance;
    }

    public String getLogPb() {
        return logPb;
    }

    public void setLogPb(String logPb) {
        this.logPb = logPb;
    }

    public boolean isCanLoadmore() {
        return canLoadmore;
    }

    public void setCanLoadmore(boolean canLoadmore) {
        this.canLoadmore = canLoadmore;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCardID() {
        return cardID;
    }

    public void setCardID(long cardID) {
        this.cardID = cardID;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public long getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(long cardPosition) {
        this.cardPosition = cardPosition;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getMediaID() {
        return mediaID;
    }

    public void setMediaID(long mediaID) {
        this.mediaID = mediaID;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public boolean isNetworkAlert() {
        return networkAlert;
    }

    public void setNetworkAlert(boolean networkAlert) {
        this.networkAlert = networkAlert;
    }

}
