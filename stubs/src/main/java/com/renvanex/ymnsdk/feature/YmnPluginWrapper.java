/*
 * Stand-in for the host SDK's plug-in base class: the host program that loads this plug-in can't be had here.
 * It keeps what the host gives onInit and hands each result to the host through the log, one line "code message"
 * under RESULT_TAG.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class YmnPluginWrapper {

    public static final String RESULT_TAG = "YmnSDK";

    private Context context;
    private boolean inited = false;
    private boolean initing = false;

    public void onInit(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // The plug-in's entrance is ACTIVITY, so the host inits it with the game's activity.
    public Activity getActivity() {
        return (Activity) context;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setIniting(boolean initing) {
        this.initing = initing;
    }

    public void sendResult(int code, String message) {
        Log.i(RESULT_TAG, code + " " + message);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public abstract String getPluginName();

    public abstract String getPluginId();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();
}
