/*
 * Stand-in for com.android.debug.ViewServer (the view-hierarchy debug server of the
 * "ViewServer" project), which no Maven repository serves. Only the members the app calls.
 * The app turns it on only through MambaApplication.isViewServerEnabled(), which returns false,
 * so it keeps no windows and serves nothing.
 */
package com.android.debug;

import android.app.Activity;
import android.content.Context;

public class ViewServer {

    private static ViewServer instance;

    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    public void addWindow(Activity activity) {
    }

    public void removeWindow(Activity activity) {
    }

    public void setFocusedWindow(Activity activity) {
    }
}
