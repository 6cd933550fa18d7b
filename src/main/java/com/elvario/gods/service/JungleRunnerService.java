/*
 * When HavocAppActivity.pushFlag is set, this service waits 20 seconds after creation. Then,
 * unless sync has been closed, it schedules a repeating wake-up alarm that broadcasts the sync
 * action every half hour. It reads the close flag from the same "JungleRunnerSysnc" preferences
 * that DailyNotifyReceiver writes. A close reply therefore stops new scheduling from the next
 * service creation on.
 */
package com.elvario.gods.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.elvario.gods.uc.HavocAppActivity;

public class JungleRunnerService extends Service {
	 private AlarmManager alarm;  
	 private PendingIntent pendingIntent;
	 private static JungleRunnerService service = null;
	 private static long repeatTime = AlarmManager.INTERVAL_HALF_HOUR;//30分钟一校对 
	 
	 public static JungleRunnerService getInstance(){
    	if(JungleRunnerService.service ==null){
    		JungleRunnerService.service = new JungleRunnerService();
    	}
    	return JungleRunnerService.service;
	 }

	@Override
	public void onCreate() {		
		super.onCreate();
		// The close check and the scheduling run on this thread's handler after 20,000 ms rather
		// than at once.
		if(HavocAppActivity.pushFlag){			
			Handler handler = new Handler();  
            Runnable run = new Runnable(){ 
				public void run() {
							String jungleRunnerSysncClose = getJungleRunnerSysncClose();
							if("0".equals(jungleRunnerSysncClose)){
								initEveryClock();
							}
				}  
            };              
            handler.postDelayed(run, 20000); 			
		}
		
		
	}
	
	/**
	 * 每 repeatTime 向 DailyNotifyReceiver 发一次同步广播
	 */
	private void initEveryClock(){
		Intent dailySyncStatusClock = new Intent("ELVARIO_DAYLY_SYNC_STATUS_CLOCK");
		// Limiting the intent to this package keeps the broadcast inside the app.
		dailySyncStatusClock.setPackage(getPackageName());
		pendingIntent = PendingIntent.getBroadcast(this, 0, dailySyncStatusClock, 0);
		alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first firing comes one interval, 30 minutes, from now, and then every 30 minutes
		// after that; RTC_WAKEUP wakes the device.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + repeatTime,
				repeatTime, pendingIntent);
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();	
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}
	
	/**
	 * 通过SharedPreferences获取JungleRunnerSysncClose的值
	 * 
	 * @return 0：通知未关闭 1：通知已关闭
	 */
	private String getJungleRunnerSysncClose(){
		Context c = getApplicationContext();
		SharedPreferences share = c.getSharedPreferences("JungleRunnerSysnc",
				Context.MODE_PRIVATE);
		return share.getString("JungleRunnerSysncClose", "0");
	}
	
}
