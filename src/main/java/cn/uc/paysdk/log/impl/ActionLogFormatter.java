package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import org.json.JSONArray;

public class ActionLogFormatter extends MessageDetailLogFormatter {
    public ActionLogFormatter() {
        // Log type 2; SystemLogFormatter uses 1 and MarkLogFormatter uses 3.
        super(2);
    }

    @Override
    protected String getType() {
        return "acts";
    }

    @Override
    protected native JSONArray formatMyParams(List<LogEvent> list);

}
