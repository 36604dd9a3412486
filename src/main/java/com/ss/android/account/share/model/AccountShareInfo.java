package com.ss.android.account.share.model;

/**
 * One account row shared by a sibling app's account provider.
 */
public class AccountShareInfo {
    public String userId;
    public String userName;
    public String userAvatar;
    public String userSession;
    public int accountType;
    public int accountOnline;
    public String fromInstallId;
}
