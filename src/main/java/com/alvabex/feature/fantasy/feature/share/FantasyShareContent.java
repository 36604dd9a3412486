/*
 * Builds the title, text, link and image for sharing from each screen of a live prize quiz, and
 * logs share events. A factory call passes a style to buildContent. It starts from texts supplied
 * by ShareTextBuilder and fills any empty ones with built-in defaults. It then picks a page URL
 * and adds user_name, the host's common parameters and uid. buildContent also writes static fields
 * (shareStyle, shareText, section, pictureMode), and reportShareEvent reads them, so a report
 * describes whichever content was built last. Building must therefore come before reporting. The
 * image URL fields are computed once, when the class loads.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ShareTextBuilder;
import com.zenretor.android.R;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Instances come only from the static factories and carry per-share values. The static fields
 * below are shared by all instances and are overwritten on every build.
 */
public class FantasyShareContent {
    private long bonus;
    private String content = "";
    private String image;
    private String link = "";
    /**
     * No shown code reassigns this, so every instance reports the same small logo.
     */
    private int logoRes = R.drawable.fantasy_small_logo;
    /**
     * Set through setSection at the end of each build and read by reportShareEvent. It stays null
     * until the first build, which the report turns into "unknow".
     */
    private static String section;
    private static ShareStyle shareStyle;
    /**
     * buildContent clears this on every build, so any value set through setShareText must be set
     * after building to reach the report.
     */
    private static String shareText;
    private String title = "";
    private String inviteCode;
    /**
     * Read once when the class loads. If no host exists at that moment it stays 0, and every
     * utm_content then ends in "_0".
     */
    private static int activityId;
    public static String yugaoShareUrl;
    public static String yugaoReviveUrl;
    public static String liveShareUrl;
    public static String liveReviveUrl;
    public static String rankUrl;
    public static String personUrl;
    public static String helpUrl;
    /**
     * Static even though its setter is on an instance, so canShare on an older instance reflects
     * the most recent build.
     */
    public static boolean pictureMode = false;
    public static String wrongQuestionUrl;
    public static String wrongBeatUrl;
    public static String lateUrl;
    public static String victoryUrl;
    public static String noWinUrl;

    static {
        // Runs on first use of the class, and the share domain is read only then. Later domain
        // changes do not reach these fields, while the page-URL helpers below read the domain on
        // every call.
        if (FantasySdk.getHost() != null) {
            activityId = FantasySdk.getHost().getAppId();
        }
        yugaoShareUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/yugao_share";
        yugaoReviveUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/yugao_fuhuo";
        liveReviveUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/live_fuhuo";
        liveShareUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/live_share";
        rankUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/rank";
        personUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/geren";
        helpUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/help";
        wrongQuestionUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/wrongque";
        wrongBeatUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/wrongbeat";
        lateUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/late";
        victoryUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/victory";
        noWinUrl =
                "https://" + FantasySettings.getInstance().getShareDomain() + "/h/1/cli/pic/nowin";
    }

    public enum ShareStyle {
        NOT_START_SHARE,            //节目未开始前的分享
        NOT_START_LIFE_CARD,        //节目未开始前的复活卡分享
        LIVE_LIFE_CARD,             //直播中的复活卡分享
        LIVE_ROOM_SHARE,            //直播间的分享
        RANK_LIST,                  //排行榜的分享
        PERSON_HOME,                //个人主页的分享
        HELP_LIFE_CARD,             //求助页的复活卡分享
        WRONG_QUESTION,             //答错一题的分享
        WIN_X_WINDOW,               //打败x个人的分享
        LATE_WINDOW,                //来晚了的分享
        WIN_WINDOW,                 //答对12道题的分享
        NO_WINNER,                  //无人获胜的分享
        SHARE_RELIVE_TASK,          //复活任务分享
        EXIT_SHARE,                 //退出挽留弹窗分享
        SCREENSHOT                  //截图分享
    }

    public FantasyShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public FantasyShareContent setContent(String content) {
        this.content = content;
        return this;
    }

