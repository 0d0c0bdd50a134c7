// Stands in for a measurement SDK flag accessor (play-services-measurement-impl): the flag's default value.
package com.google.android.gms.internal.measurement;

public final class zzpl {
    private zzpl() {
    }

    public static boolean zzb() {
        return false;
    }
}
