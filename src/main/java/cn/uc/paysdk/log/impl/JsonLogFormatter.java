/*
 * Builds one JSON text from log events. A subclass supplies the base fields and the array of
 * per-event objects, and this class adds the type number under "lt" and that array under "data".
 * Both format paths keep only events whose type equals the number given to the constructor. One
 * path takes a single live event, and the other takes a JSON array of recorded events that it
 * reads back through LogEvent.fromJson.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {

    private final int mLogType;

    public JsonLogFormatter(int logType) {
        this.mLogType = logType;
    }

    /**
     * One event as {base fields, "lt": type, "data": [the event if it is of this type]}.
     */
    @Override
    public String format(LogContext context, LogEvent logEvent) {
        List<LogEvent> events = new ArrayList<LogEvent>();
        // An event of another type still yields a text, but its "data" array is empty.
        if (logEvent.type == mLogType) {
            events.add(logEvent);
        }
        try {
            return build(context, events);
        } catch (JSONException e) {
            // A JSON failure gives null here instead of throwing, unlike the batch overload.
            return null;
        }
    }

    private String build(LogContext context, List<LogEvent> events) throws JSONException {
        // The base fields go in first, so "lt" and "data" overwrite any keys of the same name that
        // a subclass adds.
        JSONObject root = formatBaseParams(context.getSystemProxy());
        root.put("lt", mLogType);
        root.put("data", formatMyParams(events));
        return root.toString();
    }

    /**
     * The device and SDK fields every formatter's base params hold.
     */
    protected static JSONObject deviceParams(LogContext.SystemProxy systemProxy) {
        try {
            return new JSONObject().put("ver", systemProxy.getSdkVersion())
                .put("gameId", systemProxy.getGameId()).put("ch", systemProxy.getChannelId())
                .put("imei", systemProxy.getImei()).put("model", systemProxy.getModel())
                .put("os", systemProxy.getOs()).put("net", systemProxy.getNetworkType());
        } catch (JSONException e) {
            // Any put failure drops all device fields rather than returning a partial object.
            return new JSONObject();
        }
    }

    protected abstract JSONObject formatBaseParams(LogContext.SystemProxy systemProxy);

    /**
     * A batch of recorded events as one text, with the events of this type.
     */
    @Override
    public String format(LogContext context, JSONArray formatObj) throws JSONException {
        return build(context, readLogFile2LogEvent(formatObj));
    }


    // 将File转换为时间序列数据 (只取本类型的事件)
    private List<LogEvent> readLogFile2LogEvent(JSONArray formatObj) throws JSONException {
        List<LogEvent> events = new ArrayList<LogEvent>();
        for (int i = 0; i < formatObj.length(); i++) {
            // getJSONObject throws when an element is not an object, which aborts the whole batch.
            LogEvent event = LogEvent.fromJson(formatObj.getJSONObject(i));
            if (event.type == mLogType) {
                events.add(event);
            }
        }
        return events;
    }


    /**
     * 将本类型的日志事件格式化为json数组
     */
    protected abstract JSONArray formatMyParams(List<LogEvent> bodyList);

}
