package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import org.json.JSONArray;

public class SystemLogFormatter extends MessageDetailLogFormatter {

    public SystemLogFormatter() {
        super(1);
    }

    @Override
    protected native JSONArray formatMyParams(List<LogEvent> bodyList);

    @Override
    protected String getType() {
        return "msg";
    }

    /**
     * Static and package-private, so it can be called within this package without an instance.
     */
    static native String logLevelToErrorCode(int loglevel);
}
