/*
 * Collects the device log for crash reporting. onNativeCrashed shows a progress dialog and runs
 * this task. doInBackground reads logcat off the UI thread, and onPostExecute closes the dialog
 * and sends the text on. Cancelling the task destroys the logcat process.
 */
package com.elvario.gods.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.uc.gamesdk.sa.crash.CrashReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

class LogTask extends AsyncTask<Void, Void, Void> {
    String logText;
    Activity activity;
    ProgressDialog progress;
    /**
     * Kept so onCancelled can destroy it.
     */
    Process process;
    
	LogTask(Activity activity, ProgressDialog progress)
	{
		super();
		this.activity = activity;
		this.progress = progress;
	}

    @Override
    protected void onCancelled() {
    	Log.e("crash", "onCancelled");
    	if (process != null) {
    		process.destroy();
    	}

    }

    /**
     * Reads the device log (logcat -d) into logText.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
            // With -d, logcat dumps the buffer and exits. Reading all of the output before waitFor
            // lets the process finish.
            logText = readAllOf(process.getInputStream());
            process.waitFor();
        } catch (Exception e) {
            Log.e("crash", "logcat", e);
        }
        return null;
    }
    
    String readAllOf(InputStream inputStream) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // readLine strips line ends, so each line gets a newline back.
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString();
    }
    
    public static void collectDeviceInfo(Context ctx, HashMap<String, String> infos)
    {
    }

	/**
	 * Closes the dialog and reports the log to the crash reporter.
	 */
	@Override
	protected void onPostExecute(Void result) {
		progress.dismiss();
		// logText stays null if exec or reading failed, and then nothing is reported.
		if (logText != null) {
			CrashReporter.reportCustomLog(logText);
		}
	}
}