    public FantasyShareContent setLink(String link) {
        this.link = link;
        return this;
    }

    public FantasyShareContent setImage(String image) {
        this.image = image;
        return this;
    }


    /**
     * Only buildContent calls this, passing either the settings flag or true for SCREENSHOT.
     */
    private FantasyShareContent setPictureMode(boolean mode) {
        pictureMode = mode;
        return this;
    }

    /**
     * True only when the last build was in picture mode and this instance has an image. The image
     * is the text argument of buildContent, so content from create() always returns false.
     */
    public boolean canShare() {
        return pictureMode && !TextUtils.isEmpty(image);
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public FantasyShareContent setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    public String getImage() {
        return image;
    }

    /**
     * Writes the shared static field, which reportShareEvent adds as "text" when it is not empty.
     */
    public void setShareText(String shareText1) {
        shareText = shareText1;
    }

    public FantasyShareContent setBonus(long bonus) {
        this.bonus = bonus;
        return this;
    }

    public long getBonus() {
        return bonus;
    }

    /**
     * Each page helper builds a URL that already contains "?" and a utm_content tag ending in
     * activityId. For example, activityId 1128 gives utm_content=foreshow_1128.
     */
    private static String awardUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/award?utm_content=foreshow_"+activityId;
    }

    private static String posterReviveUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/poster?utm_content=foreshow_revive_"+activityId;
    }

    private static String reviveUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/revive?utm_content=live_revive_"+activityId;
    }

    /**
     * Ends in "qid=", so the caller must append the value directly; buildContent appends a random
     * number.
     */
    private static String liveRoomUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/live-room?utm_content=live_"+activityId+"&"+"qid=";
    }

    private static String profileAwardUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/award?utm_content=profile_"+activityId;
    }

    private static String helpChatUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/chat?utm_content=help_"+activityId+"&"+"qid=";
    }

    private static String rankPageUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/rank?utm_content=rank_list_"+activityId;
    }

    /**
     * Ends in "qid=", and buildContent appends the raw qid followed by "&qnum=".
     */
    private static String questionUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/question?utm_content=wrong_"+activityId+"&"+"qid=";
    }

    /**
     * Ends in "beat_num=", and buildContent appends the bonus argument here.
     */
    private static String beatUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/beat?utm_content=beat_"+activityId+"&"+"beat_num=";
    }

    private static String liveLateUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/live-later?utm_content=late_"+activityId+"&"+"qid=";
    }

    /**
     * Ends in "take_part=", and buildContent appends totalBonus followed by "&bonus=".
     */
    private static String winUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/win?utm_content=win_"+activityId+"&take_part=";
    }

    private static String noWinPageUrl() {
        return "https://"+FantasySettings.getInstance().getShareDomain()+"/h/1/cli/page/poster?utm_content=no_win_"+activityId;
    }

    /**
     * Both taskReviveUrl and exitUrl return the award page, so those two styles share its
     * utm_content value of foreshow_ plus activityId.
     */
    private static String taskReviveUrl() {
        return awardUrl();
    }

    private static String exitUrl() {
        return awardUrl();
    }

    /**
     * Counts are 0 and strings are empty. Styles that need a count then use their defaults, for
     * example WRONG_QUESTION turns totalAnswer 0 into 5.
     */
    public static FantasyShareContent create(ShareStyle style) {
        return buildContent(style, 0, 0, 0, "", "", "");
    }

    /**
     * The text argument becomes the image of the result, which canShare then checks.
     */
    public static FantasyShareContent createWithText(ShareStyle style, String text) {
        return buildContent(style, 0, 0, 0, "", "", text);
    }

    /**
     * totalAnswer drives the title, the content and the qnum parameter, and qid is appended to the
     * question page URL.
     */
    public static FantasyShareContent createWrongQuestion(int totalAnswer, String qid) {
        return buildContent(ShareStyle.WRONG_QUESTION, totalAnswer, 0, 0, "", qid, "");
    }

    /**
     * number is passed as totalAnswer and bonus as bonus. The beat page URL and the content text
     * use bonus.
     */
    public static FantasyShareContent createWinXWindow(int number, long bonus) {
        return buildContent(ShareStyle.WIN_X_WINDOW, number, bonus, 0, "", "","");
    }

    /**
     * participantCount goes to the title, the bonus URL parameter and setBonus. totalBonus goes to
     * the content text and take_part.
     */
    public static FantasyShareContent createWinWindow(long participantCount, String totalBonus) {
        return buildContent(ShareStyle.WIN_WINDOW, 0, 0, participantCount, totalBonus, "","");
    }

    @SuppressLint("DefaultLocale")
    private static FantasyShareContent buildContent(ShareStyle style, int totalAnswer, long bonus, long participantCount, String totalBonus, String qid, String text) {
        FantasyShareContent shareContent = new FantasyShareContent();
        String title = "";
        String content = "";
        String url = "";
        String section = "";
        // Cleared before anything else so a later report never carries text from an earlier share.
        shareText = "";
        String userName = "";
        if (FantasySdk.getProvider() != null && FantasySdk.getProvider().getUserName() != null) {
            userName = FantasySdk.getProvider().getUserName();
        }
        // After this line userName is never empty, so the userName checks in LIVE_LIFE_CARD and
        // LIVE_ROOM_SHARE always pass and only the mark value decides the branch.
        if (TextUtils.isEmpty(userName)) {
            userName = "我";
        }
        // Stored statically so reportShareEvent can mark HELP_LIFE_CARD shares as "exposed".
        shareStyle = style;
        title = ShareTextBuilder.buildShareText(style, "title");
        content = ShareTextBuilder.buildShareText(style, "content");
        // This local shadows the static field and is copied to it through setPictureMode only at
        // the end of the method.
        boolean pictureMode = FantasySettings.getInstance().useImageTextShare.isEnabled();
        switch (style) {
            case NOT_START_SHARE:
                if (TextUtils.isEmpty(title)) {
                    title = "答对十二题，瓜分100万，你敢不敢来？";
                }

                if (TextUtils.isEmpty(content)) {
                    // The mark value serves as an invite code. When it is present it is
                    // upper-cased into the text, and when it is empty a fixed text is used.
                    if (TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                        content = "百万英雄：全民参与的有奖答题直播。每天两场，等你来！";
                    } else {
                        try {
                            content = String.format("每天好几场，现金等你来！我的邀请码:%s", FantasyStateManager.getInstance().getMarkValue().toUpperCase());
                        } catch (Throwable e) {

                        }
                    }
                }
                url = awardUrl();
                section = "forecast_share";
                break;
            case NOT_START_LIFE_CARD:
                if (TextUtils.isEmpty(title)) {
                    title = "我在参加一个特别刺激的有奖答题节目，你来不来？";
                }
                if (TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                        content = "少年看你骨骼清奇要不要来试一下百万英雄？答对十二题平分一百万。";
                    } else {
                        try {
                            content = String.format("答对十二题平分百万现金！我的邀请码:%s", FantasyStateManager.getInstance().getMarkValue().toUpperCase());
                        } catch (Throwable e) {

                        }
                    }
                }
                url = posterReviveUrl();
                section = "forecast_revive";
                break;
            case LIVE_LIFE_CARD:
                if (TextUtils.isEmpty(title)) {
                    title = "我在参加一个特别刺激的有奖答题节目，你来不来？";
                }
                if (TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                        try {
                            content = String.format("%s即将参与今天的一百万争夺，一起来观战！我的邀请码:%s", userName, FantasyStateManager.getInstance().getMarkValue().toUpperCase());
                        } catch (Throwable e) {

                        }
                    } else {
                        content = "即将参与今天的一百万争夺，一起来观战！";
                    }
                }
                url = reviveUrl();
                section = "revive";
                break;
            case LIVE_ROOM_SHARE:
                if (TextUtils.isEmpty(title)) {
                    title = "我在参加一个特别刺激的有奖答题节目，你来不来？";
                }
                if (TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                        try {
                            content = String.format("%s即将参与今天的一百万争夺，一起来观战！我的邀请码:%s", userName, FantasyStateManager.getInstance().getMarkValue().toUpperCase());
                        } catch (Throwable e) {

                        }
                    } else {
                        content = "即将参与今天的一百万争夺，一起来观战！";
                    }
                }
                // nextInt(50) yields 0 to 49, so the appended qid ranges from 1 to 50.
                // HELP_LIFE_CARD and LATE_WINDOW do the same.
                url = liveRoomUrl() + (new Random().nextInt(50) + 1);
                section = "answer_page";
                break;
            case RANK_LIST:
                title = TextUtils.isEmpty(title) ? "我在参加一个特别刺激的有奖答题节目，你来不来？" : title;
                content = TextUtils.isEmpty(content) ? "少年看你骨骼清奇要不要来试一下百万英雄？答对十二题平分一百万。" : content;
                url = rankPageUrl();
                section = "top_list";
                break;
            case PERSON_HOME:
                title = TextUtils.isEmpty(title) ? "我在参加一个特别刺激的有奖答题节目，你来不来？" : title;
                content = TextUtils.isEmpty(content) ? "少年看你骨骼清奇要不要来试一下百万英雄？答对十二题平分一百万。" : content;
                url = profileAwardUrl();
                section = "user_account";
                break;
            case HELP_LIFE_CARD:
                title = TextUtils.isEmpty(title) ? "答对12题，瓜分100万，你敢不敢来？" : title;
                content = TextUtils.isEmpty(content) ? "少年看你骨骼清奇要不要来试一下百万英雄？答对十二题平分一百万。" : content;
                url = helpChatUrl() + (new Random().nextInt(50) + 1);
                section = "help_page";
                break;
            case WRONG_QUESTION:
                if (TextUtils.isEmpty(title)) {
                    // The default of 5 is applied only when the title is empty. If
                    // ShareTextBuilder supplied a title, the content and qnum use the raw count.
                    // For example, totalAnswer 10 gives "再答对3题" (13 - 10) and a content count of
                    // 9.
                    if (totalAnswer <= 0) {
                        totalAnswer = 5;
                    }
                    title = String.format("太可惜了！再答对%d题，就能参与瓜分100万现金！", 13 - totalAnswer);
                }
                if (TextUtils.isEmpty(content)) {
                    try {
                        content = String.format("今天我在百万英雄答对了 %d 道题！明天争取赢得一百万！", totalAnswer - 1);
                    } catch (Throwable e) {

                    }
                }
                // qid is appended without encoding, right after "qid=".
                url = questionUrl() + qid + "&qnum=" + totalAnswer;
                section = "pop_window";
                break;
            case WIN_X_WINDOW:
                if (TextUtils.isEmpty(title)) {
                    // The same defaulting as WRONG_QUESTION. Here totalAnswer feeds only the title
                    // and qnum, while the content count and beat_num come from bonus.
                    if (totalAnswer <= 0) {
                        totalAnswer = 5;
                    }
                    title = String.format("太可惜了！再答对%d题，就能参与瓜分100万现金！", 13 - totalAnswer);
                }
                if (TextUtils.isEmpty(content)) {
                    try {
                        content = String.format("我在百万英雄打败了 %d 个用户！", bonus);
                    } catch (Throwable e) {

                    }
                }
                url = beatUrl() + bonus + "&qnum=" + totalAnswer;
                section = "pop_window";
                break;
            case LATE_WINDOW:
                title = TextUtils.isEmpty(title) ? "再早来一步，就能瓜分100万" : title;
                content = TextUtils.isEmpty(content) ? "今天的百万英雄正在进行中，即刻观战！" : content;
                url = liveLateUrl() + (new Random().nextInt(50) + 1);
                section = "pop_window";
                break;
            case WIN_WINDOW:
                if (TextUtils.isEmpty(title)) {
                    // formatYuan receives participantCount, and the same value is stored with
                    // setBonus below.
                    title = String.format("天呐，我真的答对了12题，拿到了%s元现金奖励！", ShareTextBuilder.formatYuan(participantCount));
                }
                if (TextUtils.isEmpty(content)) {
                    try {
                        content = String.format("知识就是金钱！%s人参加的答题竞赛我得了第一！来PK吗？", totalBonus);
                    } catch (Throwable e) {

                    }
                }
                url = winUrl() + totalBonus + "&bonus=" + participantCount;
                shareContent.setBonus(participantCount);
                section = "pop_window";
                break;
            case NO_WINNER:
                if (TextUtils.isEmpty(title)) {
                    title = "史上最难的答题节目，100万的奖金竟然无一人答对";
                }
                if (TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                        content = "万一答对了，就能分到100万。";
                    } else {
                        try {
                            content = String.format("万一答对了，就能分到100万。我的邀请码：%s", FantasyStateManager.getInstance().getMarkValue().toUpperCase());
                        } catch (Throwable e) {

                        }
                    }
                }
                url = noWinPageUrl();
                section = "all_fail";
                break;
            case SHARE_RELIVE_TASK:
                title = TextUtils.isEmpty(title) ? "我在参加一个特别刺激的有奖答题节目，你来不来？" : title;
                if (TextUtils.isEmpty(content)) {
                    // A null config, or a prize under 100, keeps the default "100万".
                    ActivityConfig activityConfig = FantasyStateManager.getInstance().getFirstInvite();
                    String pot = "100万";
                    if (activityConfig != null) {
                        // Integer division drops the remainder, so a prize of 199 gives 1 yuan and
                        // any prize below 100 gives 0.
                        long prizeYuan = activityConfig.prize / 100;
                        DecimalFormat df = new DecimalFormat("0.0");
                        // The 亿 branch divides as a double, so 250,000,000 yuan gives "2.5亿".
                        // The 万 branch truncates, so 15,500 yuan gives "1万".
                        if (prizeYuan >= 100000000) {
                            pot = df.format(prizeYuan / 100000000.0) + "亿";
                        } else if (prizeYuan >= 10000) {
                            pot = (prizeYuan / 10000) + "万";
                        } else if (prizeYuan > 0) {
                            pot = prizeYuan + "元";
                        }
                    }

                    try {
                        content = String.format("本场奖金 %s 元！只要答对 12 题就可以平分奖金啦，赶紧捞一笔！", pot);
                    } catch (Throwable e) {

                    }
                }
                url = taskReviveUrl();
                section = "task_revive_pop";
                break;
            case EXIT_SHARE:
                if (TextUtils.isEmpty(title)) {
                    title = "答对十二题，瓜分100万，你敢不敢来？";
                }
                // An empty content with no mark value gets the fixed text. An empty content with a
                // mark value gets the invite text. A content already supplied by ShareTextBuilder
                // is kept.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                    content = "百万英雄：全民参与的有奖答题直播。每天两场，等你来！";
                } else if (TextUtils.isEmpty(content)) {
                    try {
                        // The mark value is not upper-cased here, unlike the other invite-code
                        // texts.
                        content = String.format("填写我的邀请码：%s，我们都能获得一张复活卡，快来帮我答题致富！",
                                FantasyStateManager.getInstance().getMarkValue());

                    } catch (Throwable e) {

                    }
                }
                url = exitUrl();
                section = "live_back_pop";
                break;

            // Content is taken from ShareTextBuilder without a fallback, so it can be empty.
            // Picture mode is forced on regardless of settings.
            case SCREENSHOT:
                section = "screenshots";
                title = TextUtils.isEmpty(title) ? "答对十二题，瓜分100万，你敢不敢来？" : title;
                // The URL is emptied, so the link stays empty.
                url = "";
                pictureMode = true;
                break;
        }
        // Every page URL already carries "?", so user_name joins with "&". An empty URL stays
        // empty. The static section and pictureMode are written here for later reporting.
        shareContent.setTitle(title).setImage(text).setLink(appendCommonParams(TextUtils.isEmpty(url) ? "" : url + "&user_name=" + Uri.encode(userName))).setContent(content).setPictureMode(pictureMode).setInviteCode("http://p3.pstatp.com/origin/4a3600077706fbdb44e5").setSection(section);
        return shareContent;

    }

    /**
     * The host fills a LinkedHashMap, so parameters keep the order the host added them. Entries
     * with an empty key or value are skipped, and so is the key ab_version; values are appended
     * without encoding. Without a host, or with no parameters, the URL comes back unchanged and
     * gets no uid. For a URL ending in "?a=1" with params aid=13 and ab_version=x, the result ends
     * "?a=1&aid=13&uid=" followed by the host user id.
     */
    private static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        else {
            Map<String, String> commonParams = new LinkedHashMap<>();
            if (FantasySdk.getHost() != null) {
                FantasySdk.getHost().addCommonParams(commonParams, true);
            }
            if (commonParams.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder(url);
                if (!url.contains("?")) {
                    //Don't have any parameter.
                    stringBuilder.append("?");
                }

                // This holds only when "?" was just added or the URL already ended in it. Each
                // kept entry ends with "&", and the last character is then deleted. If every entry
                // was skipped, that deletion removes the "?" itself.
                if (stringBuilder.toString().endsWith("?")) {
                    //Don't have any parameter.
                    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()) && !TextUtils.equals(entry.getKey(), "ab_version")) {
                            stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        }
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                else {
                    // The URL already has parameters, so each kept entry is prefixed with "&"
                    // instead.
                    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()) && !TextUtils.equals(entry.getKey(), "ab_version")) {
                            stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                        }
                    }
                }
                // The uid is added only inside the non-empty-params branch, so it always follows
                // at least the URL's own "?".
                if (FantasySdk.getHost() != null) {
                    stringBuilder.append("&").append("uid").append("=").append(FantasySdk.getHost().getUserId());
                }

                url = stringBuilder.toString();
            }

        }
        return url;
    }

    /**
     * needContent false, so icon_seat is "inside" unless the last built style was HELP_LIFE_CARD.
     */
    public static void reportShare(int platform) {
        reportShareEvent(platform, false);
    }

    /**
     * All values come from the static state left by the latest build. If a JSON put throws, the
     * exception is printed and the event is still logged with the keys added before it.
     */
    public static void reportShareEvent(int platform, boolean needContent) {
        JSONObject data = new JSONObject();
        try {
            data.put("position", "detail");
            data.put("category_name", "million_pound");
            data.put("section", TextUtils.isEmpty(section) ? "unknow" : section);
            data.put("oppo", MillionPoundLog.getOppoStatus());
            String platformName = "";
            // Only the codes 8, 16, 32 and 64 map to platform names. Any other code leaves out
            // share_platform.
            if (platform == 8) { //朋友圈
                platformName = "weixin_moments";
            } else if (platform == 16) {
                platformName = "weixin";
            } else if (platform == 32) {
                platformName = "qq";
            } else if (platform == 64) {
                platformName = "qzone";
            }
            if (!TextUtils.isEmpty(platformName)) {
                data.put("share_platform", platformName);
            }

            if (!TextUtils.isEmpty(shareText)) {
                data.put("text", shareText);
            }
            data.put("group_id", FantasyStateManager.getInstance().getFantasyId());
            if (shareStyle == ShareStyle.HELP_LIFE_CARD || needContent) {
                data.put("icon_seat", "exposed");
            } else {
                data.put("icon_seat", "inside");
            }
            // In picture mode only codes 8, 16 and 32 get a format. Code 64 and other codes send
            // no format key, while text mode always sends "text".
            if (pictureMode) {
                if (platform == 8) { //朋友圈
                    data.put("format", "picture_with_text");
                } else if (platform == 16) {
                    data.put("format", "picture");
                } else if (platform == 32) {
                    data.put("format", "picture");
                }
            } else {
                data.put("format", "text");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventLogger.logEventWithData("rt_share_to_platform", data);
    }

    /**
     * An instance method that writes the shared static field read by reportShareEvent.
     */
    private void setSection(String section) {
        FantasyShareContent.section = section;
    }

}
