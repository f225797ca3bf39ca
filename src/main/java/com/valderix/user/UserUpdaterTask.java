/*
 * Fetches the user from the API asynchronously and swaps the parsed result into the shared
 * session; any HTTP or parsing failure leaves the session untouched.
 */
package com.valderix.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valderix.auth.Session;
import com.valderix.http.ApiClient;

import cz.msebera.android.httpclient.Header;

import javax.inject.Inject;

/**
 * Reloads the signed-in user (bid balance, saved cards, shipping form) from the server into the
 * session, e.g. after a purchase. A failed load keeps the user the session has.
 */
public class UserUpdaterTask {
  private final ApiClient api;
  private final Session session;

  @Inject
  public UserUpdaterTask(ApiClient api, Session session) {
    this.api = api;
    this.session = session;
  }

  public void execute() {
    api.get("/api/v1/user", null, new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String body) {
        try {
          // An empty body parses to null, which the check below ignores.
          User user = new Gson().fromJson(body, User.class);
          // The loaded user replaces the session's user only while the session still holds one; if
          // the session has none when the answer lands, the answer is discarded.
          if (user != null && session.user != null) {
            session.user = user;
          }
        } catch (JsonParseException e) {
          // Keeps the user the session has.
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
        // Keeps the user the session has.
      }
    });
  }
}
