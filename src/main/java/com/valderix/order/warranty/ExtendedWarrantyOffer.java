/*
 * Gson fills the package-private fields by reflection, using the keys named in the annotations.
 * The class offers read access only, and a missing key leaves its field null or 0.
 */
package com.valderix.order.warranty;

import com.google.gson.annotations.SerializedName;

/**
 * An extended warranty plan offered for a product, as the server sends it.
 */
public class ExtendedWarrantyOffer {
  @SerializedName("title") String title;
  @SerializedName("price") double price;
  @SerializedName("termsUrl") String termsUrl;

  public String getTitle() {
    return title;
  }

  /**
   * In dollars.
   */
  public double getPrice() {
    return price;
  }

  public String getTermsUrl() {
    return termsUrl;
  }
}
