/*
 * Generic over the data's type; IDispatcher.exec takes it with String data.
 */
package cn.uc.gamesdk.sa.iface.open;

/**
 * Receives an SDK result: a status code and its data.
 */
public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
