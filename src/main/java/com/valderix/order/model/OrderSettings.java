/*
 * A mutable holder of the buyer's address fields, filled in by direct assignment and turned by
 * toJson into the JSON an order request carries.
 */
package com.valderix.order.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buyer's name, phone and shipping address.
 */
public class OrderSettings {
  public String firstName;
  public String lastName;
  public String street;
  public String city;
  public UsState state;
  public String phone;
  public String zipCode;

  public OrderSettings() {}

  /**
   * The address as an order request carries it; the state goes by its id.
   */
  public JSONObject toJson() throws JSONException {
    // An unset state is sent as UNKNOWN's id, 0, rather than left out. The string fields go in as
    // they are, so a null one puts no key at all.
    return new JSONObject()
        .put("first_name", firstName)
        .put("last_name", lastName)
        .put("street", street)
        .put("city", city)
        .put("state_id", state == null ? UsState.UNKNOWN.id : state.id)
        .put("phone", phone)
        .put("zip_code", zipCode);
  }
}
