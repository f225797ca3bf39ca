/*
 * Holds one coach mark's identifier string and an int state, meant to be NOT_SEEN or STATE_SEEN,
 * and gives it value semantics. equals and hashCode both use the two fields, so instances can be
 * matched or kept in hash collections by content.
 */
package com.valderix.ui.battle.coachmark;

public class CoachMarkModel {

    public final static int NOT_SEEN = 0;
    public final static int STATE_SEEN = 1;

    private String coachMark;
    /**
     * The setter and constructor accept any int; nothing limits the value to the two constants
     * above.
     */
    private int state;

    public CoachMarkModel(String type, int state) {
        this.coachMark = type;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getCoachMark() {
        return coachMark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCoachMark(String coachMark) {
        this.coachMark = coachMark;
    }

    @Override
    public String toString() {
        return "CoachMarkModel{" +
            "state=" + state +
            ", coachMark='" + coachMark + '\'' +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared instead of using instanceof, so a subclass instance never equals a
        // base instance even with equal fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CoachMarkModel that = (CoachMarkModel) o;

        if (state != that.state) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (coachMark != null) {
            return coachMark.equals(that.coachMark);
        }
        return that.coachMark == null;

    }

    @Override
    public int hashCode() {
        // A null coach mark hashes as 0; for "x" with state 1 this gives 31 * 120 + 1 = 3721,
        // which matches equals because both fields feed in.
        int result = coachMark != null ? coachMark.hashCode() : 0;
        result = 31 * result + state;
        return result;
    }
}
