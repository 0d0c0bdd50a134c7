package auth.internal;

import parcelable.BaseParcelable;

/**
 * Declares no members and only adds the BaseParcelable supertype.
 */
public abstract class BaseUserInfo extends BaseParcelable  {
}
