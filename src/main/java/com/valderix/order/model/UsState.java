/*
 * Lists the states an order may ship to, each with the numeric id sent to the server and the label
 * shown to the user. toString returns that label, so anything that prints an entry shows the name.
 * getStates and fromId are how callers get entries, either in list order or by id.
 */
package com.valderix.order.model;

import java.util.Arrays;
import java.util.List;

/**
 * The US state an order ships to. Its id is the state id the server prices by; UNKNOWN (the
 * spinner's first entry) means none was chosen.
 */
public enum UsState {
  /**
   * UNKNOWN's id 0 is what OrderSettings.toJson sends when no state is set. The others run from 1
   * to 51 in alphabetical order, so each entry's id equals its ordinal.
   */
  UNKNOWN(0, "Select state"),
  ALABAMA(1, "Alabama"),
  ALASKA(2, "Alaska"),
  ARIZONA(3, "Arizona"),
  ARKANSAS(4, "Arkansas"),
  CALIFORNIA(5, "California"),
  COLORADO(6, "Colorado"),
  CONNECTICUT(7, "Connecticut"),
  DELAWARE(8, "Delaware"),
  DISTRICT_OF_COLUMBIA(9, "District of Columbia"),
  FLORIDA(10, "Florida"),
  GEORGIA(11, "Georgia"),
  HAWAII(12, "Hawaii"),
  IDAHO(13, "Idaho"),
  ILLINOIS(14, "Illinois"),
  INDIANA(15, "Indiana"),
  IOWA(16, "Iowa"),
  KANSAS(17, "Kansas"),
  KENTUCKY(18, "Kentucky"),
  LOUISIANA(19, "Louisiana"),
  MAINE(20, "Maine"),
  MARYLAND(21, "Maryland"),
  MASSACHUSETTS(22, "Massachusetts"),
  MICHIGAN(23, "Michigan"),
  MINNESOTA(24, "Minnesota"),
  MISSISSIPPI(25, "Mississippi"),
  MISSOURI(26, "Missouri"),
  MONTANA(27, "Montana"),
  NEBRASKA(28, "Nebraska"),
  NEVADA(29, "Nevada"),
  NEW_HAMPSHIRE(30, "New Hampshire"),
  NEW_JERSEY(31, "New Jersey"),
  NEW_MEXICO(32, "New Mexico"),
  NEW_YORK(33, "New York"),
  NORTH_CAROLINA(34, "North Carolina"),
  NORTH_DAKOTA(35, "North Dakota"),
  OHIO(36, "Ohio"),
  OKLAHOMA(37, "Oklahoma"),
  OREGON(38, "Oregon"),
  PENNSYLVANIA(39, "Pennsylvania"),
  RHODE_ISLAND(40, "Rhode Island"),
  SOUTH_CAROLINA(41, "South Carolina"),
  SOUTH_DAKOTA(42, "South Dakota"),
  TENNESSEE(43, "Tennessee"),
  TEXAS(44, "Texas"),
  UTAH(45, "Utah"),
  VERMONT(46, "Vermont"),
  VIRGINIA(47, "Virginia"),
  WASHINGTON(48, "Washington"),
  WEST_VIRGINIA(49, "West Virginia"),
  WISCONSIN(50, "Wisconsin"),
  WYOMING(51, "Wyoming");

  public final int id;
  private final String displayName;

  UsState(int id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  /**
   * Every entry, UNKNOWN first, in the order the state picker lists them.
   */
  public static List<UsState> getStates() {
    // The list is backed by a fresh array from values(), so it has a fixed size: set works, but
    // add and remove throw.
    return Arrays.asList(values());
  }

  /**
   * The state with this id, or null for an unknown id.
   */
  public static UsState fromId(int id) {
    // A linear scan of 52 entries: for example, fromId(5) returns CALIFORNIA and fromId(52)
    // returns null.
    for (UsState state : values()) {
      if (state.id == id) {
        return state;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return displayName;
  }
}
