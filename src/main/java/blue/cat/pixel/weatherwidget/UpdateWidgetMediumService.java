/*
 * Redraws every 4x3 home-screen widget bound to WeatherbugWidgetMediumProvider. For each widget id
 * it loads that widget's settings, works out whether Wi-Fi or mobile data is usable, and may fetch
 * new weather with updateWeatherbug. It then redraws the clock digits, the current weather and up
 * to four forecast days. The loop shares state through fields not declared here (mAppWidgetIds,
 * isOnlyWifi, mLastUpdate, mUpdateInterval, weatherbugLiveWeather, weatherbugForecasts), and
 * readWeatherSettings runs first for each widget, before any check that reads them.
 */
package blue.cat.pixel.weatherwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Medium-size variant of UpdateWidgetService; it supplies its own provider, layout and view ids
 * and leaves the per-widget settings and fetching to the superclass.
 */
public class UpdateWidgetMediumService extends UpdateWidgetService {

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onHandleIntent(Intent intent) {
		// One try covers the whole loop, so an exception for one widget skips all widgets after
		// it; the stopSelf below still runs.
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
			// Provider
			ComponentName thisWidget = new ComponentName(getApplicationContext(), WeatherbugWidgetMediumProvider.class);
			// If no widgets are placed, the array is empty, the loop body never runs and the
			// service just stops.
			mAppWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			for (int widgetId : mAppWidgetIds) {
				// Get the layout for the App Widget, one for each widget so that none keeps another
				// widget's views
				RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout_4x3);
				// Loads this widget's settings into the shared fields; the connectivity and
				// interval checks below read them, so this call must stay first.
				readWeatherSettings(widgetId);
				// Check network connection
				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Devices without a mobile radio have no mobile network info
				NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A null state is never equal to CONNECTED or CONNECTING, so a missing network
				// type counts as not connected.
				NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
				// A null Wi-Fi info is treated like a disconnected one.
				NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
				boolean isConnectedToInternet;
				// && binds tighter than ||, so isOnlyWifi only limits the mobile case. For
				// example, Wi-Fi DISCONNECTED, mobile CONNECTED and isOnlyWifi true gives false,
				// while Wi-Fi CONNECTING gives true whatever the other values are.
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING || (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) && !isOnlyWifi) {
					isConnectedToInternet = true;
				} else {
					isConnectedToInternet = false;
				}
				// Taken once per widget; the same value drives the interval check and is passed to
				// updateWeatherbug.
				long currentTimestamp = System.currentTimeMillis();
				// A null action returns from inside the loop, so no widget, including this one,
				// gets its views redrawn.
				if (intent.getAction() == null) {
					stopSelf();
					return;
				}
				// On refresh, the stored weather for this widget is loaded into the fields so the
				// views can be drawn even when no fetch follows. For other actions the fields keep
				// whatever they already held.
				if (intent.getAction().equals(Constants.ACTION_REFRESH)) {
					weatherbugLiveWeather = readWidgetLiveWeatherPreferences(widgetId);
					weatherbugForecasts = readWidgetForecastPreferences(widgetId);
				}
				// Weather update
				if (isConnectedToInternet
						&& (intent.getAction().equals(Constants.ACTION_FIRST_UPDATE) || intent
								.getAction().equals(Constants.ACTION_REFRESH)
								&& mLastUpdate + mUpdateInterval <= currentTimestamp)) {
					// A first-update fetches whenever there is a network. A refresh fetches only
					// once the interval has passed: with mLastUpdate 1,000,000 and mUpdateInterval
					// 1,800,000, a fetch happens at a timestamp of 2,800,000 or more.
					updateWeatherbug(widgetId, currentTimestamp);
				} else {
					// stopSelf does not leave the loop; this widget is still redrawn below and
					// later widgets are still handled.
					stopSelf();
				}
				// Update clock and weather views
				updateRemoteViews(appWidgetManager, remoteViews, widgetId);
			}
		} catch (Exception e) {
			// The stack trace goes both to the Android log under Constants.APP_LOG and to standard
			// error.
			Log.e(Constants.APP_LOG, "UpdateWidgetMediumService Exception ", e);
			e.printStackTrace();
		}
		// Reached after the loop ends normally or after an exception.
		stopSelf();
	}

	/**
	 * Draws the clock, pushes it, then adds the weather and forecast views to the same RemoteViews
	 * and pushes again. When a weather object is null, the views for that part are left untouched.
	 */
	@Override
	protected void updateRemoteViews(AppWidgetManager appWidgetManager, RemoteViews remoteViews, int widgetId) {
		// Time
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		remoteViews.setImageViewResource(R.id.imageview_43_clock_separator,
				R.drawable.clock_separator);
		// HOUR_OF_DAY is 0–23, so the clock is 24-hour. Each value is split with getNumberDigit:
		// position 2 fills the d1 image and position 1 fills the d2 image.
		remoteViews.setImageViewResource(R.id.imageview_43_clock_hour_d1, BlueCatPixelUtils.getClockDigitResource(
				BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.HOUR_OF_DAY))));
		remoteViews.setImageViewResource(R.id.imageview_43_clock_hour_d2, BlueCatPixelUtils.getClockDigitResource(
				BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.HOUR_OF_DAY))));
		remoteViews.setImageViewResource(R.id.imageview_43_clock_minute_d1, BlueCatPixelUtils.getClockDigitResource(
				BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.MINUTE))));
		remoteViews.setImageViewResource(R.id.imageview_43_clock_minute_d2, BlueCatPixelUtils.getClockDigitResource(
				BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.MINUTE))));
		// This first push shows the current time even if the weather part below throws. The final
		// push at the end sends the complete set of views.
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		// Weather
		if (weatherbugLiveWeather != null) {
			// Current temperature
			remoteViews.setTextViewText(R.id.textview_43_current_temp, new StringBuilder().append(
					weatherbugLiveWeather.getTemp()).append(weatherbugLiveWeather.getTempUnits()).toString());
			// Feels Like temperature
			remoteViews.setTextViewText(R.id.textview_43_feels_like,
					new StringBuilder().append(getApplicationContext().getResources().getString(R.string.feels_like))
							.append(" ").append(weatherbugLiveWeather.getFeelsLike())
							.append(weatherbugLiveWeather.getFeelsLikeUnits()).toString());
			// Local
			remoteViews.setTextViewText(R.id.textview_43_local, weatherbugLiveWeather.getCityState());
			// Temp. high
			remoteViews.setTextViewText(R.id.textview_43_high_temp, new StringBuilder().append(
					getApplicationContext().getResources().getString(R.string.high)).append(" ")
					.append(weatherbugLiveWeather.getTempHigh()).append(weatherbugLiveWeather.getTempHighUnits())
					.toString());
			// Temp. low
			remoteViews.setTextViewText(R.id.textview_43_low_temp, new StringBuilder().append(
					getApplicationContext().getResources().getString(R.string.low)).append(" ")
					.append(weatherbugLiveWeather.getTempLow()).append(weatherbugLiveWeather.getTempLowUnits())
					.toString());
			// Conditions
			remoteViews.setTextViewText(R.id.textview_43_current_conditions, weatherbugLiveWeather.getCurrentCondition());
			// Conditions icon
			remoteViews.setImageViewResource(R.id.imageview_43_weather,
					BlueCatPixelUtils.getWeatherbugResource(weatherbugLiveWeather.getCurrentConditionIcon()));
			// Weather button
			Intent intentButton = new Intent(getApplicationContext(), ViewWeatherActivity.class);
			// The widget id extra lets the activity know which widget was tapped.
			intentButton.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// NEW_TASK is needed because the activity is started from outside any activity.
			intentButton.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Intent.filterEquals ignores extras but compares data. Setting the intent's own URI
			// as its data keeps each widget's PendingIntent separate, so FLAG_UPDATE_CURRENT does
			// not overwrite one widget's id with another's.
			intentButton.setData(Uri.parse(intentButton.toUri(Intent.URI_INTENT_SCHEME)));
			// The request code is the same for every widget; the data set above is what keeps the
			// intents apart.
			PendingIntent pendIntentButton = PendingIntent.getActivity(getApplicationContext(), 5543, intentButton,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Only the condition icon is made tappable.
			remoteViews.setOnClickPendingIntent(R.id.imageview_43_weather, pendIntentButton);
		}
		// Forecasts
		if (weatherbugForecasts != null) {
			// Only indexes 0–3 have slots, so extra forecasts are skipped. With fewer than four
			// forecasts, the unused slots keep their layout contents.
			for (int i = 0; i < weatherbugForecasts.getForecasts().size(); i++) {
				// Index 0 fills the day1 title, high/low text and icon; the next three branches do
				// the same for day2 to day4.
				if (i == 0) {
					remoteViews.setTextViewText(R.id.textview_43_forecast_day1, weatherbugForecasts.getForecast(i)
							.getTitle());
					remoteViews.setTextViewText(R.id.textview_43_high_temp_day1, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.high)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getHigh())
							.append(weatherbugForecasts.getForecast(i).getHighUnits()).toString());
					remoteViews.setTextViewText(R.id.textview_43_low_temp_day1, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.low)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getLow())
							.append(weatherbugForecasts.getForecast(i).getLowUnits()).toString());
					// Forecast icon
					remoteViews
							.setImageViewResource(R.id.imageview_43_forecast_day1, BlueCatPixelUtils
									.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				} else if (i == 1) {
					remoteViews.setTextViewText(R.id.textview_43_forecast_day2, weatherbugForecasts.getForecast(i)
							.getTitle());
					remoteViews.setTextViewText(R.id.textview_43_high_temp_day2, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.high)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getHigh())
							.append(weatherbugForecasts.getForecast(i).getHighUnits()).toString());
					remoteViews.setTextViewText(R.id.textview_43_low_temp_day2, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.low)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getLow())
							.append(weatherbugForecasts.getForecast(i).getLowUnits()).toString());
					// Forecast icon
					remoteViews
							.setImageViewResource(R.id.imageview_43_forecast_day2, BlueCatPixelUtils
									.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				} else if (i == 2) {
					remoteViews.setTextViewText(R.id.textview_43_forecast_day3, weatherbugForecasts.getForecast(i)
							.getTitle());
					remoteViews.setTextViewText(R.id.textview_43_high_temp_day3, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.high)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getHigh())
							.append(weatherbugForecasts.getForecast(i).getHighUnits()).toString());
					remoteViews.setTextViewText(R.id.textview_43_low_temp_day3, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.low)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getLow())
							.append(weatherbugForecasts.getForecast(i).getLowUnits()).toString());
					// Forecast icon
					remoteViews
							.setImageViewResource(R.id.imageview_43_forecast_day3, BlueCatPixelUtils
									.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				} else if (i == 3) {
					remoteViews.setTextViewText(R.id.textview_43_forecast_day4, weatherbugForecasts.getForecast(i)
							.getTitle());
					remoteViews.setTextViewText(R.id.textview_43_high_temp_day4, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.high)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getHigh())
							.append(weatherbugForecasts.getForecast(i).getHighUnits()).toString());
					remoteViews.setTextViewText(R.id.textview_43_low_temp_day4, new StringBuilder().append(
							getApplicationContext().getResources().getString(R.string.low)).append(" ")
							.append(weatherbugForecasts.getForecast(i).getLow())
							.append(weatherbugForecasts.getForecast(i).getLowUnits()).toString());
					// Forecast icon
					remoteViews
							.setImageViewResource(R.id.imageview_43_forecast_day4, BlueCatPixelUtils
									.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
			}
		}
		// Sends the full view set, clock plus weather, for this widget.
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	}

}
