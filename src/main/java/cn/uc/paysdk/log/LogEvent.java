/*
 * An immutable log record that Logger stores as JSON while it waits to be sent; toJson and
 * fromJson convert in both directions.
 */
package cn.uc.paysdk.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record. type is 1 for system, 2 for action and 3 for mark events.
 */
public class LogEvent {
    public final int type;
    public final int level;
    public final String name;
    public final String message;
    /**
     * For mark events, the duration in milliseconds that Logger.markEnd was given.
     */
    public final long value;
    /**
     * Wall-clock milliseconds at the moment the event was made.
     */
    public final long time;

    public LogEvent(int type, int level, String name, String message, long value, long time) {
        this.type = type;
        this.level = level;
        this.name = name;
        this.message = message;
        this.value = value;
        this.time = time;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("level", level).put("name", name)
            .put("message", message).put("value", value).put("time", time);
    }

    public static LogEvent fromJson(JSONObject o) throws JSONException {
        // type and time are required, and a missing one throws JSONException. The other fields
        // default to 0 or the empty string.
        return new LogEvent(o.getInt("type"), o.optInt("level"), o.optString("name"),
            o.optString("message"), o.optLong("value"), o.getLong("time"));
    }
}
