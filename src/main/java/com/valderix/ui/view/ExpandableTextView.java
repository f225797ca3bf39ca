/*
 * TextView that shortens long text to at most visibleCharacters characters, cut back to the last
 * space, and adds "... " and a clickable link, "More" unless an attribute or setter names it.
 * Tapping the link sets bypassTruncation and calls setText again with the full original text. The
 * flag lets that one call through untruncated and is then cleared. Attributes set the character
 * limit (default 100) and the link label.
 */
package com.valderix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valderix.R;

public class ExpandableTextView extends TextView {
    private String moreButtonName;

    private int visibleCharacters = 100;
    /**
     * The buffer type of the latest setText, reused when the link restores the full text.
     */
    TextView.BufferType bufferType;

    /**
     * Static. Once set, the next setText on any instance skips truncation and then clears the
     * flag.
     */
    static boolean bypassTruncation = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
        visibleCharacters = typedArray.getInt(R.styleable.ExpandableTextView_expandableVisibleCharacters, visibleCharacters);

        moreButtonName = typedArray.getString(R.styleable.ExpandableTextView_expandableMoreButtonName);
        if (TextUtils.isEmpty(moreButtonName)) {
            moreButtonName = "More";
        }

        typedArray.recycle();
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType textBufferType) {
        bufferType = textBufferType;

        if (bypassTruncation) {
            super.setText(text, textBufferType);
            bypassTruncation = false;
        } else {
            // For example, a limit of 10 and "Hello there world" give "Hello ther", cut at the
            // space at index 5 to "Hello... More", with only "More" clickable.
            if (text != null && text.length() > visibleCharacters) {
                CharSequence visibleText = text.subSequence(0, visibleCharacters);

                // Cut at the last space so no word is split
                int lastSpace = visibleText.length();
                // The loop stops before index 0, so a leading space is never used. With no space
                // at all, lastSpace stays at the limit and the cut falls inside a word.
                for (int i = visibleText.length() - 1; i > 0; i--) {
                    if (visibleText.charAt(i) == ' ') {
                        lastSpace = i;
                        break;
                    }
                }

                visibleText = visibleText.subSequence(0, lastSpace) + "... ";
                SpannableString shortened = new SpannableString(visibleText + moreButtonName);

                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // This setText shows the text in full and clears the flag again.
                        bypassTruncation = true;
                        // The span captures the full text passed to this call, so expanding shows
                        // it even after later truncations of other text.
                        ExpandableTextView.this.setText(text, bufferType);
                        ExpandableTextView.this.requestFocusFromTouch();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // The link is drawn without an underline, in the blue_bidpack_dark colour.
                        ds.linkColor = getResources().getColor(R.color.blue_bidpack_dark);
                    }
                };

                // The span starts right after "... ", so only the button name responds to taps.
                shortened.setSpan(span, visibleText.length(),
                        shortened.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without a link movement method, taps on a ClickableSpan inside a TextView are
                // not delivered.
                setMovementMethod(LinkMovementMethod.getInstance());
                super.setText(shortened, textBufferType);
            } else {
                // Text at or under the limit, or null, is set unchanged and gets no link.
                super.setText(text, textBufferType);
            }
        }
    }

    /**
     * The new limit applies from the next setText; the text already shown is not shortened again.
     */
    public void setVisibleCharacters(int visibleCharacters) {
        this.visibleCharacters = visibleCharacters;
    }

    /**
     * The new name appears only on text set after this call.
     */
    public void setMoreButtonName(String moreButtonName) {
        this.moreButtonName = moreButtonName;
    }
}
