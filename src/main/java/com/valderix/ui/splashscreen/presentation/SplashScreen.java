/*
 * A launch screen that passes the incoming Intent's URI to an injected presenter, which picks the
 * next screen by calling back openRouting or openAuthentication. When the screen was opened from
 * the reminder notification, it also forwards that notification's message. It logs app activation
 * on each resume, and the view is attached in onCreate and detached in onDestroy.
 */
package com.valderix.ui.splashscreen.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.ui.RoutingActivity;
import com.valderix.ui.auth.presentation.AuthenticateActivity;
import com.valderix.ui.splashscreen.presenter.SplashScreenPresenter;
import com.facebook.AppEventsLogger;

import javax.inject.Inject;

public class SplashScreen extends AppCompatActivity implements SplashScreenPresenter.SplashScreenView {
    @Inject SplashScreenPresenter presenter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SplashScreen.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getApplication()).appComponent.inject(this);
        setContentView(R.layout.activity_splash);
        // Attaching comes before handleUri so the view is in place if the presenter calls back
        // right away.
        presenter.attachView(this);

        presenter.handleUri(getIntent().getData());
        
        // handle open from "You forget to use this app"
        String fromWhere = getIntent().getStringExtra("notification_source");
        String notificationMessage = getIntent().getStringExtra("notification_message");
        // Both extras must be present, and putting the literal first keeps a missing source extra
        // from throwing.
        if ("forget_to_user_app_notification".equals(fromWhere) && !TextUtils.isEmpty(notificationMessage)) {
            presenter.handleNotificationMessage(notificationMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public final void openRouting() {
        // Passes the same URI the presenter saw, which is null when the Intent carried no data.
        RoutingActivity.startWithUri(this, getIntent().getData());
    }

    @Override
    public final void openAuthentication() {
        AuthenticateActivity.launchWithUri(this, getIntent().getData());
    }
}
