/*
 * Empty abstract parcelable base that adds nothing to AbstractSafeParcelable.
 */
package auth.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class BaseMetadata extends AbstractSafeParcelable {
}
