/*
 * Carries one String fixed at construction; SDKCallbackListener.onSuccessful receives it together
 * with a code.
 */
package cn.uc.paysdk.face.commons;

/**
 * A successful answer of the pay SDK: the data the server or the SDK gave back.
 */
public class Response {
    private final String data;

    public Response(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
