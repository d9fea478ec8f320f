/*
 * Drives the 5x3 size of the widget through the hooks of WeatherbugWidgetProvider. The first
 * update starts UpdateWidgetLargeService with the first-update action and the widget ids, then
 * schedules a repeating alarm that sends the refresh action to the same service.
 * destroyAlarmManager rebuilds an equal PendingIntent so it can cancel that alarm. Resizing
 * redraws the bare 5x3 layout, and get_ACTION_APPWIDGET_UPDATE_Intent builds an update broadcast
 * covering every placed instance of this provider.
 */
package blue.cat.pixel.weatherwidget;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

public class WeatherbugWidgetLargeProvider extends WeatherbugWidgetProvider {
	// Starts the first update and schedules the refresh alarm
	@Override
	protected void onFirstUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetLargeService.class);
		intent.setAction(Constants.ACTION_FIRST_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);

		// The service is asked for its first update at once; the alarm only supplies the later
		// refreshes.
		createAlarmManager(context);
	}

	/* ****
	 * Creates Alarm Manager
	 */
	@Override
	protected void createAlarmManager(Context context) {
		// The first trigger is one second after now, e.g. now at 1000 ms gives a first alarm at
		// 2000 ms.
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(System.currentTimeMillis());
		date.add(Calendar.SECOND, 1);

		// set up a pending refresh event
		Intent clockIntent = new Intent(context, UpdateWidgetLargeService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT returns the existing PendingIntent for this service, action and
		// request code, so calling this again reschedules one alarm instead of adding a second.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_LARGE, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC follows wall-clock time and does not wake a sleeping device; repeats come every
		// Constants.HALF_SECOND.
		alarmManager.setRepeating(AlarmManager.RTC,
				date.getTimeInMillis(), Constants.HALF_SECOND, pending);
	}

	/* ****
	 * Auto Destroy Alarm Manager
	 */
	@Override
	protected void destroyAlarmManager(Context context) {
		Intent clockIntent = new Intent(context, UpdateWidgetLargeService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);

		// Assign all Alarms that calls Service the same alarm ID and assign:
		// 123456546 (WeatherbugWidgetLargeProvider value)
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// This must match createAlarmManager in component, action and request code, or the lookup
		// yields a different PendingIntent and the running alarm is not cancelled.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_LARGE, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pending);
		// Cancelling the PendingIntent too removes it from the system, so a later
		// createAlarmManager gets a fresh one.
		pending.cancel();
	}

	/* ****
	 * Auto Resize
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	/* TargetApi need for: onAppWidgetOptionsChanged */
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		// Redraw the start layout when the widget options change
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_5x3);
		// newOptions is not read; these views hold only the layout, so the widget shows the
		// layout's defaults until the next refresh fills in data.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	// Builds an update broadcast for all instances of this widget
	@Override
    protected Intent get_ACTION_APPWIDGET_UPDATE_Intent(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WeatherbugWidgetLargeProvider.class.getName());
        // ids is empty when no 5x3 instance is placed.
        int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
        
        // The explicit class target means only this provider receives the update, not the other
        // sizes.
        Intent intent = new Intent(context, WeatherbugWidgetLargeProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
    
        return intent;
    }
}
