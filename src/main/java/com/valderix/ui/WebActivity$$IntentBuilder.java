package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class WebActivity$$IntentBuilder {
  Intent intent;
  com.a.a.a.a_2 bundler;

  public WebActivity$$IntentBuilder(Context context) {
    bundler = com.a.a.a.a_2.a();
    intent = new Intent(context, WebActivity.class);
  }

  /**
   * url is the first and only step. Other extras must go directly on the bundler, as
   * WebActivity.createIntent does.
   */
  public UrlStep url(String url) {
    bundler.a("url", url);
    return new UrlStep();
  }

  public final class UrlStep {
  }
}
