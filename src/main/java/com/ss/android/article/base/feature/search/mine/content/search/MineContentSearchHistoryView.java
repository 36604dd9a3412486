/*
 * Shows up to four search words in a two-row grid, where each slot has a text and a delete icon,
 * above a header with two mutually exclusive buttons. bindHistory decides which slots, icons,
 * separators and header buttons are visible from the list length and the editMode flag. Clicks go
 * through small listener objects that are constructed with this view and read its package-visible
 * listener fields. Set editMode before calling bindHistory, since nothing else refreshes the
 * views.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.util.List;

class MineContentSearchHistoryView extends LinearLayout {

    /**
     * Shown only while editMode is true and the history is non-empty, taking the place of
     * deleteButton.
     */
    TextView editCompleteButton;

    TextView firstRowFirstText;
    TextView firstRowSecondText;
    TextView secondRowFirstText;
    TextView secondRowSecondText;

    /**
     * Shown only while editMode is false and there is history; after bindHistory the two header
     * buttons are never both visible.
     */
    ImageView deleteButton;
    /**
     * Per-slot icons that become visible only in edit mode, and only for slots that hold a word.
     */
    ImageView firstRowFirstDelete;
    ImageView firstRowSecondDelete;
    ImageView secondRowFirstDelete;
    ImageView secondRowSecondDelete;

    /**
     * When hidden, separators are set INVISIBLE rather than GONE, so they keep their space in the
     * layout.
     */
    private View firstRowSeparator;
    private View secondRowSeparator;

    /**
     * Within this class it is read only by bindHistory, so changing it shows nothing until the
     * list is bound again.
     */
    boolean editMode;
    /**
     * May be null: SecondRowFirstDeleteListener checks it before calling, so an unset listener
     * turns that click into a no-op.
     */
    ItemClickListener itemListener;
    DeleteListener deleteListener;

    public MineContentSearchHistoryView(Context context) {
        this(context, null);
    }

    public MineContentSearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and wires every slot's listener. Each found view is used
     * right away, so a layout without one of these ids would throw here.
     */
    public MineContentSearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.mine_content_search_history_view, this);

        deleteButton = (ImageView) findViewById(R.id.search_history_delete);
        deleteButton.setOnClickListener(new HistoryShowClickListener(this));

        editCompleteButton = (TextView) findViewById(R.id.search_history_edit_complete);
        editCompleteButton.setOnClickListener(new HistoryHideClickListener(this));

        //first row first text item
        firstRowFirstText = (TextView) findViewById(R.id.search_history_content_first_row_first_text);
        firstRowFirstText.setOnClickListener(new HistoryOptionZeroClickListener(this));

        //first row second text item
        firstRowSecondText = (TextView) findViewById(R.id.search_history_content_first_row_second_text);
        firstRowSecondText.setOnClickListener(new HistoryOptionOneClickListener(this));

        //second row first text item
        secondRowFirstText = (TextView) findViewById(R.id.search_history_content_second_row_first_text);
        secondRowFirstText.setOnClickListener(new HistoryOptionTwoClickListener(this));

        //second row second text item
        secondRowSecondText = (TextView) findViewById(R.id.search_history_content_second_row_second_text);
        secondRowSecondText.setOnClickListener(new HistoryOptionThreeClickListener(this));

        //first row first delete item
        firstRowFirstDelete = (ImageView) findViewById(R.id.search_history_content_first_row_first_delete);
        firstRowFirstDelete.setOnClickListener(new HistoryListenerSelectZeroClickListener(this));

        //first row second delete item
        firstRowSecondDelete = (ImageView) findViewById(R.id.search_history_content_first_row_second_delete);
        firstRowSecondDelete.setOnClickListener(new HistoryListenerSelectOneClickListener(this));

        //second row first delete item
        secondRowFirstDelete = (ImageView) findViewById(R.id.search_history_content_second_row_first_delete);
        // Slots are numbered in reading order, first row then second, and this icon's listener
        // reports position 2 to itemListener.
        secondRowFirstDelete.setOnClickListener(new SecondRowFirstDeleteListener(this));

        //second row second delete item
        secondRowSecondDelete = (ImageView) findViewById(R.id.search_history_content_second_row_second_delete);
        secondRowSecondDelete.setOnClickListener(new HistoryListenerSelectThreeClickListener(this));
        //first row separator view
        firstRowSeparator = findViewById(R.id.search_history_content_first_row_separate);
        //second row separator view
        secondRowSeparator = findViewById(R.id.search_history_content_second_row_separate);
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Fills slots in list order, and words beyond the fourth are ignored. A null or empty list
     * hides every slot and both header buttons. For example, three words in edit mode show both
     * first-row slots with their separator, the first second-row slot, three delete icons and
     * editCompleteButton. The fourth slot stays hidden and the second separator is invisible.
     */
    public void bindHistory(List<String> searchWords) {
        // count is the next list index to read, and it equals the number of slots filled so far.
        int count = 0;
        if (searchWords == null || searchWords.size() == 0) {
            UIUtils.setViewVisibility(deleteButton, View.GONE);
            UIUtils.setViewVisibility(editCompleteButton, View.GONE);
            UIUtils.setViewVisibility(firstRowFirstText, View.GONE);
            UIUtils.setViewVisibility(firstRowFirstDelete, View.GONE);
            UIUtils.setViewVisibility(firstRowSecondText, View.GONE);
            UIUtils.setViewVisibility(firstRowSecondDelete, View.GONE);
            UIUtils.setViewVisibility(secondRowFirstText, View.GONE);
            UIUtils.setViewVisibility(secondRowFirstDelete, View.GONE);
            UIUtils.setViewVisibility(secondRowSecondText, View.GONE);
            UIUtils.setViewVisibility(secondRowSecondDelete, View.GONE);
            UIUtils.setViewVisibility(firstRowSeparator, View.INVISIBLE);
            UIUtils.setViewVisibility(secondRowSeparator, View.INVISIBLE);
        } else {
            if (editMode) {
                UIUtils.setViewVisibility(deleteButton, View.GONE);
                UIUtils.setViewVisibility(editCompleteButton, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(deleteButton, View.VISIBLE);
                UIUtils.setViewVisibility(editCompleteButton, View.GONE);
            }
            int historyCount = searchWords.size();
            String firstString = searchWords.get(count++);
            firstRowFirstText.setText(firstString);
            UIUtils.setViewVisibility(firstRowFirstText, View.VISIBLE);
            UIUtils.setViewVisibility(firstRowFirstDelete, editMode ? View.VISIBLE : View.GONE);
            if (historyCount > 1) {
                String secondString = searchWords.get(count++);
                firstRowSecondText.setText(secondString);
                UIUtils.setViewVisibility(firstRowSecondText, View.VISIBLE);
                UIUtils.setViewVisibility(firstRowSecondDelete, editMode ? View.VISIBLE : View.GONE);
                // The first-row separator is visible only when both first-row slots hold words.
                UIUtils.setViewVisibility(firstRowSeparator, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(firstRowSecondText, View.GONE);
                UIUtils.setViewVisibility(firstRowSecondDelete, View.GONE);
                UIUtils.setViewVisibility(firstRowSeparator, View.INVISIBLE);
            }
            if (historyCount > 2) {
                String thirdString = searchWords.get(count++);
                secondRowFirstText.setText(thirdString);
                UIUtils.setViewVisibility(secondRowFirstText, View.VISIBLE);
                UIUtils.setViewVisibility(secondRowFirstDelete, editMode ? View.VISIBLE : View.GONE);
            } else {
                UIUtils.setViewVisibility(secondRowFirstText, View.GONE);
                UIUtils.setViewVisibility(secondRowFirstDelete, View.GONE);
            }
            if (historyCount > 3) {
                String forthString = searchWords.get(count++);
                secondRowSecondText.setText(forthString);
                UIUtils.setViewVisibility(secondRowSecondText, View.VISIBLE);
                UIUtils.setViewVisibility(secondRowSecondDelete, editMode ? View.VISIBLE : View.GONE);
                // The second-row separator needs a fourth word, so with exactly three words the
                // second row shows one slot and no separator.
                UIUtils.setViewVisibility(secondRowSeparator, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(secondRowSecondText, View.GONE);
                UIUtils.setViewVisibility(secondRowSecondDelete, View.GONE);
                UIUtils.setViewVisibility(secondRowSeparator, View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the slot position of a tapped entry; position 2 corresponds to searchWords.get(2).
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Callback carrying a slot position, stored by setDeleteListener and called with null checks.
     */
    public interface DeleteListener {
        void onDelete(int pos);
    }
}
