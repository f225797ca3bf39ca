/*
 * On attach, picks the value proposition from the experiment variant, then shows or hides the
 * flyer; when campaign data arrives later, the flyer is decided again. Every page address is built
 * on the configured backend host.
 */
package com.valderix.ui.auth.presenter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.http.ServerConfig;
import com.valderix.mvp.base.BasePresenter;
import com.valderix.preferences.AppPreferences;
import com.valderix.ui.auth.presenter.contract.AuthPresenter;

/**
 * The authenticate screen: the value proposition follows the user's experiment variant, and users
 * who came through a tracked campaign (UTM source and campaign stored) see the campaign's flyer.
 */
public class AuthPresenterImpl extends BasePresenter<AuthPresenter.AuthView> implements AuthPresenter {
    static final String VALUE_PROPOSITION_EXPERIMENT = "android_value_proposition";

    private final AppPreferences appPreferences;
    private final Resources resources;
    private final Session session;

    public AuthPresenterImpl(AppPreferences appPreferences, Resources resources, Session session) {
        this.appPreferences = appPreferences;
        this.resources = resources;
        this.session = session;
    }

    @Override
    public void attachView(AuthView view) {
        super.attachView(view);
        // Checked in this order: "warehouse", then "web"; any other variant, or none, gets the
        // control version.
        if (session.experiments.isVariant(VALUE_PROPOSITION_EXPERIMENT, "warehouse")) {
            view.showWarehouseValueProposition();
        } else if (session.experiments.isVariant(VALUE_PROPOSITION_EXPERIMENT, "web")) {
            view.showWebValueProposition(webUrl("mobile/value-proposition"));
        } else {
            view.showControlValueProposition();
        }
        showFlyer();
    }

    /** The install's campaign data has arrived, so its flyer can be shown now. */
    @Override
    public void onAppsFlyerDataLoaded() {
        // Campaign data can arrive after the view is detached; the check skips the flyer then.
        if (view != null) {
            showFlyer();
        }
    }

    @Override
    public void onLoginClicked() {
        // The view is used without a check, so clicks must only come while it is attached.
        view.openLogin();
    }

    @Override
    public void onSignupClicked() {
        view.openLearn();
    }

    private void showFlyer() {
        String utmSource = appPreferences.getUtmSource();
        String utmCampaign = appPreferences.getUtmCampaign();
        // Both values must be non-empty. If either is missing, the flyer and the progress are both
        // hidden.
        if (!TextUtils.isEmpty(utmSource) && !TextUtils.isEmpty(utmCampaign)) {
            // Uri.encode escapes each value, so a source like "a b" is sent as "a%20b", and an "&"
            // cannot split the query.
            view.showFlyer(webUrl("mobile/flyer?utm_source=" + Uri.encode(utmSource) + "&utm_campaign=" + Uri.encode(utmCampaign)));
        } else {
            view.hideFlyer();
            view.hideProgress();
        }
    }

    private String webUrl(String path) {
        // The path is appended with no separator added, so the paths here start without a slash.
        return ServerConfig.baseUrl(resources.getString(R.string.backend_hostname)) + path;
    }
}
