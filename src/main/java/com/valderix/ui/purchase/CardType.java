/*
 * Maps a card number string to a brand by checking prefix ranges in a fixed order, where the first
 * match wins. Null input, input shorter than two characters or input with any non-digit is
 * UNKNOWN, and at most four digits are ever parsed.
 */
package com.valderix.ui.purchase;

/**
 * Card brand, told from the number's leading digits (issuer ranges).
 */
public enum CardType {
  UNKNOWN, VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, DINERS_CLUB, JCB;

  public static CardType fromNumber(String number) {
    if (number == null || number.length() < 2 || !number.matches("\\d+")) {
      return UNKNOWN;
    }
    int two = Integer.parseInt(number.substring(0, 2));
    // This is -1 when there are fewer than four digits, so no four-digit range can match short
    // input; for example, "22" skips the 2221–2720 Mastercard range.
    int four = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
    int three = Integer.parseInt(number.substring(0, Math.min(3, number.length())));
    if (number.charAt(0) == '4') return VISA;
    if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return MASTERCARD;
    if (two == 34 || two == 37) return AMERICAN_EXPRESS;
    if (four == 6011 || two == 65 || (number.length() >= 3 && three >= 644 && three <= 649)) return DISCOVER;
    if (two == 36 || two == 38 || two == 39 || (number.length() >= 3 && three >= 300 && three <= 305)) return DINERS_CLUB;
    if (four >= 3528 && four <= 3589) return JCB;
    return UNKNOWN;
  }
}
