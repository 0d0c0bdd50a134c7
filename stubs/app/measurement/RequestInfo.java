// Stands in for the measurement SDK's app metadata parcel (play-services-measurement-impl) that every
// service call carries: here only the app id.
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestInfo implements Parcelable {
    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in.readString());
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };
    public final String appId;

    public RequestInfo(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
    }
}
