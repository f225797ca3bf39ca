/*
 * android.widget.RatingBar that reports the rating to a listener during touch interaction, in
 * addition to the platform's own rating callbacks.
 */
package com.valderix.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RatingBar extends android.widget.RatingBar {

    /**
     * Told the rating while the bar is pressed.
     */
    public interface OnProgressChangeListener
    {
        void onProgressChange(float rating);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context) {
        super(context);
    }

    /**
     * When the platform handler does not consume the event, false is returned and no callback
     * runs. Otherwise the listener gets the current rating on each handled event while the bar is
     * pressed, so a drag yields a stream of values. The up event clears the pressed state, so
     * release itself does not notify.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!super.onTouchEvent(event)) {
            return false;
        } else if (isPressed() && progressChangeListener != null) {
            progressChangeListener.onProgressChange(getRating());
        }
        return true;
    }

    private OnProgressChangeListener progressChangeListener;

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.progressChangeListener = onProgressChangeListener;
    }
}
