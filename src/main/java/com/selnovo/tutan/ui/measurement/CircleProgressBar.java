/*
 * Draws a square ring widget made of several layers, from the outside in: an outer stroked circle,
 * a track ring, a filled middle disc with a shadow, a progress arc that starts at the bottom, and
 * two centred lines of text. The constructor reads XML attributes into fields and builds one Paint
 * per layer. onMeasure forces the view to be square and computes three bounding rectangles from
 * the two stroke widths. onDraw only reads those rectangles, so layout must run before the first
 * draw. Setters change fields and request a redraw, and a touch-down inside the middle bounds
 * calls the registered listener.
 */
package com.selnovo.tutan.ui.measurement;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selnovo.tutan.R;

/**
 * Custom {@link View} that draws a simple determinate circular progress bar.
 *
 */
public class CircleProgressBar extends View {

    /**
     * Width of both the track and the progress arc. onMeasure also uses it to inset the track and
     * middle rectangles.
     */
    private float strokeWidth = 4;
    /**
     * Uses the same units as max. The arc sweep is 360 * progress / max, and any value above max
     * switches the arc to overflowColor.
     */
    private float progress = 0;
    private int min = 0;
    private int max = 100;
    /**
     * Text size in pixels for the top line. It is applied to the paint on every draw, so a new
     * value shows on the next redraw.
     */
    private int topMiddleTextSize = 100;
    private int bottomMiddleTextSize = 100;
    private String topMiddleText = "";
    private String bottomMiddleText = "";

    // Start the progress at 6 o'clock.
    private int startAngle = 90;

    private int progressBarColor = Color.DKGRAY;
    /**
     * Blur radius passed to setShadowLayer on the middle disc. A radius of 0 removes the shadow
     * layer.
     */
    private int middleCircleshadow = 0;
    private int trackColor = Color.GRAY;
    private int middleColor = Color.BLACK;
    private int outerColor = Color.BLACK;
    /**
     * Width of the outer ring. It also pushes every inner rectangle inward by this amount.
     */
    private float outerStrokeWidth = 30;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint middlePaint;
    private Paint outerPaint;

    private Paint topTextPaint;
    private Paint bottomTextPaint;

    /**
     * These three rectangles are allocated once in init and refilled in onMeasure, so onDraw
     * allocates nothing for geometry.
     */
    private RectF progressBounds;
    private RectF middleBounds;
    private RectF outerBounds;

    /**
     * Set through setMiddleButtonListener and called from onTouchEvent on a touch-down inside
     * middleBounds.
     */
    private OnCircleProgressBarMiddleButtonListener middleButtonListener;

    public interface OnCircleProgressBarMiddleButtonListener {

        void onMiddleButtonClick();

    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init must run first because the setLayerType call below passes middlePaint, which init
        // creates.
        init(context, attrs);
        // Software rendering lets the setShadowLayer shadow on middlePaint
        // show up on the filled oval, which hardware-accelerated canvases skip for shapes on many
        // API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, middlePaint);
    }

    private void init(Context context, AttributeSet attrs) {

        progressBounds = new RectF();
        middleBounds = new RectF();
        outerBounds = new RectF();

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            // An absent attribute keeps the default declared above.
            strokeWidth = array.getDimension(R.styleable.CircleProgressBar_progressStrokeWidth, strokeWidth);
            progress = array.getFloat(R.styleable.CircleProgressBar_progress, progress);
            middleCircleshadow = array.getInt(R.styleable.CircleProgressBar_middleCircleShadow, middleCircleshadow);
            progressBarColor = array.getInt(R.styleable.CircleProgressBar_progressBarColor, progressBarColor);
            min = array.getInt(R.styleable.CircleProgressBar_min, min);
            max = array.getInt(R.styleable.CircleProgressBar_max, max);
            middleColor = array.getInt(R.styleable.CircleProgressBar_middleColor, middleColor);
            outerColor = array.getInt(R.styleable.CircleProgressBar_outerColor, outerColor);
            outerStrokeWidth = array.getDimension(R.styleable.CircleProgressBar_outerStrokeWidth, outerStrokeWidth);
            trackColor = array.getInt(R.styleable.CircleProgressBar_trackColor, trackColor);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            array.recycle();
        }

        // Setup track paint
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        // STROKE style makes drawOval paint only a ring of strokeWidth, not a filled disc.
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        // Setup progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressBarColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Assigned here and read only by updateArcColor, when progress exceeds max.
        overflowColor = getResources().getColor(cz.garrimex.sazkamobil.R.color.red);

        // Setup middle circle paint
        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middlePaint.setColor(middleColor);
        middlePaint.setStyle(Paint.Style.FILL);

