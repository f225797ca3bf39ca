/*
 * Shows promotional content in a WebView that is inflated from a layout into this RelativeLayout
 * and bound through ButterKnife. Content is loaded either as HTML with a base URL or directly from
 * a URL. The URL is stored so the page-finished callback fires only for that page. This layout
 * intercepts every touch event.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;

public class PromoView extends RelativeLayout {

    @BindView(R.id.promo_webview) WebView vPromoWebview;
    public PromoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayout(), this, true);
        // Binding must come after inflation, since it looks up the WebView among the inflated
        // children.
        ButterKnife.bind(this);

        vPromoWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vPromoWebview.getSettings().setJavaScriptEnabled(true);

        vPromoWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Compared with the last URL passed to setPromo. A load that finishes at a
                // different URL, for example after a redirect, does not notify.
                if (onPageFinishedListener != null && url.equals(PromoView.this.url)) {
                    onPageFinishedListener.onPageFinished();
                }
            }
        });
    }

    protected int getLayout() {
        return R.layout.promo;
    }

    /**
     * Returning true keeps every touch from reaching the children, so the WebView itself receives
     * none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    private String url = "";
    public void setPromo(String html, String url) {
        this.url = url;
        // The url serves both as the base URL for relative links and as the history URL.
        vPromoWebview.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
    }

    public void setPromo(String url) {
        this.url = url;
        vPromoWebview.loadUrl(url);
    }
    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    private OnPageFinishedListener onPageFinishedListener;

    public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }
}
