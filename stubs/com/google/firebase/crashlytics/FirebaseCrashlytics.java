// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), whose backend can't be reached:
// recorded exceptions are kept in memory for this process and logged.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
        Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }
}
