package com.ralrinor.thermalcameraeffectseditor.adhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * The app's Application. Banner and back-press ads come from an ad service that is not part of
 * this build: loadBanner and handleBack are plain stand-ins for it that show and do nothing.
 */
public class Pasa_N_Ac extends Application {
    private static Pasa_N_Ac instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Pasa_N_Ac getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Stand-in for the ad service's banner: the frame stays empty.
     */
    public static void loadBanner(FrameLayout banner) {
    }

    /**
     * Stand-in for the ad service's back-press ad: none is shown.
     */
    public static void handleBack(Activity activity) {
    }
}
