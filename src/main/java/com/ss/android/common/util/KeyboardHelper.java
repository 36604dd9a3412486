/*
 * Tracks the soft keyboard height by comparing the window's visible frame with a baseline height
 * taken while the keyboard is hidden. A global layout listener is registered on the decor view
 * when the first listener is added. Each height change updates the shown flag and notifies the
 * listeners. The layout listener is removed once the keyboard is hidden and no listeners are left.
 * An orientation change resets the baseline so that the next layout measures it again. Static
 * helpers set focus on an EditText and show or hide the keyboard.
 */
package com.ss.android.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ss.android.common.app.OrientationObservable;

public class KeyboardHelper
{

    private com.bytedance.common.utility.collection.ListenerContainer<KeyboardHeightListener> listeners = new com.bytedance.common.utility.collection.ListenerContainer<KeyboardHeightListener>();
    /**
     * When this is false, the next layout callback unregisters the layout listener instead of
     * measuring.
     */
    boolean enabled;
    /**
     * Visible-frame height with the keyboard hidden; a value of -1 or less tells the layout
     * listener to take the baseline again.
     */
    int fullHeight;
    /**
     * Visible-frame height from the previous layout pass, used to skip passes where the height did
     * not change.
     */
    int lastHeight;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    int orientation;
    /**
     * Reused on every layout pass so that no new Rect is allocated each time.
     */
    final Rect visibleFrame;

    public KeyboardHelper(Activity activity)
    {
        keyboardShown = false;
        enabled = true;
        fullHeight = -1;
        lastHeight = -1;
        orientation = 0;
        // Heights above 60dp count as a shown keyboard; smaller gaps are still reported to
        // listeners but leave the flag false.
        keyboardThreshold = DimenUtils.dip2Px(60F);
        decorView = activity.getWindow().getDecorView();
        visibleFrame = new Rect();
        // The baseline is taken at construction, so the keyboard is assumed to be hidden at that
        // point.
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        fullHeight = visibleFrame.height();
        lastHeight = fullHeight;
        if(activity instanceof OrientationObservable)
            ((OrientationObservable)activity).addOrientationListener(new LayoutResetListener(this));
    }

    public static void disableFocus(EditText edittext)
    {
        // Returns early if the view is already unfocusable, so the parent's focus is not touched
        // again.
        if(edittext == null || !edittext.isFocusable())
            return;
        edittext.setFocusable(false);
        edittext.setFocusableInTouchMode(false);
        edittext.setLongClickable(false);
        ViewParent parent = edittext.getParent();
        if(parent != null)
            parent.clearChildFocus(edittext);
    }

    public static void enableFocus(EditText edittext)
    {
        if(edittext == null || edittext.isFocusable())
        {
            return;
        } else
        {
            edittext.setFocusable(true);
            edittext.setFocusableInTouchMode(true);
            edittext.setLongClickable(true);
            return;
        }
    }

    public static boolean hideKeyboard(View view)
    {
        boolean flag = false;
        if(view != null)
            flag = ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        return flag;
    }

    public static boolean hideKeyboard(Window window)
    {
        return hideKeyboard(window != null ? window.getDecorView() : null);
    }

    // The keyboard is taken as visible when the visible frame is below 70% of the decor view height.
    public static boolean isKeyboardVisible(Window window)
    {
        boolean flag = false;
        if(window != null && window.getDecorView() != null)
        {
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // With a decor height of 2000, a visible frame of 1300 is below 1400, so the keyboard
            // counts as visible.
            if(rect.height() < window.getDecorView().getHeight() * 0.7D)
                flag = true;
        }
        return flag;
    }

    public static void showKeyboard(EditText edittext)
    {
        if(edittext == null)
            return;
        enableFocus(edittext);
        edittext.requestFocus();
        CharSequence charsequence = edittext.getText();
        edittext.setText(charsequence);
        int i;
        // Puts the cursor at the end of the text, or at 0 when the text is empty.
        if(TextUtils.isEmpty(charsequence))
            i = 0;
        else
            i = charsequence.length();
        edittext.setSelection(i);
        ((InputMethodManager)edittext.getContext().getSystemService("input_method")).showSoftInput(edittext, 0);
    }

    public void addListener(KeyboardHeightListener keyboardheightlistener)
    {
        if(keyboardheightlistener != null)
        {
            listeners.add(keyboardheightlistener);
            // Registration is guarded, so adding more listeners does not register a second layout
            // listener.
            registerLayoutListener();
        }
    }

    private void registerLayoutListener()
    {
        if(layoutListener == null)
        {
            layoutListener = new LayoutChangeListener(this);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    void unregisterLayoutListener()
    {
        if(layoutListener != null && decorView != null)
        {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    void onHeightChanged(int height)
    {
        boolean flag;
        // For example, with a 60dp threshold a 40dp change is reported but leaves keyboardShown
        // false.
        if(height > keyboardThreshold)
            flag = true;
        else
            flag = false;
        keyboardShown = flag;
        // Listeners are notified only when the height actually differs from the last reported
        // value.
        if(keyboardHeight != height)
        {
            keyboardHeight = height;
            for(KeyboardHeightListener listener : listeners)
                listener.onKeyboardHeightChanged(keyboardHeight);
        }
        // Checking after each change unregisters the layout listener as soon as the keyboard
        // closes with no listeners left.
        releaseIfIdle();
    }

    public void removeListener(KeyboardHeightListener keyboardheightlistener)
    {
        if(keyboardheightlistener != null)
        {
            listeners.remove(keyboardheightlistener);
            releaseIfIdle();
        }
    }

    // Stops watching layout changes once the keyboard is hidden and nobody listens.
    private void releaseIfIdle()
    {
        if(!keyboardShown && listeners.isEmpty())
            unregisterLayoutListener();
    }

    public boolean isKeyboardShown()
    {
        return keyboardShown;
    }

    private boolean keyboardShown;
    /**
     * Starts at 0, so the first nonzero height is always reported.
     */
    private int keyboardHeight;
    final View decorView;
    private final int keyboardThreshold;

    public interface KeyboardHeightListener
    {
        void onKeyboardHeightChanged(int height);
    }
}
