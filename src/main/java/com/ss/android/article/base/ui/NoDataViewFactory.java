/*
 * Holds small value types for the three parts of an empty-state view and builds the view itself.
 * Callers get each option through a static build method, and NoDataView reads the package-private
 * fields. createView makes a NoDataView, applies the options and adds it to the parent at
 * wrap-content or match-parent size. create covers the no-network case with a retry button inside
 * a root view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the empty-state view: an image for the reason, a line of text and an optional button.
 */
public class NoDataViewFactory {

    /**
     * The reason the list is empty; NoDataView picks a default image from it when no resource is
     * given.
     */
    public enum ImgType {
        NOT_NETWORK,
        NOT_ARTICLE,
        DELETE_ARTICLE,
        NOT_HISTORY,
        NOT_DIGG
    }

    /**
     * The image for a reason; a non-zero resource replaces the type's own image.
     */
    public static class ImgOption {
        final ImgType type;
        final int imageRes;

        /**
         * Private, so an option is only made through build.
         */
        private ImgOption(ImgType type, int imageRes) {
            this.type = type;
            this.imageRes = imageRes;
        }

        public static ImgOption build(ImgType type) {
            // 0 means "use the type's default image".
            return new ImgOption(type, 0);
        }

        public static ImgOption build(ImgType type, int imageRes) {
            return new ImgOption(type, imageRes);
        }
    }

    public static class TextOption {
        /**
         * Null text hides the text line.
         */
        final String text;

        private TextOption(String text) {
            this.text = text;
        }

        public static TextOption build(String text) {
            return new TextOption(text);
        }
    }

    public static class ButtonAction {
        final String text;
        /**
         * A null listener still shows the button, because only a null action hides it.
         */
        final View.OnClickListener listener;

        public ButtonAction(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static class ButtonOption {
        /**
         * A null action hides the button just as a null option does.
         */
        final ButtonAction action;

        private ButtonOption(ButtonAction action) {
            this.action = action;
        }

        public static ButtonOption build(ButtonAction action) {
            return new ButtonOption(action);
        }
    }

    public static NoDataView createView(Context context, ViewGroup parent, ImgOption img, TextOption text,
                                        ButtonOption button) {
        // Uses wrap-content size.
        return createView(context, parent, img, text, button, false);
    }

    /**
     * Adds the view to the parent; with fillParent it takes the parent's whole area.
     * Null without a parent.
     */
    public static NoDataView createView(Context context, ViewGroup parent, ImgOption img, TextOption text,
                                        ButtonOption button, boolean fillParent) {
        // Nothing is created or added when either the context or the parent is null.
        if (context == null || parent == null) {
            return null;
        }
        NoDataView view = new NoDataView(context);
        // setOptions takes button, image, text, which is a different order from this method's
        // parameters.
        view.setOptions(button, img, text);
        int size = fillParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width and height both use the same size, either match-parent or wrap-content.
        parent.addView(view, new ViewGroup.MarginLayoutParams(size, size));
        return view;
    }

    /**
     * The no-network view with a retry button, in the given root view.
     */
    public static NoDataView create(View root, View.OnClickListener retryListener) {
        // A null root also fails instanceof, so it returns null as well.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        Context context = root.getContext();
        // Both strings come from resources, and the view fills the whole root.
        return createView(context, (ViewGroup) root, ImgOption.build(ImgType.NOT_NETWORK),
                TextOption.build(context.getString(com.zenretor.android.R.string.not_network_tip)),
                ButtonOption.build(new ButtonAction(context.getString(com.zenretor.android.R.string.click_to_retry),
                        retryListener)), true);
    }
}
