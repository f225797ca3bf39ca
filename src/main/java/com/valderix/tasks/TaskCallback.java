package com.valderix.tasks;

// SKELETON owned by area A: other areas add members with str_replace only
public interface TaskCallback {
    void onComplete();
}
