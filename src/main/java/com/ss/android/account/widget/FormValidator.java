/*
 * Keeps validation rules in the order they are added and checks them one by one, showing the error
 * of the first rule that fails and stopping there. The validator holds its context and the rules
 * hold their fields through weak references, so a collected Context or EditText makes the check
 * fail. The add methods return this, allowing create, then the add calls, then validate.
 */
package com.ss.android.account.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class FormValidator {

    private WeakReference<Context> contextRef;

    private List<ValidationRule> rules;

    public boolean validate() {
        // If the context has been collected, validation fails without showing any error.
        if (contextRef.get() == null) {
            return false;
        }

        // With no rules, validate returns true.
        for (ValidationRule rule : rules) {
            if (!rule.isValid()) {
                rule.showError(contextRef.get());
                return false;
            }
        }
        return true;
    }


    public static FormValidator create(Context c) {
        return new FormValidator(c);
    }

    public FormValidator addRule(ValidationRule rule) {
        rules.add(rule);
        return this;
    }

    public FormValidator addNonEmptyRule(EditText target, int failResId) {
        return addRule(new NonEmptyRule(target, failResId));
    }

    public FormValidator addLengthRule(EditText target, int len, int errorResId) {
        return addRule(new LengthRule(target, len, errorResId));
    }

    public FormValidator addMatchRule(EditText left, EditText right, int errorResId) {
        return addRule(new MatchRule(left, right, errorResId));
    }

    public static interface ValidationRule {

        boolean isValid();

        void showError(Context context);
    }

    public FormValidator(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.rules = new LinkedList<>();
    }

    public static class MatchRule implements ValidationRule {
        private int messageRes;
        private WeakReference<EditText> first, second;

        public MatchRule(EditText left, EditText right, int messageRes) {
            first = new WeakReference<>(left);
            second = new WeakReference<>(right);
            this.messageRes = messageRes;
        }

        @Override
        public boolean isValid() {
            // Compares the two texts exactly, case and whitespace included; if either field has
            // been collected, the rule fails.
            return first.get() != null && second.get() != null && first.get().getText().toString()
                    .equals(second.get().getText().toString());
        }

        @Override
        public void showError(Context context) {

            UIUtils.displayToast(context, context.getString(messageRes));
        }
    }

    public static class LengthRule implements ValidationRule {
        private int messageRes;

        private WeakReference<EditText> field;

        private int length;

        public LengthRule(EditText field, int length, int messageRes) {
            this.field = new WeakReference<>(field);
            this.length = length;
            this.messageRes = messageRes;
        }

        @Override
        public boolean isValid() {
            // Requires exactly this length, not a minimum: with a length of 6, both "12345" and
            // "1234567" fail.
            return field.get() != null && field.get().getText().toString().length() == length;
        }

        @Override
        public void showError(Context context) {
            // The length is passed as a format argument, so the message string can show it.
            UIUtils.displayToast(context, context.getString(messageRes, length));
        }
    }

    public static class NonEmptyRule implements ValidationRule {

        private int messageRes;

        private WeakReference<EditText> field;

        public NonEmptyRule(EditText field, int messageRes) {
            this.field = new WeakReference<>(field);
            this.messageRes = messageRes;
        }

        @Override
        public boolean isValid() {
            // Any character counts, so a field that holds only spaces passes.
            return field.get() != null && field.get().getText().toString().length() > 0;
        }

        @Override
        public void showError(Context context) {
            // Passes the resource id directly and centres the toast, unlike the other rules.
            UIUtils.displayToastWithGravity(context, messageRes, Gravity.CENTER);

        }
    }
}
