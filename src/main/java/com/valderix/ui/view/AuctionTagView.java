/*
 * Compound view that inflates the status tag layout and styles its single TextView from XML
 * attributes. These are the text, a text size in pixels (default 32) and a stroke width (default
 * 10 px). The stroke width sets the view's own padding and a white stroke on the text's
 * GradientDrawable background. It also sets the inner text padding, at twice the stroke width. In
 * the layout editor, binding and styling are skipped and only the inflated layout is shown.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;

public class AuctionTagView extends LinearLayout {
    @BindView(R.id.tag_text) TextView vTextView;

    public AuctionTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.status_tag, this, true);

        if (!isInEditMode()) {
            ButterKnife.bind(this);

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AuctionTagView, 0, 0);
            try {
                vTextView.setText(typedArray.getString(R.styleable.AuctionTagView_tagText));
                // The size is applied in raw pixels, so the 32 default means 32 px, not 32sp.
                vTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.AuctionTagView_tagTextSize, 32));

                int strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AuctionTagView_tagStrokeWidth, 10);
                this.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);

                // The cast requires the tag_text background in the layout to be a
                // GradientDrawable.
                GradientDrawable layoutBackground = (GradientDrawable) vTextView.getBackground();
                layoutBackground.setStroke(strokeWidth, getResources().getColor(R.color.white));

                // For example, a stroke of 10 gives 10 px around the tag and 20 px between the
                // stroke and the text.
                vTextView.setPadding(strokeWidth * 2, strokeWidth * 2, strokeWidth * 2, strokeWidth * 2);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * This relies on the constructor's binding, so it cannot be used in edit mode, where vTextView
     * stays null.
     */
    public void setText(String text) {
        vTextView.setText(text);
    }
}
