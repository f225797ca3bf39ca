/*
 * Button-like frame that shows a top message and an optional bottom message from an inflated
 * layout. Every constructor calls init, which inflates the layout and looks up the root container
 * and both text views. It then applies the binTopMessage and binBottomMessage attributes. The
 * bottom line is made visible only when a bottom message is given. Click listeners are forwarded
 * to the inner root container, so clicks register on that child rather than on this frame.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valderix.R;

public class BinButton extends FrameLayout {
    private String topMessage;
    private String bottomMessage;

    private View rootContainer;
    private TextView topText;
    private TextView bottomText;

    public BinButton(Context context) {
        super(context);
        init(null);
    }

    public BinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BinButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BinButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout must contain root_container, topText and bottomText, or the lookups below
        // return null and later calls fail.
        inflate(getContext(), R.layout.layout_bin_button_redesign, this);

        rootContainer = findViewById(R.id.root_container);
        topText = (TextView) findViewById(R.id.topText);
        bottomText = (TextView) findViewById(R.id.bottomText);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BinButton);
            topMessage = typedArray.getString(R.styleable.BinButton_binTopMessage);
            bottomMessage = typedArray.getString(R.styleable.BinButton_binBottomMessage);

            typedArray.recycle();
        }

        // An empty top message leaves the layout's own top text in place.
        if (!TextUtils.isEmpty(topMessage)) {
            topText.setText(topMessage);
        }

        // The bottom text is only shown here, never hidden, so its starting visibility comes from
        // the layout.
        if (!TextUtils.isEmpty(bottomMessage)) {
            bottomText.setText(bottomMessage);
            bottomText.setVisibility(VISIBLE);
        }

        setClickable(true);
    }

    public String getMessageTop() {
        return topText.getText().toString();
    }

    /**
     * Setting the top message hides the bottom line, so a caller that wants both must call
     * setMessageBottom after this.
     */
    public void setMessageTop(String message) {
        topText.setText(message);

        bottomText.setVisibility(GONE);
        invalidate();
    }

    /**
     * This returns the text even when the bottom line is hidden.
     */
    public String getMessageBottom() {
        return bottomText.getText().toString();
    }

    /**
     * A null or empty message hides the bottom line but keeps its previous text.
     */
    public void setMessageBottom(String message) {
        if (!TextUtils.isEmpty(message)) {
            bottomText.setText(message);
            bottomText.setVisibility(VISIBLE);
        } else {
            bottomText.setVisibility(GONE);
        }

        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the inner container, so a listener set on this frame never fires.
        rootContainer.setOnClickListener(l);
    }
}
