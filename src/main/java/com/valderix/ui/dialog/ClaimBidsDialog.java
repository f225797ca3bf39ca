/*
 * Shows an alert with the claim position and count taken from the arguments; the claim button
 * posts to the claim-bids endpoint. On success a user reload task from the injected provider runs,
 * and on failure a toast shows the server's error message or a general one. The request outlives
 * the dialog, so its handlers use only the application context and the injected fields.
 */
package com.valderix.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.R;
import com.valderix.ValderixApplication;
import com.valderix.http.ApiClient;
import com.valderix.user.UserUpdaterTask;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Provider;

import cz.msebera.android.httpclient.Header;

/**
 * Offers the free bids the user can claim now: claim number index of total. Claiming asks the
 * server for them and then reloads the user, whose bid counter tells the host what to show next.
 */
public class ClaimBidsDialog extends DialogFragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_TOTAL = "total";

    /**
     * Both are injected in onCreate, before any button can be tapped.
     */
    @Inject
    ApiClient apiClient;
    @Inject
    Provider<UserUpdaterTask> userUpdaterTaskProvider;

    public static ClaimBidsDialog newInstance(int index, int total) {
        ClaimBidsDialog dialog = new ClaimBidsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_INDEX, index);
        arguments.putInt(ARG_TOTAL, total);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.claim_bids_title)
                .setMessage(getString(R.string.claim_bids_message, arguments.getInt(ARG_INDEX), arguments.getInt(ARG_TOTAL)))
                .setPositiveButton(R.string.claim_bids_claim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        claim();
                    }
                })
                .setNegativeButton(R.string.claim_bids_later, null)
                .create();
    }

    private void claim() {
        // The application context stays valid after the dialog and its activity are gone.
        final android.content.Context context = getActivity().getApplicationContext();
        // The request is sent with no JSON body.
        apiClient.post("/api/v1/user/claim-bids", (JSONObject) null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reloaded user carries the new bid count.
                userUpdaterTaskProvider.get().execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String message = context.getString(R.string.claim_bids_failed);
                // A body such as {"error":{"message":"..."}} replaces the default text; a missing
                // key or a non-JSON body throws JSONException and the default stays.
                if (responseString != null) {
                    try {
                        message = new JSONObject(responseString).getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        // no error body: keep the general message
                    }
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
