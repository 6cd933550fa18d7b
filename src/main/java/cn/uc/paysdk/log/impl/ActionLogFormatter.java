package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogFormatter extends MessageDetailLogFormatter {
    public ActionLogFormatter() {
        // Log type 2; SystemLogFormatter uses 1 and MarkLogFormatter uses 3.
        super(2);
    }

    @Override
    protected String getType() {
        return "acts";
    }

    /**
     * Each action as {"act": name, "msg": message, "t": time}.
     */
    @Override
    protected JSONArray formatMyParams(List<LogEvent> list) {
        JSONArray out = new JSONArray();
        for (LogEvent e : list) {
            try {
                out.put(new JSONObject().put("act", e.name).put("msg", e.message).put("t", e.time));
            } catch (JSONException ex) {
                // plain keys and values: put does not fail
            }
        }
        return out;
    }

}
