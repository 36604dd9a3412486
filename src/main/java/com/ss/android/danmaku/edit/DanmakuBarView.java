package com.ss.android.danmaku.edit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.ss.android.danmaku.presenter.DanmakuPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The like / dislike panel shown over a tapped danmaku. It appears with an animation at one of
 * six places around the item (touchState: 0 above, 1 below, 2 above right, 3 above left, 4 below
 * right, 5 below left; -1 hidden); a tap on its left half likes and on its right half dislikes,
 * plays the matching animation, sweeps the item's text in the new color and then reports the
 * choice (0 like, 1 dislike) to the listener. It hides after 5 s, or on a touch outside it.
 */
public class DanmakuBarView extends FrameLayout {
    private static final int MSG_HIDE = 0;
    private static final int MSG_HOLD = 1;

    final LottieAnimationView lottieView;
    final SweepTextView sweepView;
    final TextView hintText;
    final Handler handler;
    DiggStateListener actionSender;
    JSONObject appearJson;
    JSONObject likeJson;
    JSONObject dislikeJson;
    LottieComposition appearComposition;
    LottieComposition appearCompositionAlt;
    ValueAnimator slideAnimator;
    int touchState = -1;
    int sweepState;
    int width;
    float endMargin;
    boolean touchHeld;
    boolean alreadyTriggered;
    boolean swipeDisabled;
    private DanmakuPresenter presenter;
    private TouchHandler touchHandler;

    /**
     * Hears the user's choice: 0 like, 1 dislike.
     */
    public interface DiggStateListener {
        void onDiggStateChanged(int state);
    }

    /**
     * Shows every touch of the activity's window to a listener before the window handles it.
     */
    public static class TouchHandler implements InvocationHandler {
        private final Window window;
        private final Window.Callback target;
        private final TouchHandlerListener listener;

        public interface TouchHandlerListener {
            boolean onTouchEvent(MotionEvent event);
        }

