/*
 * isActive matches a twist by comparing its type string exactly with name().
 */
package com.valderix.order.promo;

/**
 * Promo twists the backend schedules; the names match the "type" it sends.
 */
public enum PromoType {
    ONE_WIN_PER_WEEK
}
