// Stands in for the measurement SDK's flag accessors (play-services-measurement-impl, whose served releases
// name them differently): the default value of each flag the code reads.
package com.google.android.gms.internal.measurement;

public final class zzpc {
    private zzpc() {
    }

    public static boolean zzf() {
        return false;
    }

    public static boolean zzk() {
        return false;
    }

    public static boolean zzU() {
        return false;
    }

    public static boolean zzF() {
        return false;
    }

    public static boolean zzad() {
        return false;
    }

    public static boolean zzaf() {
        return false;
    }

    public static boolean zzaw() {
        return false;
    }

    public static long zzd() {
        return 0L;
    }

    public static long zzal() {
        return 0L;
    }
}
