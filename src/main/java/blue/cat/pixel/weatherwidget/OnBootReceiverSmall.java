/*
 * Reacts to any broadcast delivered to it, whatever its action. When at least one small widget is
 * placed, it starts UpdateWidgetSmallService with a first-update request and then schedules a
 * repeating alarm that sends that service refresh requests.
 */
package blue.cat.pixel.weatherwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class OnBootReceiverSmall extends BroadcastReceiver{

	public OnBootReceiverSmall() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName mComponentName = new ComponentName(context, WeatherbugWidgetSmallProvider.class);
        int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(mComponentName);
        
        // An empty widget list means nothing is started or scheduled.
        if (mAppWidgetIds!=null && mAppWidgetIds.length>0){
			Intent mIntentRefresh = new Intent(context, UpdateWidgetSmallService.class);
            mIntentRefresh.setAction(Constants.ACTION_FIRST_UPDATE);
            context.startService(mIntentRefresh);
            
            //CREATE ALARM MANAGER
            createAlarmManager(context);
		}
        
	}
	
	private void createAlarmManager(Context context){
		
		//CLOCK SYNC
        //CREATE ALARM MANAGER
        Calendar date = Calendar.getInstance();
		date.setTimeInMillis(System.currentTimeMillis());
		// The first alarm is due one second ahead, e.g. built at 2,000 ms it is first due at 3,000
		// ms.
		date.add(Calendar.SECOND, 1);
		Intent mIntent = new Intent(context, UpdateWidgetSmallService.class);
		mIntent.setAction(Constants.ACTION_REFRESH);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// The fixed request code with FLAG_UPDATE_CURRENT matches the PendingIntent from an
		// earlier call, so a repeated call replaces the old alarm rather than adding one.
		PendingIntent pendingIntent = PendingIntent.getService(context, Constants.ALARM_REQUEST_CODE_SMALL, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC uses wall-clock time and does not wake the device when it is asleep.
		am.setRepeating(AlarmManager.RTC, date.getTimeInMillis(), Constants.HALF_SECOND, pendingIntent);
		//ALARM MANAGER CREATED
		//CLOCK SYNC ENDS
		
	}

}
