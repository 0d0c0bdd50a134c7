/*
 * Remote interface to the measurement service, and every method can throw RemoteException. The
 * callers shown in this package catch that exception and log it rather than rethrow it. Most calls
 * carry a RequestInfo. When getAppInstanceId returns null, callers leave the stored id unchanged.
 * Parcelable types from this package, such as ConditionalUserProperty, EventIdList and
 * SessionEvent, are passed as arguments.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAppMeasurementService extends IInterface {
    void resetAnalyticsData(RequestInfo info) throws RemoteException;

    List getUserProperties(String appId, String userProperty, boolean calledFromNative, RequestInfo info) throws RemoteException;

    void logEvent(EventParcel event, RequestInfo info) throws RemoteException;

    byte[] computeEventBundle(EventParcel event, String userProperty) throws RemoteException;

    void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, RequestInfo info) throws RemoteException;

    void clearConditionalUserProperties(RequestInfo info) throws RemoteException;

    void endSession(RequestInfo info) throws RemoteException;

    void setDefaultEventParameters(Bundle bundle, RequestInfo info) throws RemoteException;

    void startSession(RequestInfo info) throws RemoteException;

    void setUserPropertyValue(UserAttributeParcel userProperty, RequestInfo info) throws RemoteException;

    void onAppBackgrounded(RequestInfo requestInfo) throws RemoteException;

    void registerCallback(RequestInfo info, SessionEvent event) throws RemoteException;

    List getFilteredUserProperties(String first, String second, String third, boolean flag) throws RemoteException;

    /**
     * The EventIdList argument is the parcelable that EventIdList.of builds.
     */
    void fetchFilteredEvents(RequestInfo requestInfo, EventIdList eventIdList, EventFilterCallback callback) throws RemoteException;

    /**
     * The listener is an IEventListener, whose proxy and stub exchange event lists under code 2.
     */
    void fetchEvents(RequestInfo requestInfo, Bundle bundle, IEventListener listener) throws RemoteException;

    void onConnected(RequestInfo info) throws RemoteException;

    String getAppInstanceId(RequestInfo requestInfo) throws RemoteException;

    void recordEvent(long value, String first, String second, String third) throws RemoteException;

    List getConditionalUserProperties(String origin, String appId, RequestInfo info) throws RemoteException;

    SessionProperties getSessionProperties(RequestInfo info) throws RemoteException;

    List getConditionalUserPropertiesForApp(String appId, String origin, String name) throws RemoteException;

    /**
     * AppLaunchTask calls this and then starts session tracking once it returns.
     */
    void onAppLaunch(RequestInfo info) throws RemoteException;
}
