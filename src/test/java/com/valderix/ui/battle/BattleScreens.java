/*
 * Shared helpers for the auction screen tests. findOverview finds the overview tab inside nested
 * fragment managers, and waitFor runs the main looper forward in steps until a condition holds or
 * ten seconds of wall time have passed.
 */
package com.valderix.ui.battle;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the auction screen tests share: finding the overview tab and waiting with the looper's clock moving. */
public final class BattleScreens {
    private BattleScreens() {
    }

    /**
     * Searches the activity's fragments for a FlatBattleFragment and then that fragment's children
     * for the overview. It returns null while either one is not attached yet, which the wait
     * conditions treat as not ready.
     */
    static BattleOverviewFragment findOverview(FragmentActivity battle) {
        for (Fragment flat : battle.getSupportFragmentManager().getFragments()) {
            if (flat instanceof FlatBattleFragment) {
                for (Fragment tab : flat.getChildFragmentManager().getFragments()) {
                    if (tab instanceof BattleOverviewFragment) return (BattleOverviewFragment) tab;
                }
            }
        }
        return null;
    }

    /** Runs the main looper with its clock moving (the live updates poll on a delay) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, separate from the looper's clock, which idleFor moves
        // forward by 100 ms each round; the 20 ms sleep lets other threads run.
        long end = System.currentTimeMillis() + 10000;
        // Runs the tasks already posted before the first check, so a condition that is already met
        // returns without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
