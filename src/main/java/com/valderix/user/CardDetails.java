/*
 * Holds the purchase form's card fields exactly as typed and turns them into the card payment
 * object that an order sends.
 */
package com.valderix.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card as the user typed it into the purchase form.
 */
public class CardDetails {
  public final String fullName;
  public final String number;
  public final String expMonth;
  public final String expYear;
  public final String cvv;
  public final String zip;

  public CardDetails(String fullName, String number, String expMonth, String expYear, String cvv, String zip) {
    this.fullName = fullName;
    this.number = number;
    this.expMonth = expMonth;
    this.expYear = expYear;
    this.cvv = cvv;
    this.zip = zip;
  }

  /**
   * The card as an order pays with it: the number without the spaces the form groups it with,
   * the expiry as "MM/YY".
   */
  public JSONObject toJson() throws JSONException {
    // Example: number "1234 5678", month "3" and year "27" give "12345678" and "03/27"; a
    // two-character month and the year are used unchanged, and a null number or month throws
    // NullPointerException.
    return new JSONObject()
        .put("method", "card")
        .put("holder", fullName)
        .put("number", number.replace(" ", ""))
        .put("expiry", (expMonth.length() == 1 ? "0" + expMonth : expMonth) + "/" + expYear)
        .put("cvv", cvv)
        .put("zip", zip);
  }
}
