/*
 * Parses the push server's JSON into plain public fields. Only malformed JSON fails, as a
 * ParseException at offset 0; a missing field takes its default.
 */
package com.elvario.gods.net;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server's answer: {"code":0,"data":{"key","data","time","close","type","title"}}: the
 * push's text is data. data is null when nothing is waiting.
 */
public class PushResult {
    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_TOAST = 2;

    public int code;
    public PushData data;

    public static PushResult parse(String text) throws ParseException {
        try {
            JSONObject o = new JSONObject(text);
            PushResult r = new PushResult();
            // A missing code reads as 0.
            r.code = o.optInt("code");
            JSONObject d = o.optJSONObject("data");
            if (d != null) {
                r.data = new PushData();
                // Defaults when a field is absent: key "0", time "14400", type TYPE_NOTIFICATION;
                // data and title become empty strings.
                r.data.key = d.optString("key", "0");
                r.data.data = d.optString("data");
                r.data.time = d.optString("time", "14400");
                // Only a value that reads as 1 sets close; any other value, or none, gives false.
                r.data.close = d.optInt("close") == 1;
                r.data.type = d.optInt("type", TYPE_NOTIFICATION);
                r.data.title = d.optString("title");
            }
            return r;
        } catch (JSONException e) {
            // JSONException carries no position, so offset 0 is used.
            throw new ParseException(e.getMessage(), 0);
        }
    }

    public static class PushData {
        public String key;
        public String data;
        public String time;
        public boolean close;
        public int type;
        public String title;
    }
}
