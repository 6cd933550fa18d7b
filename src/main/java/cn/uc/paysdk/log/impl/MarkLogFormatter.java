package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkLogFormatter extends JsonLogFormatter {

    public MarkLogFormatter() {
        super(3);
    }

    @Override
    protected native JSONArray formatMyParams(List<LogEvent> bodyList);

    /**
     * Declared public here, wider than the protected base declaration, so callers outside this
     * package can invoke it.
     */
    @Override
    public native JSONObject formatBaseParams(LogContext.SystemProxy systemProxy);

}