        // Setup outer circle paint
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerStrokeWidth);

        topTextPaint = new Paint();
        topTextPaint.setColor(getResources().getColor(cz.garrimex.sazkamobil.R.color.yellow));
        topTextPaint.setTextSize(topMiddleTextSize);
        // CENTER alignment makes the x passed to drawText the horizontal midpoint of the text.
        topTextPaint.setTextAlign(Paint.Align.CENTER);

        bottomTextPaint = new Paint();
        bottomTextPaint.setColor(getResources().getColor(cz.garrimex.sazkamobil.R.color.yellow));
        bottomTextPaint.setTextSize(bottomMiddleTextSize);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = canvas.getHeight();
        float width = canvas.getWidth();
        float minSize = Math.min(width, height);

        // Draw the outer circle
        canvas.drawOval(outerBounds, outerPaint);

        // Draw the track
        canvas.drawOval(progressBounds, trackPaint);

        // Draw the middle circle
        middlePaint.setShadowLayer(middleCircleshadow, 0, 0, Color.BLACK);
        canvas.drawOval(middleBounds, middlePaint);

        // Draw the arc
        float arcAngle = 360 * progress / max;

        // The colour must be chosen right before drawArc so it reflects the current progress.
        updateArcColor();
        canvas.drawArc(progressBounds, startAngle, arcAngle, false, progressPaint);

        // Draw Text to top middle of the screen
        topTextPaint.setTextSize(topMiddleTextSize);
        // The baseline sits half a text size above the vertical centre. For a 300 px view and size
        // 100, the top line's baseline is at y = 100, and the bottom line mirrors it at y = 200.
        canvas.drawText(topMiddleText, canvas.getWidth() / 2, canvas.getHeight() / 2 - topTextPaint.getTextSize() / 2, topTextPaint);

        // Draw Text to bottom middle of the screen
        bottomTextPaint.setTextSize(bottomMiddleTextSize);
        canvas.drawText(bottomMiddleText, canvas.getWidth() / 2, canvas.getHeight() / 2 + topTextPaint.getTextSize() / 2, bottomTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED. The smaller side wins, so 400x300 becomes 300x300.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);

        // A stroke is centred on its path, so the track path is inset by the outer ring plus half
        // the track stroke. This places the track band right inside the outer ring.
        float left = outerStrokeWidth + strokeWidth / 2;
        float top = outerStrokeWidth + strokeWidth / 2;
        float right = min - outerStrokeWidth - strokeWidth / 2;
        float bottom = min - outerStrokeWidth - strokeWidth / 2;
        progressBounds.set(left, top, right, bottom);

        // Inset to the inner edge of the track, so the middle disc fills exactly the space inside
        // the track. With min 300, outer 30 and stroke 4, the rectangles are outer 15..285, track
        // 32..268 and middle 34..266.
        left = outerStrokeWidth + strokeWidth;
        top = outerStrokeWidth + strokeWidth;
        right = min - strokeWidth - outerStrokeWidth;
        bottom = min - strokeWidth - outerStrokeWidth;
        middleBounds.set(left, top, right, bottom);

        // Half the outer stroke keeps the outer ring's band between 0 and outerStrokeWidth, flush
        // with the view edge.
        left = outerStrokeWidth / 2;
        top = outerStrokeWidth / 2;
        right = min - outerStrokeWidth / 2;
        bottom = min - outerStrokeWidth / 2;
        outerBounds.set(left, top, right, bottom);

    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // requestLayout is needed because onMeasure derives all three rectangles from strokeWidth.
        requestLayout();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * ObjectAnimator in setProgressWithAnimation calls this setter by reflection on every frame,
     * and each call triggers a redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgressBarColor() {
        return progressBarColor;
    }

    public void setProgressBarColor(int progressBarColor) {
        this.progressBarColor = progressBarColor;

        // Set track color with default alpha channel
        trackPaint.setColor(scaleColorAlpha(progressBarColor, 0.3f));
        progressPaint.setColor(progressBarColor);
        invalidate();
        requestLayout();
    }

    public int getMiddleCircleshadow() {
        return middleCircleshadow;
    }

    public void setMiddleCircleshadow(int middleCircleshadow) {
        this.middleCircleshadow = middleCircleshadow;
    }

    /**
     *
     *  Get new color by changing old color alpha channel.
     * @param color input color
     * @param factor alpha channel factor.
     */
    public int scaleColorAlpha(int color, float factor) {
        // Only the alpha channel is scaled and the RGB channels are kept. Factor 0.5 on alpha 200
        // yields alpha 100.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setProgressWithAnimation(float progress) {
        final int progressAnimationTime = 1500;
        // With only an end value given, the animator reads the start through getProgress. It then
        // eases from that value to the target over 1.5 s, slowing near the end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(progressAnimationTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int iX = (int) event.getX();
        int iY = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A zero-size rectangle at the touch point. RectF.intersects uses strict comparisons,
            // so the point must lie strictly inside middleBounds. The test is rectangular, so the
            // corners outside the disc also count as hits.
            Rect touchRect = new Rect(iX, iY, iX, iY);
            RectF middleRectF = new RectF(touchRect);

            if (RectF.intersects(middleBounds, middleRectF)) {
                middleButtonListener.onMiddleButtonClick();
            }
        }

        return super.onTouchEvent(event);
    }

    public int getTopMiddleTextSize() {
        return topMiddleTextSize;
    }

    public void setTopMiddleTextSize(int textSize) {
        // Read in onDraw only, so the new size appears at the next redraw.
        topMiddleTextSize = textSize;
    }

    public String getTopMiddleText() {
        return topMiddleText;
    }

    public void setTopMiddleText(String topMiddleText) {
        this.topMiddleText = topMiddleText;
    }

    public int getBottomMiddleTextSize() {
        return bottomMiddleTextSize;
    }

    public void setBottomMiddleTextSize(int textSize) {
        bottomMiddleTextSize = textSize;
    }

    public String getBottomMiddleText() {
        return bottomMiddleText;
    }

    public void setBottomMiddleText(String bottomMiddleText) {
        this.bottomMiddleText = bottomMiddleText;
    }

    private int overflowColor;

    public OnCircleProgressBarMiddleButtonListener getMiddleButtonListener() {
        return middleButtonListener;
    }

    public void setMiddleButtonListener(OnCircleProgressBarMiddleButtonListener middleButtonListener) {
        this.middleButtonListener = middleButtonListener;
    }

    private void updateArcColor() {
        // Progress exactly equal to max still uses the normal bar colour.
        if (progress > max) {
            progressPaint.setColor(overflowColor);
        } else {
            progressPaint.setColor(progressBarColor);
        }
    }

}
