/*
 * Listens to one line's animation for LineFadeInTextLayout. When a line starts, it moves the
 * layout's cursor down to the top of the next text line. When the last line finishes, it asks the
 * layout to hide all line views and the cursor.
 */
package com.alvabex.feature.fantasy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 逐行动画状态监听
 */
class LineAnimatorListener extends AnimatorListenerAdapter {
    final LineFadeInTextLayout layout;
    /**
     * The TextView's top within the layout, added to each text-line top so the positions are in
     * layout coordinates.
     */
    final int top;
    final int lineIndex;
    final int lineCount;
    
    LineAnimatorListener (LineFadeInTextLayout layout, int top, int lineIndex, int lineCount) {
        this.layout = layout;
        this.top = top;
        this.lineIndex = lineIndex;
        this.lineCount = lineCount;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        // For the last line, lineIndex + 1 equals the line count, and getLineTop then gives the
        // bottom of the text, so the cursor ends up below all the lines.
        layout.cursorView.setTranslationY(top + layout.textView.getLayout().getLineTop(lineIndex + 1));
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // 如果是最后一行，移除所有行，重置cursor的状态
        if (lineIndex == lineCount - 1) {
            layout.hideLines();
        }
    }
}
