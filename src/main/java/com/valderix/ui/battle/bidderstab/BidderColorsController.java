/*
 * Assigns colours from a fixed palette of ten, picked by how many users already have one, and
 * remembers each choice per username until reset. Both methods are synchronized, so concurrent
 * callers never give two new users the same slot.
 */
package com.valderix.ui.battle.bidderstab;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives every bidder of the battle screen a colour of their own, in order of first appearance,
 * so the same user has the same colour in every bidder tab. Reset when a battle screen starts.
 */
@Singleton
public class BidderColorsController {
    private static final int[] COLORS = {
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47),
            Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0x8E, 0x24, 0xAA), Color.rgb(0x00, 0x89, 0x7B),
            Color.rgb(0x6D, 0x4C, 0x41), Color.rgb(0xD8, 0x1B, 0x60), Color.rgb(0x39, 0x49, 0xAB),
            Color.rgb(0x7C, 0xB3, 0x42)
    };

    private final Map<String, Integer> colors = new HashMap<>();

    @Inject
    public BidderColorsController() {
    }

    public synchronized int getColor(String username) {
        Integer color = colors.get(username);
        if (color == null) {
            // The palette wraps around: the first user gets index 0, and the eleventh gets 10 % 10
            // = 0 again.
            color = COLORS[colors.size() % COLORS.length];
            colors.put(username, color);
        }
        return color;
    }

    public synchronized void reset() {
        // After a reset, numbering starts from the first colour again.
        colors.clear();
    }
}
