// Stand-in for Firebase Auth's credential base class (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AuthCredential extends AbstractSafeParcelable {
    public abstract String getProvider();

    public abstract AuthCredential copy();
}
