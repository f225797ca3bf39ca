/*
 * ImageView that tells a listener about each bitmap passed to setImageBitmap.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebImageView extends ImageView {
    public WebImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(final Context context) {
        super(context);
    }

    /**
     * Told each bitmap set on the view.
     */
    public interface OnBitmapChangeListener
    {
        void onBitmapChange(Bitmap bitmap);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // The listener runs after the bitmap is applied and receives the same object. Images set
        // through setImageDrawable or setImageResource do not notify.
        super.setImageBitmap(bm);
        if (bitmapChangeListener != null) {
            bitmapChangeListener.onBitmapChange(bm);
        }
    }

    private OnBitmapChangeListener bitmapChangeListener;

    public void setBitmapChangeListener(final OnBitmapChangeListener bitmapChangeListener) {
        this.bitmapChangeListener = bitmapChangeListener;
    }
}
