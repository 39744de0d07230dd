package com.renrebex.utils;

import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens (each ModelActivity adds itself when created and removes itself when
 * destroyed), so that a flow can close the screens it opened.
 */
public class ActivityManagerMine {

    private static ActivityManagerMine instance;
    private final List<ModelActivity> activities = new ArrayList<ModelActivity>();

    public static synchronized ActivityManagerMine getInstance() {
        if (instance == null) {
            instance = new ActivityManagerMine();
        }
        return instance;
    }

    /** Adds the screen once; adding it again changes nothing. */
    public void addActivity(ModelActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(ModelActivity activity) {
        activities.remove(activity);
    }

    /** The screen opened last, null when none is open. */
    public ModelActivity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Closes the open screens of that class (its simple name). */
    public void finishClass(String simpleName) {
        for (ModelActivity activity : new ArrayList<ModelActivity>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Closes every open screen but those of the class named (its simple name). */
    public void exit(String keepSimpleName) {
        for (ModelActivity activity : new ArrayList<ModelActivity>(activities)) {
            if (!activity.getClass().getSimpleName().equals(keepSimpleName)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
