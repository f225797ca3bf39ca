/*
 * Updatables go into the updater's public listener list. handleMessage checks the action in the
 * message's Bundle, ignores anything other than update_all, and for update_all walks that list.
 */
package com.valderix.tasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the auction list updater on the main thread. A message with action "update_all" makes
 * every registered Updatable refresh; with "repeat" set it comes back after REPEAT_INTERVAL_MS
 * until its messages are removed.
 */
public class UpdaterHandler extends Handler {
    static final long REPEAT_INTERVAL_MS = 30000L;

    /**
     * Public so Updatables can be added to its listener list directly.
     */
    public final Updater updater = new Updater();

    public UpdaterHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if ("update_all".equals(data.getString("action"))) {
            updater.updateAll();
            if (data.getBoolean("repeat")) {
                // A new Message is needed because the handled one is recycled once handleMessage
                // returns. The Bundle copy carries action and repeat into the next round.
                Message next = Message.obtain();
                next.setData(new Bundle(data));
                sendMessageDelayed(next, REPEAT_INTERVAL_MS);
            }
        }
    }

    public static class Updater {
        /**
         * Copy-on-write, so an Updatable can register or remove itself during updateAll.
         */
        public final List<Updatable> listeners = new CopyOnWriteArrayList<>();

        public void updateAll() {
            for (Updatable updatable : listeners) {
                updatable.update();
            }
        }
    }
}
