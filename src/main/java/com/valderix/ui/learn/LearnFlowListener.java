/*
 * Implemented by the host activity; BaseScreenFragment casts its host to this type.
 */
package com.valderix.ui.learn;

/** The host of the learn pages; moves the funnel one step on. */
public interface LearnFlowListener {
    void advancePage();
}
