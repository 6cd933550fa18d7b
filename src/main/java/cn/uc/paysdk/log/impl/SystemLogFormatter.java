/*
 * Formats type-1 events as log messages labelled "msg", mapping each Android log level to a
 * one-letter code before it is written.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLogFormatter extends MessageDetailLogFormatter {

    public SystemLogFormatter() {
        super(1);
    }

    /**
     * Each message as {"lv": code of its level, "tag": name, "msg": message, "t": time}.
     */
    @Override
    protected JSONArray formatMyParams(List<LogEvent> bodyList) {
        JSONArray out = new JSONArray();
        for (LogEvent e : bodyList) {
            try {
                // "lv" holds the letter, not the numeric level; for example, Log.WARN gives "W".
                out.put(new JSONObject().put("lv", logLevelToErrorCode(e.level)).put("tag", e.name)
                    .put("msg", e.message).put("t", e.time));
            } catch (JSONException ex) {
                // plain keys and values: put does not fail
            }
        }
        return out;
    }

    @Override
    protected String getType() {
        return "msg";
    }

    /**
     * Log.ASSERT shares "E" with Log.ERROR. Log.VERBOSE and any number outside the Android levels,
     * such as 0, fall through to "V".
     */
    static String logLevelToErrorCode(int loglevel) {
        switch (loglevel) {
            case Log.ERROR:
            case Log.ASSERT:
                return "E";
            case Log.WARN:
                return "W";
            case Log.INFO:
                return "I";
            case Log.DEBUG:
                return "D";
            default:
                return "V";
        }
    }
}
