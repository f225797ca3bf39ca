/*
 * Draws its drawable through one Matrix built from scale, a zoom on top of the fit-to-view scale,
 * and transX/transY, the offset from the centred position. Pinch, double tap, one-finger moves and
 * ZoomAnimation all change these values and then call applyMatrix, which clamps the offset while
 * zoomed and sets the matrix. At minScale a move is a drag instead: the offset is left unclamped
 * and reported, and lifting the finger hands it to the listener. isResettingZoom swallows touches
 * until a finished ZoomAnimation clears it.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * An image that fits the view and can be pinch- or double-tap-zoomed and panned. At the smallest
 * zoom a one-finger drag moves the whole image and is reported to the OnDragListener (drag to
 * dismiss); horizontal drags are left to an enclosing ViewPager.
 */
public class TouchImageView extends ImageView {

    public interface OnDragListener {
        void onDragUpdate(float dragOffsetX, float dragOffsetY);

        void onDragRelease(TouchImageView view, float dragOffsetX, float dragOffsetY);

        void onDismissRequested();
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final int ZOOM_DURATION_MS = 250;

    /**
     * Lower bound of scale; zoom, double tap and animations all clamp to it, and a scale at or
     * below it counts as unzoomed.
     */
    public float minScale = 1f;
    public int viewWidth;
    public int viewHeight;
    /**
     * While true, touches are consumed without handling, and applyMatrix leaves the offset
     * unclamped so a reset can pass outside the usual bounds.
     */
    public boolean isResettingZoom;

