// Stand-in for the measurement SDK's flag group (play-services-measurement-base, not served). With no
// flag service here each flag reads its off default.
package com.google.android.gms.internal.measurement;

public final class zzpc {
    private zzpc() {}

    public static boolean zzf() { return false; }

    public static boolean zzaf() { return false; }
}
