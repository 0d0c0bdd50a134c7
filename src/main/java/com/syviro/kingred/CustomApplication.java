package com.syviro.kingred;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import app.startup.AdsInitListener;
import app.startup.MovieCatalog;
import com.syviro.kingred.database.DB;
import lifecycle.CurrentActivityTracker;

/**
 * The app's process-wide state: the application instance and its context for code that holds no
 * context of its own, the default Firebase app, the current-activity tracker, and the ads SDK.
 */
public class CustomApplication extends Application {
    public static CustomApplication instance;

    public static CustomApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(CurrentActivityTracker.INSTANCE);
        // The remote config client starts here, so its defaults (the list ids) are set before any screen reads them.
        MovieCatalog.INSTANCE.getRemoteConfig();
        // The Room database (database.DB.instance) is created here, before any screen uses it.
        DB.instance = Room.databaseBuilder(this, DB.class, "database").fallbackToDestructiveMigration().build();
        MobileAds.initialize(this, new AdsInitListener(this));
    }

    public static final class AppContextHolder {
        private AppContextHolder() {}

        public static Context getContext() {
            return instance.getApplicationContext();
        }
    }
}
