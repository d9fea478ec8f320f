/*
 * Handles the 4x2 size of the widget through the hooks of WeatherbugWidgetProvider. First update
 * starts UpdateWidgetSmallService with the first-update action and the widget ids, then schedules
 * a repeating alarm that sends the refresh action to that service. destroyAlarmManager recreates
 * the same PendingIntent to cancel it. A resize redraws the plain 4x2 layout, and
 * get_ACTION_APPWIDGET_UPDATE_Intent builds an update broadcast for every placed 4x2 instance.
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

public class WeatherbugWidgetSmallProvider extends WeatherbugWidgetProvider {
	// Starts the first update and schedules the refresh alarm
	@Override
	protected void onFirstUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetSmallService.class);
		intent.setAction(Constants.ACTION_FIRST_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// The application context is used for the intent, while the service is started from the
		// given context.
		context.startService(intent);

		// Scheduling follows the service start, so the first refresh alarm comes one second after
		// the first update request.
		createAlarmManager(context);
	}

	/* ****
	 * Creates Alarm Manager
	 */
	@Override
	protected void createAlarmManager(Context context) {
		Calendar date = Calendar.getInstance();
		// The first alarm is set one second ahead: now at 10000 ms gives a first trigger at 11000
		// ms.
		date.setTimeInMillis(System.currentTimeMillis());
		date.add(Calendar.SECOND, 1);

		// set up a pending refresh event
		Intent clockIntent = new Intent(context, UpdateWidgetSmallService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// With FLAG_UPDATE_CURRENT an existing PendingIntent for this service, action and
		// ALARM_REQUEST_CODE_SMALL is reused, so a second call replaces the alarm instead of
		// adding another.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_SMALL, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC uses wall-clock time and does not wake the device; the alarm repeats every
		// Constants.HALF_SECOND until destroyAlarmManager runs.
		alarmManager.setRepeating(AlarmManager.RTC,
				date.getTimeInMillis(), Constants.HALF_SECOND, pending);
	}

	/* ****
	 * Auto Destroy Alarm Manager
	 */
	@Override
	protected void destroyAlarmManager(Context context) {
		Intent clockIntent = new Intent(context, UpdateWidgetSmallService.class);
		clockIntent.setAction(Constants.ACTION_REFRESH);

		// destroy alarm manager
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Only a PendingIntent equal in component, action and request code to the one in
		// createAlarmManager matches the scheduled alarm.
		PendingIntent pending = PendingIntent
				.getService(context, Constants.ALARM_REQUEST_CODE_SMALL, clockIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pending);
		// Cancelling the token as well drops it from the system, so createAlarmManager later
		// starts from a fresh PendingIntent.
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
				R.layout.widget_layout_4x2);
		// newOptions goes unread; only the bare layout is pushed, leaving default views until the
		// next refresh fills them.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	// Builds an update broadcast for all instances of this widget
	@Override
    protected Intent get_ACTION_APPWIDGET_UPDATE_Intent(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WeatherbugWidgetSmallProvider.class.getName());
        // The array is empty when no 4x2 instance is placed.
        int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
        
        // The explicit provider class limits the broadcast to this size.
        Intent intent = new Intent(context, WeatherbugWidgetSmallProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
    
        return intent;
    }
}
