/*
 * Schedules a single wake-up alarm for the next local reminder time, 12:00 or 20:00, which
 * broadcasts the local sync action. When HavocAppActivity.pushFlag is set, onCreate and
 * onStartCommand each post initEveryClock 5 seconds later. Because set replaces an alarm with the
 * same PendingIntent, each start only moves the one pending alarm to the next slot. The
 * package-visible getNextAlarmTime takes the current time as a parameter, so the choice can be
 * computed for any moment.
 */
package com.elvario.gods.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.elvario.gods.uc.HavocAppActivity;

public class LoaclPushService extends Service {
    private static LoaclPushService service = null;
    public static final String timeFst = " 12:00:00";
    public static final String timeSec = " 20:00:00";
    
    public static LoaclPushService getInstance(){
    	if(LoaclPushService.service ==null){
    		LoaclPushService.service = new LoaclPushService();
    	}
    	return LoaclPushService.service;
    }
    
    @Override
	public void onCreate() {
		super.onCreate();
	    if(HavocAppActivity.pushFlag){			
			Handler handler = new Handler();  
            Runnable run = new Runnable(){ 
				public void run() {
					initEveryClock();
				}  
            };              
            handler.postDelayed(run, 5000); 			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	private void initEveryClock(){

 	    Intent dailySyncStatusClockLocal = new Intent("ELVARIO_DAYLY_SYNC_STATUS_CLOCK_LOCAL");
 	    // This action together with request code 1 identifies the alarm that later set calls
 	    // replace.
 	    PendingIntent daily_alarmIntentDailySync = PendingIntent.getBroadcast(this, 1, dailySyncStatusClockLocal, 0);

 	    AlarmManager am;	    
 	    //Get the AlarmManager service
		am = (AlarmManager) getSystemService(ALARM_SERVICE);	
		// set replaces any alarm using the same PendingIntent, so repeated calls keep only one.
		am.set(AlarmManager.RTC_WAKEUP, getNextAlarmTime(), daily_alarmIntentDailySync);
		
	}	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	/**
	 * 得到下一个提醒时间: 今天的 timeFst, 过了则 timeSec, 都过了则明天的 timeFst
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getNextAlarmTime(){
		return getNextAlarmTime(System.currentTimeMillis());
	}

	@SuppressLint("SimpleDateFormat")
	static long getNextAlarmTime(long now){
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String today = day.format(new Date(now));
			// Times are parsed in the device's default time zone. At 13:30, 12:00 has passed and
			// 20:00 has not, so 20:00 today is returned; at 21:00 both have passed and the code
			// falls through to the next day.
			long fst = time.parse(today + timeFst).getTime();
			if (now < fst) {
				return fst;
			}
			long sec = time.parse(today + timeSec).getTime();
			if (now < sec) {
				return sec;
			}
			// One day is added to today's 12:00, the result is reformatted to a date, and timeFst
			// is appended again. This yields 12:00 on the next calendar day even when a
			// daylight-saving change makes that day longer or shorter than 24 hours.
			return time.parse(day.format(new Date(fst + AlarmManager.INTERVAL_DAY)) + timeFst).getTime();
		} catch (ParseException e) {
			// If parsing fails, the alarm is set for the current moment, so it fires right away.
			return now;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(HavocAppActivity.pushFlag){			
			Handler handler = new Handler();  
            Runnable run = new Runnable(){ 
				public void run() {
					initEveryClock();
				}  
            };              
            handler.postDelayed(run, 5000); 	
			
		}
		// START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
		// without a promise that onStartCommand runs again. onCreate schedules the alarm itself,
		// so a recreated service still sets it when pushFlag is true.
		return START_STICKY_COMPATIBILITY;
	}
}
