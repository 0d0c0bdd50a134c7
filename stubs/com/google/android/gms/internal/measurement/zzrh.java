// Stand-in for a measurement SDK flag group (see zzpc): the flag reads its off default.
package com.google.android.gms.internal.measurement;

public final class zzrh {
    private zzrh() {}

    public static boolean zza() { return false; }
}
