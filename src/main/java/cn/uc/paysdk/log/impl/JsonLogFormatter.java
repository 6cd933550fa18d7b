package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {

    /**
     * Fixed per subclass at construction: 1 for system, 2 for action, 3 for mark logs.
     */
    private final int mLogType;

    public JsonLogFormatter(int logType) {
        this.mLogType = logType;
    }

    @Override
    public native String format(LogContext context, LogEvent logEvent);

    /**
     * Each subclass supplies its own base fields; events of its type go through formatMyParams.
     */
    protected abstract JSONObject formatBaseParams(LogContext.SystemProxy systemProxy);

    @Override
    public native String format(LogContext context, JSONArray formatObj) throws JSONException;


    // 将File转换为时间序列数据
    private native List<LogEvent> readLogFile2LogEvent(JSONArray formatObj) throws JSONException;


    /**
     * 将本类型的日志事件格式化为json数组
     */
    protected abstract JSONArray formatMyParams(List<LogEvent> bodyList);

}
