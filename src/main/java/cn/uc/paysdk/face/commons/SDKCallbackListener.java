/*
 * Success arrives with a code and a Response; failure arrives as an SDKError.
 */
package cn.uc.paysdk.face.commons;

/**
 * Receives the result of a pay SDK call.
 */
public interface SDKCallbackListener {
    void onSuccessful(int code, Response response);

    void onErrorResponse(SDKError error);
}
