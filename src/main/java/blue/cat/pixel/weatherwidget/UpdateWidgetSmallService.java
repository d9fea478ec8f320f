/*
 * Refreshes every 4x2 weather widget registered for WeatherbugWidgetSmallProvider. For each widget
 * id it loads that widget's settings and checks the Wi-Fi and mobile state. It then either fetches
 * new weather or stops, and redraws the widget either way. Inherited fields such as isOnlyWifi,
 * mLastUpdate, mUpdateInterval and weatherbugLiveWeather are shared by all iterations, so each
 * pass relies on readWeatherSettings running first in its own iteration.
 */
package blue.cat.pixel.weatherwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

public class UpdateWidgetSmallService extends UpdateWidgetService {
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onHandleIntent(Intent intent) {
		
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

			//get all the widgetids that we own
			ComponentName thisWidget = new ComponentName(getApplicationContext(), WeatherbugWidgetSmallProvider.class);
			// An empty array skips the loop, and the service just stops at the end.
			mAppWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

			for (int widgetId : mAppWidgetIds) {

				// A RemoteViews of its own for each widget, so no view keeps another widget's text
				// or click intent.
				RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout_4x2);

				//get the preference (weather station)
				readWeatherSettings(widgetId);

				ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

				// Devices without a mobile radio have no mobile network info
				NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A null state matches neither CONNECTED nor CONNECTING, so on such devices only
				// Wi-Fi can mark the device as connected.
				NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
				NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

				boolean isConnectedToInternet = false;

				// Mobile data counts only when isOnlyWifi is false. For example, Wi-Fi
				// DISCONNECTED, mobile CONNECTED and isOnlyWifi true leaves the flag false.
				if (wifi == NetworkInfo.State.CONNECTED  ||
					wifi == NetworkInfo.State.CONNECTING ||
					((mobile == NetworkInfo.State.CONNECTED  ||
					  mobile == NetworkInfo.State.CONNECTING) &&
					  !isOnlyWifi)){
					isConnectedToInternet = true;
				}
				long currentTimestamp = System.currentTimeMillis();

				// This return happens inside the loop, so with a null action no widget is redrawn
				// at all.
				if (intent.getAction() == null) {
					this.stopSelf();
					return;
				}

				// Cached weather for this widget is reloaded before the staleness check, so the
				// redraw below can show stored data even when no fetch runs.
				if (intent.getAction().equals(Constants.ACTION_REFRESH)) {
					weatherbugLiveWeather = readWidgetLiveWeatherPreferences(widgetId);
					weatherbugForecasts = readWidgetForecastPreferences(widgetId);
				}

				//checking if is connected into the internet
				//and if the action is ACTION_FIRST_UPDATE or (is ACTION_REFRESH + period of refresh is passed)...
				if (isConnectedToInternet &&
					(intent.getAction().equals(Constants.ACTION_FIRST_UPDATE) || 
					 intent.getAction().equals(Constants.ACTION_REFRESH) && (mLastUpdate + mUpdateInterval <= currentTimestamp))) {

					// Reached on a first update, or on a refresh once mLastUpdate +
					// mUpdateInterval <= now, all in milliseconds. For example, a last update at
					// 1,000,000 with an interval of 900,000 fetches at 1,900,000 or later.
					updateWeatherbug(widgetId, currentTimestamp);

				} else {

					// This does not leave the loop, so the widget below is still redrawn with
					// whatever weather the fields hold.
					stopSelf();

				}

				//update widget
				updateRemoteViews(appWidgetManager, remoteViews, widgetId);

			}

		} catch (Exception e) {
			// Any exception also skips every widget id still left in the loop.
			Log.e(Constants.APP_LOG, "UpdateWidgetSmallService Exception ", e);
			e.printStackTrace();
		}

		this.stopSelf();

	}
	
	/**
	 * Draws the clock from the current time and pushes it at once. It then adds the weather text,
	 * icon and click target when live weather is held, and pushes the full view again.
	 */
	@Override
	protected void updateRemoteViews(AppWidgetManager appWidgetManager, RemoteViews remoteViews, int widgetId) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		remoteViews.setImageViewResource(
				R.id.imageview_42_clock_separator, 
				R.drawable.clock_separator);
		
		// Digit position 2 goes to the first hour image and position 1 to the second; the minutes
		// below follow the same order.
		remoteViews.setImageViewResource(
				R.id.imageview_42_clock_hour_d1, 
				BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.HOUR_OF_DAY))));
		
		remoteViews.setImageViewResource(
				R.id.imageview_42_clock_hour_d2, 
				BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.HOUR_OF_DAY))));
		
		remoteViews.setImageViewResource(
				R.id.imageview_42_clock_minute_d1, 
				BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.MINUTE))));
		
		remoteViews.setImageViewResource(
				R.id.imageview_42_clock_minute_d2, 
				BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.MINUTE))));
		
		// Pushes the clock on its own, so a widget with no weather data still shows the time.
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		
		if (weatherbugLiveWeather != null) {
			remoteViews.setTextViewText(R.id.textview_42_current_temp, 
					String.valueOf(weatherbugLiveWeather.getTemp()) + 
					weatherbugLiveWeather.getTempUnits());
			
			remoteViews.setTextViewText(R.id.textview_42_feels_like, 
					(getApplicationContext().getResources().getString(R.string.feels_like)) 				
					+ " " + 
					String.valueOf(weatherbugLiveWeather.getFeelsLike()) + 
					weatherbugLiveWeather.getFeelsLikeUnits());
			
			remoteViews.setTextViewText(R.id.textview_42_local, 
					weatherbugLiveWeather.getCityState());
			
			remoteViews.setTextViewText(R.id.textview_42_high_temp,
					(getApplicationContext().getResources().getString(R.string.high)) 				
					+ " " + 
					String.valueOf(weatherbugLiveWeather.getTempHigh()) + 
					weatherbugLiveWeather.getTempHighUnits());
			
			remoteViews.setTextViewText(R.id.textview_42_low_temp, 
					(getApplicationContext().getResources().getString(R.string.low)) 				
					+ " " + 
					String.valueOf(weatherbugLiveWeather.getTempLow()) + 
					weatherbugLiveWeather.getTempLowUnits());
			
			remoteViews.setTextViewText(R.id.textview_42_current_conditions, 
					weatherbugLiveWeather.getCurrentCondition());
			
			remoteViews.setImageViewResource(R.id.imageview_42_weather,
					BlueCatPixelUtils.getWeatherbugResource(weatherbugLiveWeather.getCurrentConditionIcon()));
			
			//open the weather view when the weather icon is clicked
			Intent intentButton = new Intent(getApplicationContext(), ViewWeatherActivity.class);
			intentButton.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intentButton.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Giving the intent its own URI as data makes it distinct for each widget id. Because
			// all widgets share request code 5542 and FLAG_UPDATE_CURRENT, they would otherwise
			// share one PendingIntent, and the last widget's extras would replace the others'.
			intentButton.setData(Uri.parse(intentButton.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendIntentButton = 
	                PendingIntent.getActivity(
	                		getApplicationContext(), 
	                		5542, 
	                		intentButton,
	                        PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.imageview_42_weather, pendIntentButton);
			
		}
		
		// Sends the view again so the weather fields set above reach the widget.
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	
	}
	
}
