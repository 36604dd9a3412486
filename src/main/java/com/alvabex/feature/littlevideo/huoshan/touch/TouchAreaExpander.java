/*
 * Enlarges the touch area of a child view inside one of its ancestors by given dp amounts per
 * side. getInstance points one shared instance at a child and ancestor pair. expandTouchArea
 * checks that the parent is an ancestor, converts the amounts to pixels and defers the work to a
 * one-shot pre-draw listener on the parent, so the child's position is read after layout. That
 * listener builds an ExpandedTouchDelegate around the child and adds it to the parent's
 * TouchDelegateGroup, creating and installing a group when the parent holds another delegate or
 * none, which replaces that delegate.
 */
package com.alvabex.feature.littlevideo.huoshan.touch;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import com.bytedance.common.utility.UIUtils;


public class TouchAreaExpander {
    private View child;
    private View parent;
    /**
     * One static instance shared by all callers; each getInstance call overwrites its child and
     * parent.
     */
    private static TouchAreaExpander instance;

    public static TouchAreaExpander getInstance(View child, View parent){
        if(instance == null){
            instance = new TouchAreaExpander(child,parent);
        }else{
            instance.child = child;
            instance.parent = parent;
        }

        return instance;
    }

    private TouchAreaExpander(View child, View parent){
        this.child = child;
        this.parent = parent;
    }

    /**
     * True when parent is any ancestor, not only the direct one; false once the chain reaches a
     * null or non-View parent.
     */
    private boolean isDescendant(View child, View parent){
        while (true){
            ViewParent viewParent = child.getParent();
            if(viewParent == parent){
                return true;
            }else if(viewParent instanceof View){
                child = (View)viewParent;
            }else {
                return false;
            }
        }
    }

    public void expandAll(float value){
        expandTouchArea(value,value,value,value);
    }

    public void expandTouchArea(float left, float top, float right, float bottom){
        if(child != null && parent!=null){
            if(true == isDescendant(child,parent)){
                Context context =  child.getContext();
                // UIUtils.dip2Px converts each amount, and the int cast drops any fraction.
                int _left = (int)UIUtils.dip2Px(context,left);
                int _top = (int)UIUtils.dip2Px(context,top);
                int _right = (int)UIUtils.dip2Px(context,right);
                int _bottom = (int)UIUtils.dip2Px(context,bottom);
                ExpandOnPreDraw expandOnPreDraw = new ExpandOnPreDraw(child,parent,_left,_top,_right,_bottom);
                ViewTreeObserver viewTreeObserver = parent.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(expandOnPreDraw);

                // Clearing means a second expand call needs a new getInstance; a non-descendant
                // pair keeps its fields set.
                parent = null;
                child = null;
            }
        }
    }

    class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener{
        private View parent;
        private View child;
        private int left;
        private int right;
        private int top;
        private int bottom;

        public ExpandOnPreDraw(View child, View parent,int left,int top,int right,int bottom){
            this.child = child;
            this.parent = parent;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public boolean onPreDraw() {
            if(parent != null){
                ViewTreeObserver viewTreeObserver = parent.getViewTreeObserver();
                // Removing itself first makes the listener run once, even when no location is
                // found.
                viewTreeObserver.removeOnPreDrawListener(this);
                int lacation[] = UIUtils.getLocationInAncestor(child, parent);
                // A null location skips the expansion; the listener is already removed, so it is
                // not retried.
                if(lacation != null){
                    Rect bonds = new Rect();
                    // Location (30,40), a 100x50 child and 20 px on every side give bounds
                    // (10,20,150,110).
                    bonds.left = lacation[0] - left;
                    bonds.top = lacation[1] - top;
                    bonds.right = lacation[0] + child.getWidth() + right;
                    bonds.bottom = lacation[1] + child.getHeight() + bottom;
                    ExpandedTouchDelegate expandedTouchDelegate =  new ExpandedTouchDelegate(bonds,child);
                    // An existing group keeps its delegates, so repeated expansions on one parent
                    // add up.
                    if(parent.getTouchDelegate() instanceof TouchDelegateGroup){
                        TouchDelegateGroup touchDelegateGroup = (TouchDelegateGroup)parent.getTouchDelegate();
                        touchDelegateGroup.addDelegate(expandedTouchDelegate);
                    }else {
                        TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(parent);
                        touchDelegateGroup.addDelegate(expandedTouchDelegate);
                        parent.setTouchDelegate(touchDelegateGroup);
                    }

                    parent = null;
                    child = null;
                }

            }

            // Returning true lets the current frame draw as usual.
            return true;
        }
    }
}
