/*
 * Creates an Intent aimed at WebActivity and records the url extra; the fields are package-private
 * so WebActivity.createIntent can add more extras and attach the bundle itself.
 */
package com.valderix.ui;

import android.content.Context;
import android.content.Intent;

public class WebActivity$$IntentBuilder {
  Intent intent;
  com.f2prateek.dart.henson.Bundler bundler;

  public WebActivity$$IntentBuilder(Context context) {
    bundler = com.f2prateek.dart.henson.Bundler.create();
    intent = new Intent(context, WebActivity.class);
  }

  public UrlStep url(String url) {
    bundler.put("url", url);
    return new UrlStep();
  }

  public final class UrlStep {
  }
}
