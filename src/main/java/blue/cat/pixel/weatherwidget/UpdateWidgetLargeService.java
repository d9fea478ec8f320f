/*
 * Refreshes every placed large widget, one at a time, and redraws it. For each widget it loads
 * that widget's settings, decides whether the device counts as online, and fetches fresh weather
 * only on a first update or on a refresh whose update interval has passed. It then draws the
 * clock, live weather and up to seven forecast slots. State such as mAppWidgetIds,
 * weatherbugLiveWeather, weatherbugForecasts, mLastUpdate, mUpdateInterval and isOnlyWifi lives in
 * the UpdateWidgetService base and is shared across the loop.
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

public class UpdateWidgetLargeService extends UpdateWidgetService{
	
	public UpdateWidgetLargeService(){
		
	}
	
	/**
	 * TargetApi only quiets lint; it adds no runtime version check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// The catch sits outside the loop, so an exception for one widget skips every widget after
		// it.
		try{			
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	        ComponentName mComponentName = new ComponentName(getApplicationContext(), WeatherbugWidgetLargeProvider.class);
	        // The ids are reread on each request, so widgets added or removed since the last run
	        // are picked up.
	        mAppWidgetIds = appWidgetManager.getAppWidgetIds(mComponentName);
	        
	        for (int appWidgetId : mAppWidgetIds){	            
	            // A RemoteViews of its own for each widget, so a view not set for this widget
	            // shows the layout's default and not the previous widget's value.
	            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout_5x3);
	            // Called before isOnlyWifi, mLastUpdate and mUpdateInterval are read below, so
	            // whatever it sets for this widget is in place for those checks.
	            readWeatherSettings(appWidgetId);
	            boolean isConnectedToInternet = false;
				
				//CHECK INTERNET CONNECTIVITY
				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Devices without a mobile radio have no mobile network info
				NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
				NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				
					// Wi-Fi that is connected or still connecting always counts; mobile data
					// counts only when isOnlyWifi is false.
					if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) 
		        		isConnectedToInternet = true;
					else if ((mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) && !isOnlyWifi){
		        		isConnectedToInternet = true;
					}

				long currentTimestamp = System.currentTimeMillis();
				
				// A request with no action ends the whole run at once, leaving this and any later
				// widget undrawn.
				if (intent.getAction()==null){
					stopSelf();
					return;
				}
				
				// Only a refresh reloads this widget's stored live weather and forecasts before
				// drawing.
				if (intent.getAction().equals(Constants.ACTION_REFRESH)){
					weatherbugLiveWeather = readWidgetLiveWeatherPreferences(appWidgetId);
					weatherbugForecasts = readWidgetForecastPreferences(appWidgetId);
				}
				
				// Fetching needs a connection plus either a first update or an elapsed interval;
				// e.g. with mLastUpdate 1,000,000 and mUpdateInterval 600,000, a refresh fetches
				// from 1,600,000 ms on but not at 1,599,999.
				if (isConnectedToInternet && ( intent.getAction().equals(Constants.ACTION_FIRST_UPDATE) || 
						(intent.getAction().equals(Constants.ACTION_REFRESH) && (mLastUpdate + mUpdateInterval <= currentTimestamp) ))){

					updateWeatherbug(appWidgetId, currentTimestamp);
				}
				else
					stopSelf();
				
				// The widget is redrawn whether or not new weather was fetched, which also keeps
				// the clock current.
				updateRemoteViews(appWidgetManager, remoteViews, appWidgetId);

	        }
		} catch (Exception e){
			Log.e(Constants.APP_LOG, "UpdateWidgetLargeService Exception ", e);
			e.printStackTrace();
		} 
		
		// Reached after the loop or after a caught exception.
		stopSelf();
	}
		
	@Override
	protected void updateRemoteViews(AppWidgetManager appWidgetManager, RemoteViews remoteViews, int appWidgetId){

		// The clock is taken from the current time at each redraw, not from the weather data.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		//SET IMAGEVIEW CLOCK SEPARATOR
		remoteViews.setImageViewResource(R.id.imageview_53_clock_separator, R.drawable.clock_separator);
		// The hour comes from the 24-hour field; getNumberDigit's position 2 feeds the d1 image
		// and position 1 the d2 image, and the minutes follow the same pattern.
		remoteViews.setImageViewResource(R.id.imageview_53_clock_hour_d1, BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.HOUR_OF_DAY))));
		remoteViews.setImageViewResource(R.id.imageview_53_clock_hour_d2, BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.HOUR_OF_DAY))));
		remoteViews.setImageViewResource(R.id.imageview_53_clock_minute_d1, BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(2, cal.get(Calendar.MINUTE))));
		remoteViews.setImageViewResource(R.id.imageview_53_clock_minute_d2, BlueCatPixelUtils.getClockDigitResource(BlueCatPixelUtils.getNumberDigit(1, cal.get(Calendar.MINUTE))));
		
		// Without live weather these views show the layout's defaults.
		if (weatherbugLiveWeather!=null){
			// Each reading is joined directly to its unit string, with a localized label in front
			// where one is used.
			remoteViews.setTextViewText(R.id.textview_53_current_temp, String.valueOf(weatherbugLiveWeather.getTemp())+weatherbugLiveWeather.getTempUnits());
			
			remoteViews.setTextViewText(R.id.textview_53_feels_like, getApplicationContext().getResources().getString(R.string.feels_like) + " " + 
					String.valueOf(weatherbugLiveWeather.getFeelsLike()) + weatherbugLiveWeather.getFeelsLikeUnits());
	        
			remoteViews.setTextViewText(R.id.textview_53_local, weatherbugLiveWeather.getCityState());
			remoteViews.setTextViewText(R.id.textview_53_high_temp, getApplicationContext().getResources().getString(R.string.high) + " " +
					String.valueOf(weatherbugLiveWeather.getTempHigh()) + weatherbugLiveWeather.getTempHighUnits());
			remoteViews.setTextViewText(R.id.textview_53_low_temp, getApplicationContext().getResources().getString(R.string.low) + " " +
					String.valueOf(weatherbugLiveWeather.getTempLow()) + weatherbugLiveWeather.getTempLowUnits());
			
			remoteViews.setTextViewText(R.id.textview_53_wind, getApplicationContext().getResources().getString(R.string.wind) + " " + 
					weatherbugLiveWeather.getWindDirection() + " " + String.valueOf(weatherbugLiveWeather.getWindSpeed()) + weatherbugLiveWeather.getWindSpeedUnits());
			
			remoteViews.setTextViewText(R.id.textview_53_humidity, getApplicationContext().getResources().getString(R.string.humidity) + " " + 
					String.valueOf(weatherbugLiveWeather.getHumidity()) + weatherbugLiveWeather.getHumidityUnits());
					
			// The minute is zero-padded to two places, e.g. hour 6, minute 5 and "AM" give "6:05
			// AM" after the label.
			remoteViews.setTextViewText(R.id.textview_53_sunrise, getApplicationContext().getResources().getString(R.string.sunrise) + 
					" " + String.valueOf(weatherbugLiveWeather.getSunriseHourNumber())+":" + String.format("%02d", weatherbugLiveWeather.getSunriseMinute()) + 
					" " + weatherbugLiveWeather.getSunriseAmPm());
			
			remoteViews.setTextViewText(R.id.textView_53_sunset, getApplicationContext().getResources().getString(R.string.sunset) + " " + 
					String.valueOf(weatherbugLiveWeather.getSunsetHourNumber())+":" + String.format("%02d", weatherbugLiveWeather.getSunsetMinute()) + 
					" " + weatherbugLiveWeather.getSunsetAmPm());
			
			remoteViews.setTextViewText(R.id.textview_53_current_conditions, weatherbugLiveWeather.getCurrentCondition());
			remoteViews.setImageViewResource(R.id.imageview_53_weather, 
					BlueCatPixelUtils.getWeatherbugResource(weatherbugLiveWeather.getCurrentConditionIcon()));
			
			//CLICK IMAGEVIEW WEATHERBUG
			Intent intentButton = new Intent(getApplicationContext(), ViewWeatherActivity.class);
			// The widget id rides along so the opened screen knows which widget was tapped.
			intentButton.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intentButton.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Extras do not count when PendingIntents are compared, so the intent's own URI is set
			// as its data to keep each widget's intent distinct under the shared request code
			// 5553; without it, FLAG_UPDATE_CURRENT would give every widget the last widget's id.
			intentButton.setData(Uri.parse(intentButton.toUri(Intent.URI_INTENT_SCHEME)));
		    PendingIntent pendIntentButton = PendingIntent.getActivity(
		    		getApplicationContext(), 5553, intentButton, 
		    		PendingIntent.FLAG_UPDATE_CURRENT);
		    remoteViews.setOnClickPendingIntent(R.id.imageview_53_weather, pendIntentButton);
			
			
		} 
		
		// Slots beyond the number of forecasts keep the layout's defaults, since each widget gets
		// fresh RemoteViews.
		if (weatherbugForecasts!=null){
			for (int i=0;i< weatherbugForecasts.getForecasts().size();i++){
					
				// Indexes 0 to 5 fill day1 to day6, one slot each.
				if (i==0){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day1, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day1, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day1, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day1, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else if (i==1){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day2, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day2, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day2, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day2, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else if (i==2){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day3, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day3, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day3, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day3, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else if (i==3){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day4, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day4, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day4, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day4, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else if (i==4){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day5, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day5, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day5, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day5, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else if (i==5){
					remoteViews.setTextViewText(R.id.textview_53_forecast_day6, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day6, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day6, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day6, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
				else{
					// Every index from 6 up writes day7, so with nine forecasts index 8 is the one
					// left showing there.
					remoteViews.setTextViewText(R.id.textview_53_forecast_day7, weatherbugForecasts.getForecast(i).getTitle());
					remoteViews.setTextViewText(R.id.textview_53_high_temp_day7, getApplicationContext().getResources().getString(R.string.high) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getHigh()) + weatherbugForecasts.getForecast(i).getHighUnits());
				    
					remoteViews.setTextViewText(R.id.textview_53_low_temp_day7, getApplicationContext().getResources().getString(R.string.low) +
				    		" " + String.valueOf(weatherbugForecasts.getForecast(i).getLow()) + weatherbugForecasts.getForecast(i).getLowUnits());
					
					remoteViews.setImageViewResource(R.id.imageview_53_forecast_day7, 
							BlueCatPixelUtils.getWeatherbugResource(weatherbugForecasts.getForecast(i).getIcon()));
				}
			}

		}

		// The full view set is pushed for this widget, replacing what it showed before.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

	}

}
