/*
 * Formats either a single event or a JSONArray batch of event JSON objects, as Logger.upload hands
 * them over.
 */
package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Writes log events as the text the log server takes.
 */
public interface LogFormatter {
    String format(LogContext context, LogEvent logEvent);

    String format(LogContext context, JSONArray formatObj) throws JSONException;
}
