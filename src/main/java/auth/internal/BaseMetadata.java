package auth.internal;

import parcelable.BaseParcelable;

/**
 * Empty subclass of BaseParcelable with no members of its own.
 */
public abstract class BaseMetadata extends BaseParcelable {
}
