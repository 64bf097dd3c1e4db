package com.belvaren.tts.framwork;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in start order, so the top one can be found and all can be finished.
 * Synchronized: the welcome screen reads the top activity from a worker thread.
 */
public class ActivityHelper {

    private static ActivityHelper instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    protected ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently started activity still alive, or null.
     */
    public synchronized Activity getActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every registered activity.
     */
    public synchronized void onAllDestroy() {
        // Copy first: finishing leads to remove() from onDestroy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
