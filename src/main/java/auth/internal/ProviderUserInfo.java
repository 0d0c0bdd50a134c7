/*
 * Parcelable record of a user's data at one provider, exposing the provider id and the raw user
 * info as JSON.
 */
package auth.internal;

import org.json.JSONObject;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ProviderUserInfo extends AbstractSafeParcelable {

    public abstract String getProviderId();

    public abstract JSONObject getRawUserInfo();
}
