/*
 * markEnd adds each event to the shared pending array under the Logger.class lock and hands an
 * upload to the single sender thread. upload takes the whole array, formats it with
 * MarkLogFormatter and posts it. Each mark schedules its own upload, so a later upload can find
 * nothing new to send.
 */
package cn.uc.paysdk.log;

import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.impl.MarkLogFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Records the SDK's log events and sends them in batches to the log server (CommonVars.LOG_URL).
 * A batch that could not be sent is kept for the next one.
 */
public class Logger {
    private static final String TAG = "Logger";
    /**
     * One thread runs the uploads in order, so two batches are never posted at the same time.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static JSONArray pending = new JSONArray();

    /**
     * Ends the timing mark named mark, cost milliseconds long, and sends it.
     */
    public static void markEnd(String mark, long cost) {
        try {
            synchronized (Logger.class) {
                pending.put(new LogEvent(3, Log.INFO, mark, "", cost, System.currentTimeMillis()).toJson());
            }
        } catch (Exception e) {
            Log.e(TAG, "markEnd", e);
            // An event that fails to convert is logged and dropped, and no upload is scheduled for
            // it.
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static void upload() {
        JSONArray batch;
        synchronized (Logger.class) {
            batch = pending;
            // Swapped under the lock so markEnd can keep adding to a fresh array while this batch
            // is posted outside the lock.
            pending = new JSONArray();
        }
        boolean sent = false;
        try {
            String text = new MarkLogFormatter().format(new LogContext(), batch);
            sent = LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_URL, text);
        } catch (Exception e) {
            Log.e(TAG, "upload", e);
        }
        if (!sent) {
            synchronized (Logger.class) {
                for (int i = 0; i < pending.length(); i++) {
                    // Events queued during the failed post go after the old batch, which keeps
                    // them in time order.
                    batch.put(pending.opt(i));
                }
                pending = batch;
            }
        }
    }
}
