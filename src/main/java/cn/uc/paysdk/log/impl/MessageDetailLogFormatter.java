/*
 * Adds to the shared device fields a "type" key whose text each subclass supplies through getType.
 * Formatters built on it therefore differ only in that label and in their data array.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageDetailLogFormatter extends JsonLogFormatter {
    public MessageDetailLogFormatter(int logType) {
        super(logType);
    }


    @Override
    protected JSONObject formatBaseParams(LogContext.SystemProxy systemProxy) {
        JSONObject base = deviceParams(systemProxy);
        try {
            base.put("type", getType());
        } catch (JSONException e) {
            // the key is a plain string: put does not fail
        }
        return base;
    }

    protected abstract String getType();

}
