/*
 * A single completion signal, used by SplashTasks and TaskRunner, that carries no outcome.
 */
package com.valderix.tasks;

public interface TaskCallback {
    void onComplete();
}
