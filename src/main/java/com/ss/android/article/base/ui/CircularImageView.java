package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenretor.android.R;

/**
 * ImageView drawn as a bordered circle, scaled like center crop. With no drawable or a zero border
 * width it draws as a plain ImageView.
 */
public class CircularImageView extends ImageView {

    /** The default scale type. */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    /** The default bitmap config. */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /** The shader for bitmap. */
    private BitmapShader shader;

    /** The bitmap used for shader. */
    private Bitmap bitmap;

    /** The rect of the drawble. */
    private final RectF imageRect = new RectF();

    /**
     * 背景 rect，因为 drawble 有可能小于宽高，所以需要整块背景 view 大小的 rect
     */
    private final RectF viewRect = new RectF();

    /** The bitmpa matrix. */
    private final Matrix matrix = new Matrix();

    /** The image paint. */
    private final Paint imagePaint = new Paint();

    /** The border paint. */
    private final Paint borderPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    /** The color of the border. */
    private int borderColor = Color.BLACK;
    private int secondaryBorderColor = Color.BLACK;
    private int tertiaryBorderColor = Color.BLACK;

    /** The width of the border */
    private int borderWidth = 0;

    /** The inner radius (have to consider the border width). */
    private float innerRadius;

    /** The border radius. */
    private float borderRadius;

    /** The bitmap height. */
    private int bitmapHeight;

    /** The bitmap width. */
    private int bitmapWidth;

    private Resources resources;

    private boolean ready;

    private boolean hasBackground;

    private int backgroundColor;

    /** Whether a shader update was requested before initialization finished. */
    private boolean pendingSetup;

    /**
     * The construcotr.
     *
     * @param context
     *          the context
     * @param attrs
     *          the attrs
     * @param defStyle
     *          the style
     */
    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // super is called because the override ignores every scale type change.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        if(attrs != null) {
            // Only the border width comes from attributes; the colors are set in init.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, 0);
            a.recycle();
        }

        init(context);
    }

    public CircularImageView(Context context) {
        this(context, null, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        resources = context.getResources();

        backgroundColor = Color.argb(128, 0, 0, 0);
        borderColor = resources.getColor(R.color.ssxinmian4);
        // Until ready is set, updateShader only records a request, because the super constructor
        // can set an image before resources and colors exist.
        ready = true;

        // Replays a shader update requested during super construction.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    // The scale type is fixed; the super constructor may call this before fields are set, so it does nothing.
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no border the circle path is skipped, so the image draws as a normal rectangle.
        if (getDrawable() == null || borderWidth <= 0 || bitmap == null) {
            super.onDraw(canvas);
            return;
        }

        // Draw image
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                innerRadius, imagePaint);

        // Draw border
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                borderRadius, borderPaint);

        // Translucent black overlay (alpha 128) inside the border, drawn over the image.
        if(hasBackground) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    innerRadius, backgroundPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and matrix depend on the view size, so they are rebuilt on every size change.
        updateShader();
    }

    /**
     * Get the color of the border.
     *
     * @return The color as an {@link Integer}.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Set the color of the border.
     *
     * @param borderColor
     *          The color of the border.
     */
    public void setBorderColor(int borderColor) {
        // A new color only changes the paint; unlike the width, no shader rebuild is needed.
        if(borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Get the width of the border.
     *
     * @return The width in pixel as an {@link Integer}.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border.
     *
     * @param borderWidth
     *          The width as an integer in pixel.
     */
    public void setBorderWidth(int borderWidth) {
        if(borderWidth == this.borderWidth) {
            return;
        }

        // The width moves both radii and the image rect, so the whole shader is rebuilt.
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The drawable is flattened to a bitmap for the shader. The result is null when it cannot
        // be converted.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Get the bitmap from the drawable.
     *
     * @param drawable
     *          The drawable which should be converted
     * @return The bitmap or null;
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) { // 如果本来就是 BitmapDrawable，直接取其 bitmap
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so one pixel of its color is enough; the
                // scale matrix stretches it over the circle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // On out-of-memory, updateShader returns early and onDraw draws as a plain ImageView.
            return null;
        }
    }

    /**
     * Update the bitmap shader.
     */
    private void updateShader() {
        if(!ready) {
            pendingSetup = true;
            return;
        }
        // Without a bitmap nothing is recomputed; onDraw then draws as a plain ImageView.
        if(bitmap == null) {
            return;
        }

        // Create bitmap shader
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Set paint of the bitmap
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);


        // Set paint of the border
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        // Store dimensions
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0f, 0f, getWidth(), getHeight());
        // The stroke is centred on its radius, so half the width is taken off each side. For
        // example, a 100x80 view with width 4 gives radius 38, with the stroke covering 36..40.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth)  / 2.0f);

        // The image rect is inset by the border on every side: 100x80 with width 4 gives 92x72, so
        // innerRadius is 36 and meets the stroke's inner edge.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        innerRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    /**
     * Take appripriate bounds for bitmap and apply it.
     */
    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Scale the bitmap to fill the image rect and center it.
        matrix.set(null);

        // Compares aspect ratios without division. A wider bitmap is scaled to the height and
        // centred horizontally, otherwise to the width. For example, 200x100 into 92x72 gives
        // scale 0.72 and dx -26.
        if(bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        // Do dx + 0.5f because float are trimmed to integer values. The 0.5 will round the value.
        matrix.setScale(scale, scale);
        // The border width is added because imageRect starts at (borderWidth, borderWidth).
        matrix.postTranslate((int) (dx + 0.5f) + (int)(borderWidth + 0.5f), (int) (dy + 0.5f) + (int)(borderWidth + 0.5f));
        shader.setLocalMatrix(matrix);
    }

}
