/*
 * Tracks the videos played by one controller so that its last and next buttons can be enabled.
 * Playback events from LastNextPlayListener append each played article to playList, and
 * LastNextClickListener trims the list on last clicks; both share the list and the selector with
 * updateButtons. The selector decides which entries may be removed and what plays next. Without a
 * selector the next button stays disabled and clicks do nothing.
 */
package com.ss.android.module.video;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IVideoPlayListener;
import com.ss.android.module.video.api.IXGVideoController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LastNextCoordinator {
    /**
     * Read once, when the class loads.
     */
    final static boolean DEBUG = Logger.debug();

    public interface ControlClickListener {
        void onLastClick(View v);
        void onNextClick(View v);
    }

    public interface ItemSelector{
        /**
         * @param item an item of the src list.
         * @return true if item was permitted to remove from the src list.
         */
        boolean canRemove(VideoItem item);

        /**
         * @param items the src list.
         * @return the next item to play. return null means play end this time.
         */
        VideoItem chooseNext(List<VideoItem> items);
    }
    public static class VideoItem implements com.ss.android.article.base.feature.model.ArticleHolder {
        public Article article;
        public boolean selected;

        public VideoItem(Article article) {
            this.article = article;
        }

        @Override
        public Article getArticle() {
            return article;
        }
    }

    /**
     * Held weakly, so updateButtons does nothing once the controller is gone.
     */
    private WeakReference<IXGVideoController> controllerRef;
    private ControlClickListener clickListener;
    private IVideoPlayListener playListener;
    ItemSelector selector;
    final List<VideoItem> playList = new ArrayList<>();


    /**
     * The controller must be non-null; both buttons start disabled, and the click listener is set
     * only when a media layout exists.
     */
    public LastNextCoordinator(IXGVideoController controller) {
        controllerRef = new WeakReference<>(controller);
        playListener = new LastNextPlayListener(this);
        controller.setPlayListener(playListener);
        IMediaLayout layout = controller.getMediaLayout();
        if (layout!=null) {
            layout.setLastNextEnabled(false, false);
            clickListener = new LastNextClickListener(this);
            layout.setLastNextClickListener(clickListener);
        }
    }

    public void setSelector(ItemSelector selector) {
        this.selector = selector;
    }

    public void updateButtons() {
        IXGVideoController controller = controllerRef.get();
        if (controller != null) {
            IMediaLayout layout = controller.getMediaLayout();
            if (layout!=null) {
                // Last is enabled with two or more entries, and next only when a selector exists
                // and returns an item; a single entry with no selector gives (false, false).
                layout.setLastNextEnabled(playList.size()>1 ,
                        selector==null?false:(selector.chooseNext(playList)!=null));
            }
        }
    }

    public void addArticle(Article article) {
        if (article == null) {
            return;
        }
        // A video already in the list, matched by mVid, is moved to the end: playing B over [A, B,
        // C] gives [A, C, B], and only the first match is removed.
        Iterator<VideoItem> iterator = playList.iterator();
        while (iterator.hasNext()) {
            VideoItem item = iterator.next();
            if (StringUtils.equal(item.article.mVid, article.mVid)) {
                iterator.remove();
                break;
            }
        }
        playList.add(new VideoItem(article));
    }

    // ---- Other names callers use ----

    /** Same as setSelector. */
    public void setProvider(ItemSelector selector) {
        setSelector(selector);
    }

    /** Same as addArticle. */
    public void setArticle(Article article) {
        addArticle(article);
    }

    /** Same as updateButtons. */
    public void refresh() {
        updateButtons();
    }
}