        TouchHandler(Window window, TouchHandlerListener listener) {
            this.window = window;
            this.target = window.getCallback();
            this.listener = listener;
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class<?>[]{Window.Callback.class}, this));
        }

        void detach() {
            window.setCallback(target);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("dispatchTouchEvent".equals(method.getName()) && listener.onTouchEvent((MotionEvent) args[0])) {
                return true;
            }
            return method.invoke(target, args);
        }
    }

    public DanmakuBarView(Context context) {
        this(context, null);
    }

    public DanmakuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HIDE) {
                    hide();
                } else if (msg.what == MSG_HOLD) {
                    startHintAnimation();
                }
            }
        };
        lottieView = new LottieAnimationView(context);
        lottieView.setVisibility(GONE);
        lottieView.setOnTouchListener(new DanmuTapListener(this));
        sweepView = new SweepTextView(context);
        sweepView.setVisibility(GONE);
        hintText = new TextView(context);
        hintText.setVisibility(GONE);
        hintText.setOnTouchListener(new DanmuTouchDownListener(this));
        addView(lottieView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sweepView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        endMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        new AnimAssetLoader(this, "danmaku_anim_loader").start();
    }

    public void setPresenter(DanmakuPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnDanmakuCoutinueListener(DiggStateListener listener) {
        actionSender = listener;
    }

    /**
     * The animation json at the asset path, or null.
     */
    JSONObject loadAsset(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The appear animation for places above the item: its "@top" layers.
     */
    JSONObject prepareAsset(JSONObject json) {
        return selectLayers(json, "top");
    }

    JSONObject buildLeftAction(JSONObject json, int variant) {
        return selectLayers(json, "left" + variant);
    }

    JSONObject buildRightAction(JSONObject json, int variant) {
        return selectLayers(json, "right" + variant);
    }

    /**
     * A copy of the animation keeping the shared layers and the layers named "@" + tag; layers
     * named "@" + anything else belong to other placements.
     */
    private static JSONObject selectLayers(JSONObject json, String tag) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject copy = new JSONObject(json.toString());
            JSONArray layers = copy.optJSONArray("layers");
            if (layers != null) {
                JSONArray kept = new JSONArray();
                for (int i = 0; i < layers.length(); i++) {
                    JSONObject layer = layers.optJSONObject(i);
                    String name = layer != null ? layer.optString("nm") : "";
                    if (!name.startsWith("@") || name.equals("@" + tag)) {
                        kept.put(layer);
                    }
                }
                copy.put("layers", kept);
            }
            return copy;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the panel for a tapped item: x is the tap, baseY the edge of the item the panel sits
     * on, position the place (see the class comment), top/left the item's corner.
     */
    public void showDiggView(float x, float baseY, int position, float top, float left, float textSize,
                             CharSequence text, int color) {
        resetDiggView();
        sweepView.setTextColor(color);
        boolean above = position == 0 || position == 2 || position == 3;
        LottieComposition composition = above ? appearCompositionAlt : appearComposition;
        OnCompositionLoadedListener listener;
        if (position == 0) {
            listener = new DanmuTopAnimListener(this, x, baseY, left, top, text, textSize, position);
        } else if (position == 2 || position == 4) {
            listener = new DanmuRightAnimListener(this, x, baseY, left, top, text, textSize, position);
        } else if (position == 3 || position == 5) {
            listener = new DanmuLeftAnimListener(this, x, baseY, left, top, text, textSize, position);
        } else {
            listener = new DanmuCenterAnimListener(this, x, baseY, left, top, text, textSize, position);
        }
        touchState = position;
        if (composition != null) {
            listener.onCompositionLoaded(composition);
        } else if (appearJson != null) {
            LottieComposition.Factory.fromJson(getResources(), above ? prepareAsset(appearJson) : appearJson, listener);
        } else {
            showDanmu(x, baseY, left, top, text, textSize, position);
        }
    }

    /**
     * Places and shows the panel and the item's text copy (the one that is swept).
     */
    void showDanmu(float x, float y, float itemLeft, float itemTop, CharSequence text, float textSize, int index) {
        touchState = index;
        sweepView.setText(text);
        sweepView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        sweepView.setX(itemLeft);
        sweepView.setY(itemTop);
        sweepView.setVisibility(VISIBLE);
        lottieView.setX(x - lottieView.getWidth() / 2f);
        lottieView.setY(y);
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
        width = lottieView.getWidth() > 0 ? lottieView.getWidth() : getWidth();
        attachOutsideTouch();
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
    }

    private void attachOutsideTouch() {
        detachOutsideTouch();
        Activity activity = findActivity(getContext());
        if (activity != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            touchHandler = new TouchHandler(activity.getWindow(), new OutsideTouchListener(this, location[0], location[1]));
        }
    }

    private void detachOutsideTouch() {
        if (touchHandler != null) {
            touchHandler.detach();
            touchHandler = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Plays the like or dislike animation; its end sweeps the text and reports the choice.
     */
    void sendAction(JSONObject action, boolean isLike) {
        sweepState = 1;
        handler.removeMessages(MSG_HIDE);
        LottieComposition.Factory.fromJson(getResources(), action, new DanmuLottieLoadListener(this, isLike));
    }

    void resetTouchState() {
        touchHeld = false;
        alreadyTriggered = false;
        handler.removeMessages(MSG_HOLD);
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }

    /**
     * Slides the hint across the panel; reaching two thirds of the way counts as a hold.
     */
    void startHintAnimation() {
        hintText.setVisibility(VISIBLE);
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ObjectAnimator.ofFloat(hintText, View.TRANSLATION_X, 0f, getWidth() - endMargin);
        slideAnimator.setDuration(1500);
        slideAnimator.addUpdateListener(new DanmuSlideListener(this));
        slideAnimator.start();
    }

    /**
     * Shows the hint that explains the panel.
     */
    public void showLikeGuide() {
        startHintAnimation();
    }

    /**
     * Clears the panel without hiding the layer.
     */
    public void resetDiggView() {
        resetTouchState();
        lottieView.cancelAnimation();
        lottieView.setVisibility(GONE);
        sweepView.setVisibility(GONE);
        hintText.setVisibility(GONE);
        sweepState = 0;
    }

    void hide() {
        touchState = -1;
        handler.removeCallbacksAndMessages(null);
        detachOutsideTouch();
        resetDiggView();
    }

    public void dismiss() {
        hide();
    }

    /**
     * The panel's time is over; the next tapped item may show it.
     */
    public void showNext() {
        if (sweepState == 0) {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hide();
        super.onDetachedFromWindow();
    }
}
