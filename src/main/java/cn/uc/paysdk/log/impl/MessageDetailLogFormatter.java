package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;

import org.json.JSONObject;

public abstract class MessageDetailLogFormatter extends JsonLogFormatter {
    public MessageDetailLogFormatter(int logType) {
        super(logType);
    }


    @Override
    protected native JSONObject formatBaseParams(LogContext.SystemProxy systemProxy);

    /**
     * Per-subclass tag: "msg" for system logs, "acts" for action logs.
     */
    protected abstract String getType();

}
