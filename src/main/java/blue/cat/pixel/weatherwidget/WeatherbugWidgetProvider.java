/*
 * Abstract base for the size-specific widget providers. It turns the configuration screen's
 * first-update request into a standard widget update, sends every update to onFirstUpdate, and
 * removes the refresh alarm when the last widget of its size goes. Each subclass supplies the
 * update intent for its own size, the update work itself, and alarm creation and removal.
 */
package blue.cat.pixel.weatherwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The widgets' shared provider. Each size starts its own update service and refresh alarm; this
 * base hands the widget's life to them.
 */
public abstract class WeatherbugWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The configuration screen asks for a first update: every placed widget of this size is
		// updated through APPWIDGET_UPDATE, which leads to onUpdate.
		if (Constants.ACTION_FIRST_UPDATE.equals(intent.getAction())) {
			// The subclass builds the update intent, so each size updates only its own widgets.
			context.sendBroadcast(get_ACTION_APPWIDGET_UPDATE_Intent(context));
		} else {
			// Every other action, including the standard update and disable broadcasts, goes
			// through AppWidgetProvider's own dispatch.
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A routine update is handled the same way as the first one.
		onFirstUpdate(context, appWidgetManager, appWidgetIds);
	}

	// The last widget of this size was removed
	@Override
	public void onDisabled(Context context) {
		// Removing the alarm here stops refreshes once no widget of this size is left.
		destroyAlarmManager(context);
	}

	protected abstract void onFirstUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);

	protected abstract void createAlarmManager(Context context);

	protected abstract void destroyAlarmManager(Context context);

	protected abstract Intent get_ACTION_APPWIDGET_UPDATE_Intent(Context context);
}
