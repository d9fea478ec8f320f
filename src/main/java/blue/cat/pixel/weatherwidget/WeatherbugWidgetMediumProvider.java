/*
 * Runs the 4x3 size of the widget through the hooks of WeatherbugWidgetProvider. On first update
 * it hands the widget ids to UpdateWidgetMediumService with the first-update action, then sets a
 * repeating alarm that keeps sending the refresh action to that service. destroyAlarmManager stops
 * the alarm by recreating a matching PendingIntent. A size change redraws the empty 4x3 layout,
 * and get_ACTION_APPWIDGET_UPDATE_Intent produces an update broadcast for all placed 4x3
 * instances.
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

public class WeatherbugWidgetMediumProvider extends WeatherbugWidgetProvider {
	// Starts the first update and schedules the refresh alarm
	@Override
	protected void onFirstUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetMediumService.class);
		intent.setAction(Constants.ACTION_FIRST_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// The widget ids travel only with this first-update intent; the refresh intent built later
		// carries no ids.
		context.startService(intent);

		// The alarm is set after the service start, so the initial draw does not wait for the
		// first alarm.
		createAlarmManager(context);
	}

	/* ****
	 * Creates Alarm Manager
	 */
	@Override
	protected void createAlarmManager(Context context) {
		// Use Java Calendar Class
		Calendar date = Calendar.getInstance();
		// Starting from the current time plus one second, e.g. now at 5000 ms makes the first
		// alarm fire at 6000 ms.
		date.setTimeInMillis(System.currentTimeMillis());
		date.add(Calendar.SECOND, 1);

		// set up a pending refresh event
		Intent clockIntent = new Intent(context, UpdateWidgetMediumService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The request code ALARM_REQUEST_CODE_MEDIUM keeps this PendingIntent separate from the
		// other sizes, and FLAG_UPDATE_CURRENT reuses an existing one, so repeated calls replace
		// the alarm rather than stacking alarms.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_MEDIUM, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC alarms use wall-clock time and are held while the device sleeps; the repeat interval
		// is Constants.HALF_SECOND.
		alarmManager.setRepeating(AlarmManager.RTC,
				date.getTimeInMillis(), Constants.HALF_SECOND, pending);
	}

	/* ****
	 * Auto Destroy Alarm Manager
	 */
	@Override
	protected void destroyAlarmManager(Context context) {
		Intent clockIntent = new Intent(context, UpdateWidgetMediumService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);
		// Assign all Alarms that calls Service the same alarm ID and assign:
		// 123456545 (WeatherbugWidgetMediumProvider value)
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Component, action and request code must equal those in createAlarmManager, otherwise a
		// different PendingIntent is returned and the alarm keeps firing.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_MEDIUM, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pending);
		// After the alarm is removed, the PendingIntent itself is cancelled so no stale token
		// remains.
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
				R.layout.widget_layout_4x3);
		// The new size in newOptions is ignored; the views carry only the layout, so data
		// reappears only when the next refresh redraws it.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	// Builds an update broadcast for all instances of this widget
	@Override
    protected Intent get_ACTION_APPWIDGET_UPDATE_Intent(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WeatherbugWidgetMediumProvider.class.getName());
        // Returns an empty array when no 4x3 instance is on the home screen.
        int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
        
        // Targeting this class explicitly keeps the broadcast away from the small and large
        // providers.
        Intent intent = new Intent(context, WeatherbugWidgetMediumProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
    
        return intent;
    }
}
