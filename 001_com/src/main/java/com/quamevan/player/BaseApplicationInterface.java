package com.quamevan.player;

import android.app.Activity;

/** Lets the shared code register the app's live activities with the Application. */
public interface BaseApplicationInterface {
    void _addActivity(Activity activity);

    void _removeActivity(Activity activity);
}
