/*
 * The sign-in entry screen: it offers login and signup and leaves every decision to an injected
 * AuthPresenter by acting as its AuthView. onCreate registers a receiver for the app-local
 * attribution-data broadcast, which is passed on to the presenter, then injects, inflates, binds
 * and attaches the view. The presenter then tells the screen to show or hide a flyer web page, to
 * put one of three value-proposition layouts in a shared container, to hide progress and to
 * navigate. onDestroy detaches the presenter, unregisters the receiver and sets a flag that the
 * value-proposition WebView callbacks check.
 */
package com.valderix.ui.auth.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.ui.auth.presenter.contract.AuthPresenter;
import com.valderix.ui.learn.LearnActivity;

import javax.inject.Inject;

public class AuthenticateActivity extends AppCompatActivity implements AuthPresenter.AuthView {

    @Inject
    AuthPresenter presenter;

    @BindView(R.id.flyer_webview)
    WebView webView;
    @BindView(R.id.progress_view)
    ViewGroup progressBar;
    @BindView(R.id.value_proposition_container)
    ViewGroup valuePropositionContainer;

    /**
     * Set to true on Activity.onDestroy(). If onDestroy() has been called before
     * a callback from WebView is made, no action should be performed.
     */
    private boolean destroyed;

    /**
     * A receiver registered without a handler gets its broadcasts on the main thread, so onReceive
     * cannot run before onCreate has finished injecting the presenter.
     */
    private BroadcastReceiver loadDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("APPSFLYER_LOAD_DATA_DONE")) {
                presenter.onAppsFlyerDataLoaded();
            }
        }
    };

    /**
     * NEW_TASK together with CLEAR_TASK removes the activities already in the task, so this screen
     * becomes its only one, with the given uri as the intent data.
     */
    public static void launchWithUri(Activity activity, Uri uri) {
        activity.startActivity(Henson.with(activity)
                .authenticateActivity()
                .build()
                .setData(uri)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Starts the screen on top of the current task with no data and no flags.
     */
    public static void launch(Activity activity) {
        activity.startActivity(Henson.with(activity)
                .authenticateActivity()
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter("APPSFLYER_LOAD_DATA_DONE");
        // The broadcast comes from this app only (API 34+ targets must say so).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
            registerReceiver(loadDataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loadDataReceiver, filter);
        }

        // The presenter is injected after super.onCreate, and attachView comes after
        // ButterKnife.bind because the presenter's callbacks work on the bound views.
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getApplication()).appComponent.inject(this);

        setContentView(R.layout.activity_authenticate);
        ButterKnife.bind(this);

        presenter.attachView(this);
    }

    /**
     * The click only forwards to the presenter, which chooses what to open through openLogin or
     * openLearn.
     */
    @OnClick(R.id.loginButton)
    public void onLoginClick() {
        presenter.onLoginClicked();
    }

    @OnClick(R.id.signupButton)
    public void onSignupClick() {
        presenter.onSignupClicked();
    }

    @Override
    public void openLogin() {
        LoginActivity.start(this);
    }

    @Override
    public void openLearn() {
        LearnActivity.start(this);
    }

    /**
     * hideProgress and hideLoading both hide the same progress container.
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideFlyer() {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showFlyer(String url) {
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // and it is switched on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // A finished load hides the progress. A failed load hides both the progress and the flyer,
        // so nothing from the flyer stays on screen.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }
        };

        webView.setWebViewClient(webViewClient);
        // The WebView is made visible again before loading, because an earlier hideFlyer call may
        // have hidden it.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void showWarehouseValueProposition() {
        // Each show*ValueProposition method empties the container first, so only one proposition
        // layout is ever present.
        valuePropositionContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.layout_value_proposition_warehouse, valuePropositionContainer);

        // Glide.with(this) ties both image loads to this activity's lifecycle.
        Glide.with(this).load(R.drawable.value_proposition_warehouse_fg)
                .centerCrop()
                .into((ImageView) valuePropositionContainer.findViewById(R.id.value_proposition_warehouse_fg));

        Glide.with(this).load(R.drawable.value_proposition_warehouse_bg)
                .centerCrop()
                .into(((ImageView) valuePropositionContainer.findViewById(R.id.value_proposition_warehouse_bg)));
    }

    @Override
    public void showWebValueProposition(String url) {
        valuePropositionContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.layout_value_proposition_web, valuePropositionContainer);
        final WebView valuePropositionWebView = (WebView) valuePropositionContainer.findViewById(R.id.value_proposition_webview);
        final ProgressBar pageProgressBar = (ProgressBar) valuePropositionContainer.findViewById(R.id.progress_bar);
        // INVISIBLE keeps the page's layout space while the progress bar shows; the page is
        // revealed only once loading finishes.
        valuePropositionWebView.setVisibility(View.INVISIBLE);
        valuePropositionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The destroyed check stops the callback from touching views after onDestroy.
                if (destroyed) {
                    return;
                }
                pageProgressBar.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later, the change from progress bar to page is animated by a
                    // delayed transition on the container.
                    TransitionManager.beginDelayedTransition(valuePropositionContainer);
                }
                valuePropositionWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (destroyed) {
                    return;
                }
                /* fall back to the warehouse image */
                showWarehouseValueProposition();
            }
        });
        valuePropositionWebView.loadUrl(url);
    }

    @Override
    public void showControlValueProposition() {
        // The control variant only inflates its layout; it loads no images and no page.
        valuePropositionContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.layout_value_proposition_control, valuePropositionContainer);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first so it makes no more view calls. The receiver is then
        // unregistered, and destroyed is set before super.onDestroy so late WebView callbacks see
        // it.
        presenter.detachView();
        unregisterReceiver(loadDataReceiver);
        destroyed = true;
        super.onDestroy();
    }
}
