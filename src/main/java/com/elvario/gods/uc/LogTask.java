package com.elvario.gods.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The AsyncTask holds the launching Activity and its ProgressDialog for as long as it runs.
 */
class LogTask extends AsyncTask<Void, Void, Void> {
    String logText;
    Activity activity;
    ProgressDialog progress;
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
    	// This throws NullPointerException if process is still null when the task is cancelled.
    	process.destroy();

    }

    @Override
    protected native Void doInBackground(Void... dete);
    
    native String readAllOf(InputStream inputStream);
    
    /**
     * Does nothing, and infos comes back unchanged.
     */
    public static void collectDeviceInfo(Context ctx, HashMap<String, String> infos)
    {
    	return;
    }

	@Override
	protected native void onPostExecute(Void result);
};
