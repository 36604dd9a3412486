/*
 * Feeds the search dropdown with saved history keywords or typed-query suggestions, plus a toggle
 * row and a hot words row. The filter fetches a keyword list. publishResults stores that list in
 * allKeywords and chooses history mode when the query was empty. refreshList then copies the
 * visible subset into suggestions, which getCount, getItem and getView read. Row clicks come back
 * through the listener classes to onKeywordClick, onHotWordClick and deleteItem, and go out to the
 * host through SuggestionActionListener. A deletion animates first, then removes the entry from
 * both lists and rebuilds the rows.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.search.data.SearchData;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
    /**
     * Hot word data read by onHotWordClick: items are looked up by slot index and their "word"
     * key.
     */
    SearchData searchData;
    /**
     * Full list from the last filter result; in history mode it can hold an empty string, which
     * getView draws as the toggle row.
     */
    List<String> allKeywords;
    private SuggestionFilter filter;
    /**
     * Rows actually shown, rebuilt from allKeywords by refreshList; getCount, getItem and getView
     * read it.
     */
    List<String> suggestions;
    /**
     * Number of history keywords without the toggle row; set in publishResults and decremented on
     * each deletion.
     */
    int historySize;
    /**
     * True while a long history shows only its first two and last two entries; the toggle row then
     * offers to show all instead of to clear.
     */
    boolean collapsed;
    Context context;
    int searchMode;
    /**
     * True when the last non-empty result came from an empty query; it decides the icons, the
     * delete button and how clicks are reported.
     */
    boolean historyMode;
    SuggestionActionListener callback;
    private LayoutInflater inflater;
    private final int animationDuration;
    private final int maxSuggestions;
    /**
     * Leading rows that keep the same index in suggestions and allKeywords while collapsed; used
     * to map deletions.
     */
    private final int previewCount;
    /**
     * One shared listener for every toggle row this adapter draws.
     */
    private View.OnClickListener clearHistoryListener;

    /**
     * Callbacks to the hosting screen for keyword selection, history clearing, list shrinking and
     * event labels.
     */
    public interface SuggestionActionListener {
        void onClearHistory();

        void onKeywordSelected(String keyword, int position);

        void onHistoryKeywordSelected(String keyword);

        void onListShrunk();

        void onTrackEvent(String label);
    }

    /**
     * Holds the hot words panel views; bindViews must run before bindClickListeners, which
     * dereferences the views it finds.
     */
    class HotWordsHolder {
        // Outer adapter, used by the hot word click listeners.
        final SearchSuggestionAdapter adapter = SearchSuggestionAdapter.this;
        private View hotWordsLayout;
        private View itemLayout1;
        private View itemLayout2;
        private View itemLayout3;
        private View itemLayout4;
        private View itemLayout5;
        private View itemLayout6;
        private TextView itemText1;
        private TextView itemText2;
        private TextView itemText3;
        private TextView itemText4;
        private TextView itemText5;
        private TextView itemText6;
        private View topShadow;

        private HotWordsHolder() {
        }

        void bindViews(View container) {
            this.hotWordsLayout = container.findViewById(R.id.hotwords_layout);
            this.topShadow = container.findViewById(R.id.top_shadow);
            this.itemLayout1 = container.findViewById(R.id.suggestion_layout1);
            this.itemLayout2 = container.findViewById(R.id.suggestion_layout2);
            this.itemLayout3 = container.findViewById(R.id.suggestion_layout3);
            this.itemLayout4 = container.findViewById(R.id.suggestion_layout4);
            this.itemLayout5 = container.findViewById(R.id.suggestion_layout5);
            this.itemLayout6 = container.findViewById(R.id.suggestion_layout6);
            this.itemText1 = (TextView) container.findViewById(R.id.suggestion1);
            this.itemText2 = (TextView) container.findViewById(R.id.suggestion2);
            this.itemText3 = (TextView) container.findViewById(R.id.suggestion3);
            this.itemText4 = (TextView) container.findViewById(R.id.suggestion4);
            this.itemText5 = (TextView) container.findViewById(R.id.suggestion5);
            this.itemText6 = (TextView) container.findViewById(R.id.suggestion6);
        }

        void bindClickListeners() {
            // The panel and slots one to five get listeners that report hot word indexes 0 to 4,
            // or nothing for the panel itself.
            this.hotWordsLayout.setOnClickListener(new HotWordsEmptyClickListener(this));
            this.itemLayout1.setOnClickListener(new FirstHotWordListener(this));
            this.itemLayout2.setOnClickListener(new SecondHotWordListener(this));
            this.itemLayout3.setOnClickListener(new ThirdHotWordListener(this));
            this.itemLayout4.setOnClickListener(new FourthHotWordListener(this));
            this.itemLayout5.setOnClickListener(new FifthHotWordListener(this));
            this.itemLayout6.setOnClickListener(new LoadingClickListener(this));
        }
    }

    /**
     * Writes each animated value into the row's height and reapplies the params, so the view lays
     * out again every frame.
     */
    private class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private final View itemView;
        private final ViewGroup.LayoutParams layoutParams;

        public HeightAnimatorListener(View v) {
            this.itemView = v;
            this.layoutParams = v.getLayoutParams();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            this.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
            this.itemView.setLayoutParams(this.layoutParams);
        }
    }

    private class SuggestionHolder {
        ImageView clockIcon;
        View itemLayout;
        ImageView deleteIcon;
        View bottomDivider;
        TextView suggestionText;
        View topDivider;

        private SuggestionHolder() {
        }
    }

    /**
     * Android runs performFiltering off the UI thread and publishResults on it, so publishResults
     * is where adapter state changes.
     */
    private class SuggestionFilter extends Filter {
        private long lastPublishTime = 0;
        private long throttleMillis = 500;

        private SuggestionFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> suggestionList = new ArrayList();
            // A null or empty query yields an empty list; otherwise suggestions are fetched for
            // the query text and the adapter's search mode.
            if (constraint == null || constraint.length() == 0) {
                if (suggestionList != null && suggestionList.size() > 0) {
                    suggestionList.add("");
                }
            } else {
                suggestionList = SearchSuggestions.fetchSuggestions(constraint.toString(), searchMode);
            }
            if (Logger.debug()) {
                String tag = "suggestion";
                StringBuilder append = new StringBuilder().append("suggestionList = ");
                String listText = suggestionList == null ? "null" : Arrays.toString(suggestionList.toArray());
                Logger.d(tag, append.append(listText).toString());
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestionList;
            // A null list from the fetch counts as zero results.
            filterResults.count = suggestionList != null ? suggestionList.size() : 0;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no results the mode, historySize and collapsed keep their old values, but
            // allKeywords is still replaced below.
            if (results.count > 0) {
                if (constraint == null || constraint.length() == 0) {
                    // The count includes the toggle row.
                    historySize = results.count - 1;
                    // Example: count 3 gives historySize 2 and an expanded list, count 6 gives
                    // historySize 5 and a collapsed one, and count 1 gives 0, which also
                    // collapses.
                    collapsed = (historySize == 1 || historySize == 2) ? false : true;
                    historyMode = true;
                } else {
                    historyMode = false;
                }
            }
            allKeywords = (List) results.values;
            // Rows are rebuilt before the notify at the end, so views read the new list.
            refreshList();
            if (suggestions != null && suggestions.size() > 0 && historyMode && callback != null) {
                long currentTime = System.currentTimeMillis();
                if (Math.abs(currentTime - this.lastPublishTime) > this.throttleMillis) {
                    this.lastPublishTime = currentTime;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the data only after the shrink animation ends, then sets the row's height to zero.
     */
    private class DeleteAnimatorListener implements Animator.AnimatorListener {
        private final View itemView;
        private final int position;

        public DeleteAnimatorListener(View v, int position) {
            this.itemView = v;
            this.position = position;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
            lp.height = 0;
            this.itemView.setLayoutParams(lp);
            // The position is checked against the current list because earlier deletions may have
            // shortened it; an empty-string row is never removed here.
            if (suggestions != null && suggestions.size() > this.position && !StringUtils.isEmpty(suggestions.get(this.position))) {
                // Shown rows past the preview map to the tail of allKeywords when collapsed.
                int fullIndex = this.position < previewCount ? this.position : this.position + allKeywords.size() - suggestions.size();
                suggestions.remove(this.position);
                // The matching entry is removed from allKeywords.
                allKeywords.remove(fullIndex);
                // When a single row remains, the host is told through onListShrunk.
                if (suggestions.size() == 1 && callback != null) {
                    callback.onListShrunk();
                }
                // A leading empty string, a toggle row with no keywords before it, is dropped from
                // suggestions.
                if (suggestions.size() > 0 && suggestions.get(0) != null && "".equals(suggestions.get(0))) {
                    suggestions.remove(0);
                }
                historySize--;
                // Two or fewer keywords fit without collapsing, the same threshold publishResults
                // uses.
                if (historySize <= 2) {
                    collapsed = false;
                }
                // refreshList rebuilds suggestions from the trimmed allKeywords, replacing the
                // removals above.
                refreshList();
                notifyDataSetChanged();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Starts collapsed and in history mode with historySize 0; searchData is left unset.
     */
    public SearchSuggestionAdapter(Context context, int searchMode, SuggestionActionListener callback) {
        this.maxSuggestions = 10;
        this.previewCount = 2;
        this.collapsed = true;
        this.animationDuration = 200;
        this.historySize = 0;
        this.context = null;
        this.searchMode = 0;
        this.historyMode = true;
        this.clearHistoryListener = new HistoryToggleListener(this);
        this.context = context;
        this.searchMode = searchMode;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Zero rows while suggestions is null or empty, so the list is blank before the first
        // filter result.
        return (this.suggestions == null || this.suggestions.size() <= 0) ? 0 : this.suggestions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last two rows can be special: an empty string is the toggle row (1) and
        // "show_hotwords" the hot words panel (2). Example: with five rows, positions 0 to 2 are
        // always keyword rows.
        if (position < this.suggestions.size() - 2) {
            return 0;
        }
        if ("".equals(getItem(position))) {
            return 1;
        }
        if ("show_hotwords".equals(getItem(position))) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Out of range or before any result, the position itself is returned boxed, so
        // getKeyword(7) on five rows yields "7".
        return (this.suggestions == null || position < 0 || position >= this.suggestions.size()) ? Integer.valueOf(position) : this.suggestions.get(position);
    }

    public String getKeyword(int position) {
        Object item = getItem(position);
        return item != null ? item.toString() : "";
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Gives a keyword row its margins, the themed clear icon and press feedback; a null holder is
     * ignored.
     */
    private void applyItemStyle(SuggestionHolder holder) {
        if (holder != null) {
            ViewUtils.setMarginsRes(holder.clockIcon, R.dimen.material_search_item_margin_left, 0, R.dimen.material_search_item_margin_right, 0);
            ViewUtils.setMarginsRes(holder.suggestionText, R.dimen.material_search_item_margin_left, 0, R.dimen.material_search_item_margin_right, 0);
            ViewUtils.setMarginsRes(holder.bottomDivider, R.dimen.material_search_item_margin_left, 0, 0, 0);
            UIUtils.updateLayoutMargin(holder.deleteIcon, 0, 0, DimenUtils.dpToPx(2.0f), 0);
            holder.deleteIcon.setImageResource(ColorUtils.resolveResId(R.drawable.material_ic_clear_black_26));
            ClickTracker.attach(holder.itemLayout, false);
        }
    }

    /**
     * Used for the toggle row, whose bottom divider is always hidden.
     */
    private void hideDivider(SuggestionHolder holder) {
        if (holder != null) {
            UIUtils.setViewVisibility(holder.bottomDivider, View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionHolder holder;
        String keyword;
        // Keyword rows are inflated fresh on each call, so the listeners below always carry this
        // position and keyword.
        if (getItemViewType(position) == 0) {
            holder = new SuggestionHolder();
            keyword = getKeyword(position);
            convertView = this.inflater.inflate(R.layout.suggestion_item, null);
            holder.itemLayout = convertView.findViewById(R.id.suggestion_layout);
            holder.suggestionText = (TextView) convertView.findViewById(R.id.suggestion);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
            holder.bottomDivider = convertView.findViewById(R.id.divider);
            holder.deleteIcon.setTag(convertView);
            holder.clockIcon = (ImageView) convertView.findViewById(R.id.clock);
            holder.topDivider = convertView.findViewById(R.id.material_title_bar_shadow);
            convertView.setTag(holder);
            // SuggestionClickListener reads the keyword from this tag on the clicked view.
            holder.itemLayout.setTag(keyword);
            holder.itemLayout.setOnClickListener(new SuggestionClickListener(this, position));
            holder.deleteIcon.setOnClickListener(new SuggestionDeleteListener(this, position));
            // History rows get a clock icon and a delete button; suggestion rows get a search icon
            // and no delete button.
            if (this.historyMode) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.clockIcon.setImageResource(ColorUtils.resolveResId(R.drawable.material_ic_access_time_black));
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.clockIcon.setImageResource(ColorUtils.resolveResId(R.drawable.material_ic_search_black_26));
            }
            applyItemStyle(holder);
            holder.suggestionText.setText(keyword);
            ClickTracker.attachDefault(holder.deleteIcon);
            // Only the first row shows the top shadow divider.
            if (position == 0) {
                UIUtils.setViewVisibility(holder.topDivider, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(holder.topDivider, View.GONE);
            }
        } else if (getItemViewType(position) == 1) {
            holder = new SuggestionHolder();
            convertView = this.inflater.inflate(R.layout.suggestion_clear_item, null);
            holder.itemLayout = convertView.findViewById(R.id.clear_history_layout);
            holder.suggestionText = (TextView) convertView.findViewById(R.id.content);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(holder);
            // The label follows collapsed, as HistoryToggleListener does on click: it expands when
            // collapsed and clears otherwise.
            if (this.collapsed) {
                holder.suggestionText.setText(this.context.getString(R.string.all_search_history));
            } else {
                holder.suggestionText.setText(this.context.getString(R.string.clear_history));
            }
            hideDivider(holder);
            holder.itemLayout.setOnClickListener(this.clearHistoryListener);
            ViewUtils.addPressAlphaEffect(holder.itemLayout);
        } else if (getItemViewType(position) == 2) {
            HotWordsHolder hotWordsHolder;
            if (convertView == null || !(convertView.getTag() instanceof HotWordsHolder)) {
                hotWordsHolder = new HotWordsHolder();
                convertView = this.inflater.inflate(R.layout.material_hotwords_layout, null);
                hotWordsHolder.bindViews(convertView);
            } else {
                hotWordsHolder = (HotWordsHolder) convertView.getTag();
            }
            // Listeners are bound again on every call, also for a reused view.
            hotWordsHolder.bindClickListeners();
            // The shadow shows only when the list holds more than one row.
            hotWordsHolder.topShadow.setVisibility(this.suggestions.size() > 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * History clicks report "click_history", log the keyword and pass it to
     * onHistoryKeywordSelected. Suggestion clicks report a 1-based label, so position 0 gives
     * "clicksug_1". Nothing happens without a callback.
     */
    void onKeywordClick(String keyword, int position) {
        if (this.callback != null) {
            if (this.historyMode) {
                this.callback.onTrackEvent("click_history");
                JSONObject jsonObj = new JSONObject();
                // A failed put only prints the stack trace; the event is still sent.
                try {
                    jsonObj.put("keyword", keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.onEvent(this.context, "search_tab", "history_keyword", 0, 0, jsonObj);
                this.callback.onHistoryKeywordSelected(keyword);
                return;
            }
            this.callback.onTrackEvent("clicksug_" + String.valueOf(position + 1));
            this.callback.onKeywordSelected(keyword, position);
        }
    }

    void onHotWordClick(int position) {
        // Slots beyond the loaded items, or with an empty word, are ignored; otherwise the word is
        // selected and logged with is_no_result "0".
        if (this.searchData != null && this.searchData.items != null && position < this.searchData.items.size() && !StringUtils.isEmpty(this.searchData.items.get(position).get("word"))) {
            this.callback.onKeywordSelected(this.searchData.items.get(position).get("word"), position);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("keyword", this.searchData.items.get(position).get("word"));
                jsonObj.put("is_no_result", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventTracker.onEvent(this.context, "search_tab", "hot_keyword", 0, 0, jsonObj);
        }
    }

    /**
     * Shrinks the view from its current height to 1 over 200 ms; DeleteAnimatorListener changes
     * the lists when the animation ends. The keyword is logged now, while position still points at
     * it.
     */
    void deleteItem(View deleteView, int position) {
        Animator.AnimatorListener animatorListener = new DeleteAnimatorListener(deleteView, position);
        ValueAnimator.AnimatorUpdateListener indexListener = new HeightAnimatorListener(deleteView);
        ValueAnimator anim = ValueAnimator.ofInt(new int[]{deleteView.getHeight(), 1});
        anim.setDuration(200);
        anim.addListener(animatorListener);
        anim.addUpdateListener(indexListener);
        anim.start();
        EventTracker.onEvent(this.context, "history_keyword", "delete", 0, 0, EventParamsBuilder.build("keyword", getKeyword(position)));
    }

    /**
     * Rebuilds suggestions from allKeywords, shaped by size in history mode. Example: [a, b, c, d,
     * e, ""] collapsed shows a, b, e and the toggle row. With zero entries nothing is added.
     */
    void refreshList() {
        if (this.suggestions == null) {
            this.suggestions = new ArrayList();
        }
        this.suggestions.clear();
        if (this.historyMode) {
            if (this.allKeywords.size() == 1) {
                this.suggestions.addAll(this.allKeywords);
            } else if (this.allKeywords.size() == 2) {
                // With two entries, a leading empty string is removed from allKeywords itself, so
                // one row is left.
                if ("".equals(this.allKeywords.get(0))) {
                    this.allKeywords.remove(0);
                }
                this.suggestions.addAll(this.allKeywords);
            } else if (this.allKeywords.size() == 3) {
                this.suggestions.addAll(this.allKeywords);
            } else if (this.allKeywords.size() > 3) {
                // Collapsed history shows only the first two and the last two entries.
                if (this.collapsed) {
                    this.suggestions.addAll(this.allKeywords.subList(0, 2));
                    this.suggestions.addAll(this.allKeywords.subList(this.allKeywords.size() - 2, this.allKeywords.size()));
                } else {
                    this.suggestions.addAll(this.allKeywords);
                }
            }
        } else {
            // Typed-query suggestions are shown in full.
            this.suggestions.addAll(this.allKeywords);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so the filter's fields persist between queries.
        if (this.filter == null) {
            this.filter = new SuggestionFilter();
        }
        return this.filter;
    }
}
