/*
 * Holds the application context and the server address in static fields set by init, which must
 * run before post. post builds a URL-encoded form from a Bundle, sends it, and reads the answer
 * through readBody. Every I/O or runtime failure becomes a NetworkException, including a null
 * address when pushUrl is absent.
 */
package com.elvario.gods.net;

import android.content.Context;
import android.os.Bundle;

import com.elvario.gods.uc.HavocAppActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the push server, whose address is pushUrl in the game's data file (assets/data.txt).
 */
public class NetService {
    private static Context context;
    private static String serverUrl;

    public static void init(Context ctx) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an activity.
        context = ctx.getApplicationContext();
        serverUrl = HavocAppActivity.readDataTxt(context).getProperty("pushUrl");
    }

    /**
     * Posts the bundle's entries as a form and returns the answer's body.
     */
    public static String post(Bundle params) throws NetworkException {
        try {
            StringBuilder form = new StringBuilder();
            for (String key : params.keySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // String.valueOf turns any bundle value into text, so a null value is sent as the
                // word null. A key "a b" with value 1 gives a+b=1.
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            // Enabling output makes HttpURLConnection send a POST with the form as its body.
            conn.setDoOutput(true);
            // Closing the output stream before reading finishes the request body.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            return readBody(conn);
        } catch (IOException | RuntimeException e) {
            throw new NetworkException("post to " + serverUrl + " failed", e);
        }
    }

    /**
     * The body of the connection's answer, as UTF-8 text; an answer other than 200 is an
     * IOException.
     */
    public static String readBody(HttpURLConnection conn) throws IOException {
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Any status other than 200 is an error, including other 2xx codes such as 204.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream. The loop also stops on 0, which a blocking
            // read into a non-empty buffer does not return.
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        // Decodes the whole body at once, so a multi-byte character split between two reads stays
        // intact.
        return body.toString("UTF-8");
    }
}