    private OnDragListener dragListener;
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** Zoom relative to the fitted image, and the image offset from its centred position. */
    private float scale = 1f;
    private float transX;
    private float transY;
    private float lastX;
    private float lastY;
    /**
     * Set once a one-finger move at minScale starts; it turns off clamping in applyMatrix so the
     * image can leave the view.
     */
    private boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All drawing goes through the matrix, and other scale types ignore setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so multiplying builds a running
                // zoom; for example, scale 1.2 with factor 1.1 gives 1.32, and zoomTo then clamps
                // to at most 3.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A toggle: any zoom above minScale returns to minScale with a recentre, and
                // otherwise the image zooms to 2.5 around the tap.
                float target = scale > minScale ? minScale : DOUBLE_TAP_SCALE;
                runAnimation(new ZoomAnimation(target, e.getX(), e.getY(), target == minScale));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Dismiss needs the image unzoomed and a fling that is mostly vertical and faster
                // than 3000 px/s. For example, vy 3500 with vx 500 qualifies, but vy 3500 with vx
                // 900 does not, since 4 × 900 = 3600.
                if (scale <= minScale && dragListener != null
                        && Math.abs(velocityY) > 4 * Math.abs(velocityX) && Math.abs(velocityY) > 3000) {
                    dragListener.onDismissRequested();
                    return true;
                }
                return false;
            }
        });
    }

    public void setDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setZoom(float zoom) {
        scale = Math.max(minScale, Math.min(MAX_SCALE, zoom));
        transX = 0;
        transY = 0;
        applyMatrix();
    }

    public void runAnimation(ZoomAnimation animation) {
        postOnAnimation(animation);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        applyMatrix();
    }

    /** Horizontal scrolling is claimed only while zoomed and not at the image edge. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= minScale) {
            return false;
        }
        // Half the overflow is how far the offset may move either way; for example, a 1500 px
        // image in a 1000 px view gives 250. Scrolling toward the left edge is claimed while
        // transX < 250, and toward the right while transX > -250.
        float overflow = (imageWidth() - viewWidth) / 2f;
        return direction < 0 ? transX < overflow : transX > -overflow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isResettingZoom) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a pinch is in progress or more than one finger is down, panning stops, so
                // zoom and pan do not both write the offset.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // When zoomed this is a pan, clamped by applyMatrix. When unzoomed it is a
                    // drag, unclamped, with every step reported to the listener.
                    if (scale > minScale) {
                        transX += dx;
                        transY += dy;
                        applyMatrix();
                    } else {
                        dragging = true;
                        transX += dx;
                        transY += dy;
                        applyMatrix();
                        if (dragListener != null) {
                            dragListener.onDragUpdate(transX, transY);
                        }
                    }
                }
                // Updated on every move, even during a pinch, so the next pan step does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Re-anchors on a finger that stays: if index 0 lifted, the position of pointer 1
                // is used, otherwise that of pointer 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag that began at minScale is released here. The listener decides what
                // follows, and without a listener the image animates back to the centre.
                if (dragging && scale <= minScale) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragRelease(this, transX, transY);
                    } else {
                        runAnimation(new ZoomAnimation(minScale, viewWidth / 2, viewHeight / 2, true));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking the gesture, reports offset 0 and animates
                // back whatever a release would have done.
                if (dragging) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragUpdate(0, 0);
                    }
                    runAnimation(new ZoomAnimation(minScale, viewWidth / 2, viewHeight / 2, true));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float fitScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return 1f;
        }
        // The largest scale that fits both sides. For example, a 2000x1000 image in a 1000x1000
        // view gets min(0.5, 1) = 0.5: it fills the width and leaves 250 px above and below.
        return Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
    }

    private float imageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth() * fitScale() * scale;
    }

    private float imageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight() * fitScale() * scale;
    }

    /** Changes the zoom keeping the image point under (focusX, focusY) in place. */
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(minScale, Math.min(MAX_SCALE, newScale));
        // For example, in a 1000 px view going from scale 1 to 2 with focus at 200 and centre at
        // 500, the centre moves to 200 + 300 × 2 = 800 and transX becomes 300, so the point under
        // the finger stays put.
        float ratio = newScale / scale;
        float centreX = viewWidth / 2f + transX;
        float centreY = viewHeight / 2f + transY;
        transX = focusX + (centreX - focusX) * ratio - viewWidth / 2f;
        transY = focusY + (centreY - focusY) * ratio - viewHeight / 2f;
        scale = newScale;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float width = imageWidth();
        float height = imageHeight();
        // While dragging unzoomed the offset is left as it is, so the image can be pulled out of
        // the view.
        if (!dragging || scale > minScale) {
            // Zoomed images stay over the view: no gap at an edge, centred when smaller.
            float maxX = Math.max(0, (width - viewWidth) / 2f);
            float maxY = Math.max(0, (height - viewHeight) / 2f);
            if (!isResettingZoom) {
                // For example, a 1500 px image in a 1000 px view gives maxX 250, holding transX
                // between -250 and 250; an image narrower than the view gets 0 and stays centred.
                transX = Math.max(-maxX, Math.min(maxX, transX));
                transY = Math.max(-maxY, Math.min(maxY, transY));
            }
        }
        float total = fitScale() * scale;
        imageMatrix.setScale(total, total);
        imageMatrix.postTranslate((viewWidth - width) / 2f + transX, (viewHeight - height) / 2f + transY);
        setImageMatrix(imageMatrix);
    }

    /**
     * Animates the zoom to targetZoom around (focusX, focusY). resetPosition also moves the image
     * back to its centred position (after a drag). Clears isResettingZoom when done.
     */
    public class ZoomAnimation implements Runnable {
        /**
         * Start values are captured when the animation is constructed, so it interpolates from the
         * state at that moment.
         */
        private final long startTime = System.currentTimeMillis();
        private final float startScale = scale;
        private final float startTransX = transX;
        private final float startTransY = transY;
        private final float targetZoom;
        private final float focusX;
        private final float focusY;
        private final boolean resetPosition;
        private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        public ZoomAnimation(float targetZoom, float focusX, float focusY, boolean resetPosition) {
            this.targetZoom = Math.max(minScale, Math.min(MAX_SCALE, targetZoom));
            this.focusX = focusX;
            this.focusY = focusY;
            this.resetPosition = resetPosition;
        }

        @Override
        public void run() {
            // Progress follows the wall clock, so a late frame skips ahead instead of stretching
            // the animation; t reaches 1 at 250 ms.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION_MS);
            float fraction = interpolator.getInterpolation(t);
            // A reset interpolates scale directly and shrinks the offset to 0 on the final frame.
            // Otherwise zoomTo keeps the focus point fixed, and applyMatrix clamps on every frame.
            if (resetPosition) {
                scale = startScale + (targetZoom - startScale) * fraction;
                transX = startTransX * (1 - fraction);
                transY = startTransY * (1 - fraction);
                applyMatrix();
            } else {
                zoomTo(startScale + (targetZoom - startScale) * fraction, focusX, focusY);
            }
            if (dragListener != null && resetPosition) {
                dragListener.onDragUpdate(transX, transY);
            }
            if (t < 1f) {
                postOnAnimation(this);
            } else {
                // Only the last frame clears the flag, so touches stay blocked for the whole
                // animation when a caller has set it.
                isResettingZoom = false;
            }
        }
    }
}
