/*
 * Holds the experiment-to-variant map behind one lock; setVariants replaces the map rather than
 * merging into it, and a null map just empties it.
 */
package com.valderix.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * The A/B test variants the server assigned to this user. An experiment with no assignment
 * counts as "control".
 */
public class Experiments {
    public static final String CONTROL = "control";

    private final Map<String, String> variants = new HashMap<>();

    public synchronized boolean isVariant(String experiment, String variant) {
        String assigned = variants.get(experiment);
        // For example, with no entry for "x", isVariant("x", "control") is true and isVariant("x",
        // "b") is false.
        return (assigned == null ? CONTROL : assigned).equals(variant);
    }

    public synchronized void setVariants(Map<String, String> assigned) {
        variants.clear();
        if (assigned != null) {
            variants.putAll(assigned);
        }
    }

    public synchronized void clear() {
        variants.clear();
    }
}
