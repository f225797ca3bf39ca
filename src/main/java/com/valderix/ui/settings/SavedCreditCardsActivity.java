/*
 * Shows the signed-in user's saved credit cards in a list, with a toolbar whose up arrow goes
 * back. onCreate sets the layout, receives the session and helpers by injection and binds the
 * views. It then gives the session's card list to an adapter whose delete taps go to a
 * CardDeleteListener, and an empty-state view replaces the list when there are no cards. onDestroy
 * dismisses any progress dialog still showing.
 */
package com.valderix.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.user.CreditCard;
import com.valderix.tasks.RemoveCreditCardTaskFactory;
import com.valderix.tracking.events.EventTracker;

import java.util.HashMap;

import javax.inject.Inject;

public class SavedCreditCardsActivity extends AppCompatActivity {
  @BindView(R.id.action_bar) Toolbar toolbar;
  @BindView(R.id.list_view) ListView listView;
  @BindView(R.id.list_empty) View listEmpty;
  @BindView(R.id.text) TextView listEmptyText;

  @Inject Session session;
  @Inject EventTracker eventTracker;
  @Inject RemoveCreditCardTaskFactory removeCreditCardTaskFactory;

  HashMap<Long, Integer> itemTops = new HashMap<>();

  ArrayAdapter<CreditCard> adapter;
  ProgressDialog progressDialog;

  /**
   * Gets the context through Henson and starts the screen with an Intent that carries no extras.
   */
  public static void start(Activity activity) {
    Henson.WithContextSetState withContext = Henson.with(activity);
    activity.startActivity(new SavedCreditCardsActivity$$IntentBuilder(withContext.context).build());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which throws if any required view is
    // missing.
    setContentView(R.layout.settings_activity_saved_credit_cards);
    ((ValderixApplication) getApplication()).appComponent.inject(this);

    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    // This is non-null because setSupportActionBar installed the toolbar just before.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(getString(R.string.settings_credit_cards_activity_title));
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);

    listEmptyText.setText(getString(R.string.settings_empty_credit_card_list));

    // This reads session.user, so the injection above must already have run.
    adapter = new CreditCardAdapter(this, session.user.creditCards, new CardDeleteListener(this));

    listView.setAdapter(adapter);
    // The list view shows this empty view in its place whenever the adapter has no items.
    listView.setEmptyView(listEmpty);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow acts like Back and returns true to consume the event, while every other
        // item goes to the superclass.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onDestroy() {
    // A removal still running keeps its callback; the dialog goes with this screen.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    super.onDestroy();
  }
}
