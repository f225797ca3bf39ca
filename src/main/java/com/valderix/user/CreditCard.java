/*
 * Mutable holder for one saved card listed on the user: its server id, type and masked number.
 */
package com.valderix.user;

/**
 * A card saved on the server for the user: its id there, its type (e.g. "Visa") and its masked
 * number.
 */
public class CreditCard {
  public int id;
  public String type;
  public String number;

  public CreditCard(int id, String type, String number) {
    this.id = id;
    this.type = type;
    this.number = number;
  }
}
