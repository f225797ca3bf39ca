/*
 * ImageView drawn on top of two stroked circles in one colour. The inner circle sits at the view's
 * half-size minus the stroke width. The ring's radius grows by animationProgress. On press, an
 * ObjectAnimator drives the "animationProgress" property from its current value up to strokeWidth,
 * and on release from strokeWidth down to 0. Each step calls setAnimationProgress, which redraws.
 * onSizeChanged derives the centre and both radii from the view size, and init sets the stroke
 * width (4dp by default) and colour from attributes.
 */
package com.valderix.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.valderix.R;

public class CircleButton extends ImageView {
    private int color = Color.BLACK;
    private int centerX;
    private int centerY;
    /**
     * This paint never gets a stroke width, so it stays at 0, which Android draws as a hairline.
     */
    private Paint innerPaint;
    private Paint outerPaint;
    private int outerRadius;
    private int ringRadius;
    private int strokeWidth;
    /**
     * The extra ring radius in pixels, between 0 and strokeWidth, set by pressAnimator.
     */
    private float animationProgress;
    private ObjectAnimator pressAnimator;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // The inner colour is reset to the stored colour on every press change.
        if (innerPaint != null) {
            innerPaint.setColor(color);
        }

        if (pressed) {
            pressAnimator.setFloatValues(animationProgress, strokeWidth);
            pressAnimator.start();
        } else {
            // Release always starts from strokeWidth, so a release before the press animation ends
            // jumps to full size and shrinks from there.
            pressAnimator.setFloatValues(strokeWidth ,0);
            pressAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, ringRadius + animationProgress, outerPaint);
        canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, innerPaint);

        // super.onDraw comes last, so the image is painted over both circles.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // For example, a 100 px square with stroke 8 gives outerRadius 50, an inner circle at 42
        // and a ring at 38 that grows to 46 when fully pressed.
        ringRadius = outerRadius - strokeWidth - strokeWidth / 2;
    }

    /**
     * This must run after init creates the paints; the inner and outer circles share the colour.
     */
    public void setColor(int color) {
        this.color = color;

        innerPaint.setColor(this.color);
        outerPaint.setColor(this.color);

        invalidate();
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);

        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);

        // A local variable with the same name as the field; its value reaches the field only
        // through setColor below.
        int color = Color.BLACK;
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            color = typedArray.getColor(R.styleable.CircleButton_circleColor, Color.BLACK);
            // The dimension is truncated to whole pixels, so a 4.5 px stroke becomes 4.
            strokeWidth = (int) typedArray.getDimension(R.styleable.CircleButton_circleStrokeWidth, strokeWidth);
            typedArray.recycle();
        }

        setColor(color);

        // The stroke width is set after setColor, because setColor only changes the colour.
        outerPaint.setStrokeWidth(strokeWidth);

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The property name must match setAnimationProgress, which the animator calls by
        // reflection. The 0, 0 values are replaced on each press.
        pressAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        pressAnimator.setDuration(shortAnimTime);
    }
}
