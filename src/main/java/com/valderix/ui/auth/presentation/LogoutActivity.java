/*
 * A screen that logs out as soon as it is created. It attaches itself to the injected
 * LogoutPresenter and calls logout. Through LogoutView, the presenter can then send a local
 * broadcast that closes the logged-in screens, or complete the logout, which registers the
 * lifecycle callbacks again, finishes this screen and opens the authentication screen.
 */
package com.valderix.ui.auth.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.ui.auth.presenter.contract.LogoutPresenter;
import com.valderix.ui.auth.presenter.contract.LogoutPresenter.LogoutView;

import javax.inject.Inject;

public class LogoutActivity extends AppCompatActivity implements LogoutView {
  @Inject LogoutPresenter presenter;

  /**
   * Only builds the intent, with no extras, and the caller decides how to start it.
   */
  public static Intent createIntent(Activity activity) {
    Henson.WithContextSetState henson = Henson.with(activity);
    return new LogoutActivity$$IntentBuilder(henson.context).build();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ValderixApplication) getApplication()).appComponent.inject(this);
    setContentView(R.layout.activity_logout);
    presenter.attachView(this);
    // logout is called only after attachView, so the presenter has a view to report back to.
    presenter.logout();
  }

  @Override protected void onDestroy() {
    presenter.detachView();
    super.onDestroy();
  }

  @Override public void onLogoutComplete() {
    ((ValderixApplication) getApplication()).registerLifecycleCallbacks();
    finish();
    AuthenticateActivity.launch(this);
  }

  @Override public void sendCloseAuthenticatedBroadcast() {
    Intent intent = new Intent();
    // LocalBroadcastManager delivers this only inside the app's process, to receivers registered
    // with it for this action.
    intent.setAction("com.valderix.ACTION_CLOSE_AUTHENTICATED_ACTIVITIES");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
