/*
 * Empty abstract parcelable base for user info, with no members.
 */
package auth.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class BaseUserInfo extends AbstractSafeParcelable  {
}
