package auth.internal;

import org.json.JSONObject;

import parcelable.BaseParcelable;

/**
 * Subclasses supply the provider id and the raw user info as JSON.
 */
public abstract class ProviderUserInfo extends BaseParcelable {

    public abstract String getProviderId();

    public abstract JSONObject getRawUserInfo();
}
