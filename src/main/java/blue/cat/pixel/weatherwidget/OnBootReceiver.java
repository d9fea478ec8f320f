package blue.cat.pixel.weatherwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * On broadcast, starts UpdateWidgetService for a first update, then schedules repeating refreshes
 * of that service.
 */
public class OnBootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent firstUpdateIntent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
	    firstUpdateIntent.setAction(Constants.ACTION_FIRST_UPDATE);
	    context.startService(firstUpdateIntent);
	    
	    createAlarmManager(context);
	}

	private void createAlarmManager(Context context)
	{
		Calendar date = Calendar.getInstance();
	    date.setTimeInMillis(System.currentTimeMillis());
	    // The first alarm fires one second from now.
	    date.add(Calendar.SECOND, 1);
	    
	    Intent clockIntent = new Intent(context, UpdateWidgetService.class);
	    clockIntent.setAction(Constants.ACTION_REFRESH);
	    
	    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    
	    // Only schedule the alarm if it is not already registered
	    PendingIntent pendingIntent = PendingIntent.getService(context, Constants.ALARM_REQUEST_CODE, clockIntent, PendingIntent.FLAG_NO_CREATE);
	    // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so a second broadcast
	    // does not stack another alarm.
	    if (pendingIntent == null)
	    {
	        pendingIntent = PendingIntent.getService(context, Constants.ALARM_REQUEST_CODE, clockIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	        // RTC alarms use wall-clock time and do not wake the device; the repeat interval is
	        // Constants.HALF_SECOND.
	        alarmManager.setRepeating(AlarmManager.RTC, date.getTimeInMillis(), Constants.HALF_SECOND, pendingIntent);
	    }
	}

}
