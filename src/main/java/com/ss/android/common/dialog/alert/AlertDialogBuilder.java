/*
 * Chained setters collect a title, message, buttons, a list or a custom view, and cancel settings,
 * and create then turns them into the app's AlertDialog. Nothing is built until create, so the
 * setters may come in any order, and a later call overwrites an earlier one. create chooses the
 * theme at the moment it runs, so one builder can yield dialogs in different themes. show is
 * create followed by showing the result.
 */
package com.ss.android.common.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.dialog.DialogFactory;

/** Builds the app's AlertDialog in the day or night theme of DialogFactory. */
public class AlertDialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence[] items;
    /**
     * -1 means no row is marked, and create checks a row only when this is 0 or more.
     */
    private int checkedItem = -1;
    /**
     * Only setSingleChoiceItems sets this. Once it is true, a later setItems call keeps the list
     * in single-choice mode, with the old checked item.
     */
    private boolean singleChoice;
    private DialogInterface.OnClickListener itemsListener;
    private View view;
    /**
     * Dialogs are cancelable unless setCancelable(false) is called.
     */
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * The resource is read at once through the context, so a bad id fails here rather than in
     * create.
     */
    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    /** A list to pick from; a pick tells the listener its index and closes the dialog. */
    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemsListener = listener;
        return this;
    }

    /** A list with one item marked as chosen; a pick only tells the listener. */
    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.checkedItem = checkedItem;
        this.singleChoice = true;
        // Goes through setItems, so both list forms share one pair of fields, and the items and
        // listener of the last call win.
        return setItems(items, listener);
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public AlertDialog create() {
        // Night mode is read when create runs, not when the builder is made.
        int theme = DialogFactory.isNightMode() ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        final AlertDialog dialog = new AlertDialog(context, theme);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        // A list takes precedence: when items are set, any view given to setView is ignored.
        if (items != null) {
            // Uses the dialog's context rather than the builder's, so the list and its rows are
            // inflated with the context the dialog carries.
            ListView list = new ListView(dialog.getContext());
            if (singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, items));
                // With the default -1, every row stays unchecked.
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
            } else {
                list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(), android.R.layout.simple_list_item_1, items));
            }
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                    // The listener gets the dialog and the tapped row's position. With no
                    // listener, a plain list still closes.
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    // A plain list closes after a pick. A single-choice list stays open, and the
                    // platform choice mode moves the check mark.
                    if (!singleChoice) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setView(list);
        } else if (view != null) {
            dialog.setView(view);
        }
        // A button is added only when its text is set, so a listener given with null text is
        // dropped.
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        dialog.setCancelable(cancelable);
        // This is called even when no listener was set, which passes null to the dialog.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Returns the shown dialog so the caller can keep it and dismiss it later.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
