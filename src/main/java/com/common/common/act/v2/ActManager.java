/*
 * Holds one Activity reference in an eagerly created singleton. setAct overwrites it, and getAct
 * returns null until the first setAct.
 */
package com.common.common.act.v2;

import android.app.Activity;

/**
 * Keeps the game's current activity.
 */
public class ActManager {
    private static final ActManager instance = new ActManager();

    private Activity act;

    public static ActManager getInstance() {
        return instance;
    }

    public Activity getAct() {
        return act;
    }

    public void setAct(Activity act) {
        this.act = act;
    }
}
