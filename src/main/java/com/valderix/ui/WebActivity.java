/*
 * Activity that shows a WebViewFragment for the url extra, with realtime and base-class screen
 * tracking turned off. createIntent packs the url and title extras. onCreate and onNewIntent
 * inject them with Dart, and onNewIntent shows a fresh fragment for the new url. showFragment
 * tracks the screen under the title and keeps the fragment, so the back key can walk the page
 * history before leaving.
 */
package com.valderix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.valderix.Henson;
import com.valderix.ui.web.WebViewFragment;

public class WebActivity extends ValdeRixFragmentActivity {

    String url;

    WebViewFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException if the intent has no url extra.
        com.f2prateek.dart.Dart.inject(this);
    }

    @Override
    public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public final boolean isRealtimeEnabled() {
        return false;
    }

    @Override
    public final Fragment createContentFragment() {
        return createWebFragment();
    }

    public static Intent createIntent(Activity activity, String url, String title) {
        Henson.WithContextSetState contextStep = Henson.with(activity);
        WebActivity$$IntentBuilder builder = new WebActivity$$IntentBuilder(contextStep.context);
        builder.url(url);
        // The UrlStep returned by url has no members, so title goes straight into the bundler
        // before the bundle is attached.
        builder.bundler.put("title", title);
        builder.intent.putExtras(builder.bundler.get());
        return builder.intent;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first so Dart reads the new intent's extras and showFragment sees
        // its routed_url.
        setIntent(intent);
        com.f2prateek.dart.Dart.inject(this);
        showFragment(createWebFragment(), title, true);
    }

    private Fragment createWebFragment() {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();

        // url is read when the fragment is created, so this must run after Dart injection.
        arguments.putString("url", url);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        // With isTrackingEnabled false, screen tracking happens here instead, once for each
        // fragment shown, using the title.
        tracker.trackScreen(title, getIntent().getStringExtra("routed_url"));
        // Any fragment passed in must be a WebViewFragment, or this cast throws
        // ClassCastException.
        this.webFragment = (WebViewFragment) fragment;
        super.showFragment(fragment, title, addToBackStack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webFragment != null && webFragment.webView != null
                && webFragment.webView.canGoBack()) {
            webFragment.webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
