// Stand-in for a measurement SDK flag group (see zzpc): the flag reads its off default.
package com.google.android.gms.internal.measurement;

public final class zzrb {
    private zzrb() {}

    public static boolean zzb() { return false; }
}
