/*
 * Formats type-3 events as timing marks, each with its name, its value as the cost and its time,
 * and uses only the shared device fields as base params.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkLogFormatter extends JsonLogFormatter {

    public MarkLogFormatter() {
        super(3);
    }

    /**
     * Each mark as {"mark": name, "cost": ms, "t": time}.
     */
    @Override
    protected JSONArray formatMyParams(List<LogEvent> bodyList) {
        JSONArray out = new JSONArray();
        for (LogEvent e : bodyList) {
            try {
                // The event's numeric value goes out under "cost", not its message.
                out.put(new JSONObject().put("mark", e.name).put("cost", e.value).put("t", e.time));
            } catch (JSONException ex) {
                // plain keys and values: put does not fail
            }
        }
        return out;
    }

    @Override
    public JSONObject formatBaseParams(LogContext.SystemProxy systemProxy) {
        // No "type" key is added here, unlike the message-detail formatters.
        return deviceParams(systemProxy);
    }

}
