/*
 * Shows the saved weather for one home-screen widget on a full screen and runs a prompt asking the
 * user to rate the app. onCreate takes the widget id from the launching intent. It rebuilds a
 * live-weather object and a forecast list from shared-preference keys that end in that id, then
 * copies their values into the layout's views. The live-weather read also loads the three rate
 * fields. onResume uses them to decide whether to show the dialog, the dialog's buttons change
 * them, and onPause saves them before it finishes the activity. Because the activity finishes
 * whenever it pauses, every visit starts a new instance that reads the preferences again.
 */
package blue.cat.pixel.weatherwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewWeatherActivity extends Activity {
	
	//Rate Variables
	private long mDateInstall;
	/**
	 * Counts how many times the screen has been resumed since the last reset. It goes up on every
	 * onResume, even after the user opts out. The neutral button sets it back to zero, and onPause
	 * saves it together with mDateInstall.
	 */
	private int mNumTimesExecuted;
	/**
	 * Both the positive and the negative button set this flag. Nothing in this class sets it back
	 * to false, so once it is saved the dialog is not built again.
	 */
	private boolean mDontRateApp;
	private AlertDialog.Builder adBuilder;
	/**
	 * Kept in a field so the button listeners and onDestroy can reach the dialog. create() assigns
	 * it before show(), so it is always set by the time any button can be clicked.
	 */
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when the extra is absent, so every key read below would then end in 0.
		// The code reads from the extras bundle without checking it for null.
		int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		
		//Read the stored data
		WeatherbugLiveWeather liveWeather = readWidgetLiveWeatherPreferences(appWidgetId);
		// The live-weather read has to run before the install-time check below, because it
		// overwrites mDateInstall from preferences. A stored 0 is the default for a key that was
		// never written, so the first visit starts the clock now, and onPause saves that time.
		// Both readers parse stored strings with Double.parseDouble, so a saved value that is not
		// a number throws NumberFormatException and onCreate stops.
		WeatherbugForecast forecast = readWidgetForecastPreferences(appWidgetId);
		
		//Set Rate Install Time
				if (mDateInstall == 0)
					mDateInstall = System.currentTimeMillis();
		
		//Populate Screen
		TextView textView_vw_cityname = (TextView) this.findViewById(R.id.textView_vw_cityname);
		// An unset city key yields an empty string, so the title is blank rather than missing.
		textView_vw_cityname.setText(liveWeather.getCityState());
		
		ImageView imageView_vw_current_condition = (ImageView) this.findViewById(R.id.imageView_vw_current_condition);
		// BlueCatPixelUtils.getWeatherbugResource maps the stored icon text to a drawable resource
		// id. An unset key passes it an empty string.
		imageView_vw_current_condition.setImageResource(BlueCatPixelUtils.getWeatherbugResource(liveWeather.getCurrentConditionIcon()));
		
		TextView textView_vw_feels_like = (TextView) this.findViewById(R.id.textView_vw_feels_like);
		// Each double is joined to its units string with no space. For example, a feels-like of
		// 71.5 with units "F" reads "Feels like 71.5F", and unset keys give "Feels like 0.0".
		textView_vw_feels_like.setText("Feels like " + liveWeather.getFeelsLike() + liveWeather.getFeelsLikeUnits());
		
		TextView textView_vw_current_temp = (TextView) this.findViewById(R.id.textView_vw_current_temp);
		textView_vw_current_temp.setText(liveWeather.getTemp() + liveWeather.getTempUnits());
		
		TextView textView_vw_humidity = (TextView) this.findViewById(R.id.textView_vw_humidity);
		// Humidity is stored as an int, so it prints without a decimal point. For example, 45 with
		// units "%" becomes "Humidity: 45%".
		textView_vw_humidity.setText("Humidity: " + liveWeather.getHumidity() + liveWeather.getHumidityUnits());
		
		TextView textView_vw_wind = (TextView) this.findViewById(R.id.textView_vw_wind);
		textView_vw_wind.setText("Wind: " + liveWeather.getWindSpeed() + liveWeather.getWindSpeedUnits());
		
		TextView textView_vw_pressure = (TextView) this.findViewById(R.id.textView_vw_pressure);
		textView_vw_pressure.setText("Pressure: " + liveWeather.getPressure() + liveWeather.getPressureUnits());
		
		TextView textView_vw_pressure_high = (TextView) this.findViewById(R.id.textView_vw_pressure_high);
		textView_vw_pressure_high.setText("Pressure High: " + liveWeather.getPressureHigh() + liveWeather.getPressureHighUnits());
		
		TextView textView_vw_pressure_low = (TextView) this.findViewById(R.id.textView_vw_pressure_low);
		textView_vw_pressure_low.setText("Pressure Low: " + liveWeather.getPressureLow() + liveWeather.getPressureLowUnits());
		
		TextView textView_vw_sunrise = (TextView) this.findViewById(R.id.textView_vw_sunrise);
		// Only the minute is zero-padded by %02d. Hour 6, minute 5 and "AM" give "Sunrise: 6:05
		// AM", while an unset time gives "Sunrise: 0:00 " followed by an empty am/pm.
		textView_vw_sunrise.setText("Sunrise: " + liveWeather.getSunriseHourNumber() + ":" + String.format("%02d", liveWeather.getSunriseMinute()) + " " + liveWeather.getSunriseAmPm());
		
		TextView textView_vw_sunset = (TextView) this.findViewById(R.id.textView_vw_sunset);
		textView_vw_sunset.setText("Sunset: " + liveWeather.getSunsetHourNumber() + ":" + String.format("%02d", liveWeather.getSunsetMinute()) + " " + liveWeather.getSunsetAmPm());
		
		TextView textView_vw_rain_today = (TextView) this.findViewById(R.id.textView_vw_rain_today);
		textView_vw_rain_today.setText("Rain Today: " + liveWeather.getRainToday() + liveWeather.getRainTodayUnits());
		
		TextView textView_vw_rain_month = (TextView) this.findViewById(R.id.textView_vw_rain_month);
		textView_vw_rain_month.setText("Rain Month: " + liveWeather.getRainMonth() + liveWeather.getRainMonthUnits());
		
		TextView textView_vw_rain_year = (TextView) this.findViewById(R.id.textView_vw_rain_year);
		textView_vw_rain_year.setText("Rain Year: " + liveWeather.getRainYear() + liveWeather.getRainYearUnits());
		
		// Each of the seven blocks fills one day's views only when the list has that index. A list
		// of three items fills days 1 to 3 and leaves days 4 to 7 as the layout defines them.
		// Items past the seventh are never shown.
		if (forecast.getForecasts().size() > 0) {
			TextView textView_vw_day1 = (TextView) this.findViewById(R.id.textView_vw_day1);
			textView_vw_day1.setText(forecast.getForecast(0).getTitle());
			
			ImageView imageView_vw_day1 = (ImageView) this.findViewById(R.id.imageView_vw_day1);
			imageView_vw_day1.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(0).getIcon()));
			
			TextView textView_vw_high_day1 = (TextView) this.findViewById(R.id.textView_vw_high_day1);
			// High and low are doubles, so a high of 80 shows as "High: 80.0" followed by its
			// units.
			textView_vw_high_day1.setText("High: " + forecast.getForecast(0).getHigh() + forecast.getForecast(0).getHighUnits());
			
			TextView textView_vw_low_day1 = (TextView) this.findViewById(R.id.textView_vw_low_day1);
			textView_vw_low_day1.setText("Low: " + forecast.getForecast(0).getLow() + forecast.getForecast(0).getLowUnits());
			
			TextView textView_vw_prediction_day1 = (TextView) this.findViewById(R.id.textView_vw_prediction_day1);
			textView_vw_prediction_day1.setText(forecast.getForecast(0).getPrediction());
		}
		
		// The same pattern repeats for index 1. The size test keeps getForecast from being asked
		// for an index the list does not hold.
		if (forecast.getForecasts().size() > 1) {
			TextView textView_vw_day2 = (TextView) this.findViewById(R.id.textView_vw_day2);
			textView_vw_day2.setText(forecast.getForecast(1).getTitle());
			
			ImageView imageView_vw_day2 = (ImageView) this.findViewById(R.id.imageView_vw_day2);
			imageView_vw_day2.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(1).getIcon()));
			
			TextView textView_vw_high_day2 = (TextView) this.findViewById(R.id.textView_vw_high_day2);
			textView_vw_high_day2.setText("High: " + forecast.getForecast(1).getHigh() + forecast.getForecast(1).getHighUnits());
			
			TextView textView_vw_low_day2 = (TextView) this.findViewById(R.id.textView_vw_low_day2);
			textView_vw_low_day2.setText("Low: " + forecast.getForecast(1).getLow() + forecast.getForecast(1).getLowUnits());
			
			TextView textView_vw_prediction_day2 = (TextView) this.findViewById(R.id.textView_vw_prediction_day2);
			textView_vw_prediction_day2.setText(forecast.getForecast(1).getPrediction());
		}
		
		if (forecast.getForecasts().size() > 2) {
			TextView textView_vw_day3 = (TextView) this.findViewById(R.id.textView_vw_day3);
			textView_vw_day3.setText(forecast.getForecast(2).getTitle());
			
			ImageView imageView_vw_day3 = (ImageView) this.findViewById(R.id.imageView_vw_day3);
			imageView_vw_day3.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(2).getIcon()));
			
			TextView textView_vw_high_day3 = (TextView) this.findViewById(R.id.textView_vw_high_day3);
			textView_vw_high_day3.setText("High: " + forecast.getForecast(2).getHigh() + forecast.getForecast(2).getHighUnits());
			
			TextView textView_vw_low_day3 = (TextView) this.findViewById(R.id.textView_vw_low_day3);
			textView_vw_low_day3.setText("Low: " + forecast.getForecast(2).getLow() + forecast.getForecast(2).getLowUnits());
			
			TextView textView_vw_prediction_day3 = (TextView) this.findViewById(R.id.textView_vw_prediction_day3);
			textView_vw_prediction_day3.setText(forecast.getForecast(2).getPrediction());
		}
		
		if (forecast.getForecasts().size() > 3) {
			TextView textView_vw_day4 = (TextView) this.findViewById(R.id.textView_vw_day4);
			textView_vw_day4.setText(forecast.getForecast(3).getTitle());
			
			ImageView imageView_vw_day4 = (ImageView) this.findViewById(R.id.imageView_vw_day4);
			imageView_vw_day4.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(3).getIcon()));
			
			TextView textView_vw_high_day4 = (TextView) this.findViewById(R.id.textView_vw_high_day4);
			textView_vw_high_day4.setText("High: " + forecast.getForecast(3).getHigh() + forecast.getForecast(3).getHighUnits());
			
			TextView textView_vw_low_day4 = (TextView) this.findViewById(R.id.textView_vw_low_day4);
			textView_vw_low_day4.setText("Low: " + forecast.getForecast(3).getLow() + forecast.getForecast(3).getLowUnits());
			
			TextView textView_vw_prediction_day4 = (TextView) this.findViewById(R.id.textView_vw_prediction_day4);
			textView_vw_prediction_day4.setText(forecast.getForecast(3).getPrediction());
		}
		
		if (forecast.getForecasts().size() > 4) {
			TextView textView_vw_day5 = (TextView) this.findViewById(R.id.textView_vw_day5);
			textView_vw_day5.setText(forecast.getForecast(4).getTitle());
			
			ImageView imageView_vw_day5 = (ImageView) this.findViewById(R.id.imageView_vw_day5);
			imageView_vw_day5.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(4).getIcon()));
			
			TextView textView_vw_high_day5 = (TextView) this.findViewById(R.id.textView_vw_high_day5);
			textView_vw_high_day5.setText("High: " + forecast.getForecast(4).getHigh() + forecast.getForecast(4).getHighUnits());
			
			TextView textView_vw_low_day5 = (TextView) this.findViewById(R.id.textView_vw_low_day5);
			textView_vw_low_day5.setText("Low: " + forecast.getForecast(4).getLow() + forecast.getForecast(4).getLowUnits());
			
			TextView textView_vw_prediction_day5 = (TextView) this.findViewById(R.id.textView_vw_prediction_day5);
			textView_vw_prediction_day5.setText(forecast.getForecast(4).getPrediction());
		}
		
		if (forecast.getForecasts().size() > 5) {
			TextView textView_vw_day6 = (TextView) this.findViewById(R.id.textView_vw_day6);
			textView_vw_day6.setText(forecast.getForecast(5).getTitle());
			
			ImageView imageView_vw_day6 = (ImageView) this.findViewById(R.id.imageView_vw_day6);
			imageView_vw_day6.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(5).getIcon()));
			
			TextView textView_vw_high_day6 = (TextView) this.findViewById(R.id.textView_vw_high_day6);
			textView_vw_high_day6.setText("High: " + forecast.getForecast(5).getHigh() + forecast.getForecast(5).getHighUnits());
			
			TextView textView_vw_low_day6 = (TextView) this.findViewById(R.id.textView_vw_low_day6);
			textView_vw_low_day6.setText("Low: " + forecast.getForecast(5).getLow() + forecast.getForecast(5).getLowUnits());
			
			TextView textView_vw_prediction_day6 = (TextView) this.findViewById(R.id.textView_vw_prediction_day6);
			textView_vw_prediction_day6.setText(forecast.getForecast(5).getPrediction());
		}
		
		// This is the last block, and index 6 is the highest forecast this screen shows.
		if (forecast.getForecasts().size() > 6) {
			TextView textView_vw_day7 = (TextView) this.findViewById(R.id.textView_vw_day7);
			textView_vw_day7.setText(forecast.getForecast(6).getTitle());
			
			ImageView imageView_vw_day7 = (ImageView) this.findViewById(R.id.imageView_vw_day7);
			imageView_vw_day7.setImageResource(BlueCatPixelUtils.getWeatherbugResource(forecast.getForecast(6).getIcon()));
			
			TextView textView_vw_high_day7 = (TextView) this.findViewById(R.id.textView_vw_high_day7);
			textView_vw_high_day7.setText("High: " + forecast.getForecast(6).getHigh() + forecast.getForecast(6).getHighUnits());
			
			TextView textView_vw_low_day7 = (TextView) this.findViewById(R.id.textView_vw_low_day7);
			textView_vw_low_day7.setText("Low: " + forecast.getForecast(6).getLow() + forecast.getForecast(6).getLowUnits());
			
			TextView textView_vw_prediction_day7 = (TextView) this.findViewById(R.id.textView_vw_prediction_day7);
			textView_vw_prediction_day7.setText(forecast.getForecast(6).getPrediction());
		}
	}
	
	/**
	 * The increment and the check both run on every resume. Since onPause finishes the activity,
	 * each resume follows a fresh onCreate, so the counter in effect counts how many times the
	 * screen was opened.
	 */
	@Override
	protected void onResume() {
	    super.onResume();

	    //Rate Dialog Logic
	    mNumTimesExecuted++;
		// The prompt appears unless the user opted out, and either on the fifth resume (the
		// counter is incremented first) or once seven days have passed since mDateInstall.
		if (!mDontRateApp && (mNumTimesExecuted >= Constants.APP_NUM_MIN_EXECS_BEFORE_RATE || ((mDateInstall + Constants.APP_NUM_MIN_MILISECONDS_BEFORE_RATE) <= System.currentTimeMillis()))) {
			//Request Dialog
			adBuilder = new AlertDialog.Builder(this);
			// The dialog gets no builder buttons. Its three buttons come from the inflated layout,
			// and each one closes the dialog itself through mDialog.
			adBuilder.setTitle("Rate the Weather Widget");
			
			//Create Layout
			View mView = LayoutInflater.from(this).inflate(R.layout.rate_dialog_layout, null);
			
			TextView mTextViewRateTitle = (TextView) mView.findViewById(R.id.textView_rate_dialog_text);
			mTextViewRateTitle.setText("Taking a few seconds to rate an app is very important. It allows us to continually improve the experience. Do you want to rate?");
			
			Button mButtonRatePositive = (Button) mView.findViewById(R.id.button_rate_positive);
			mButtonRatePositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This opens the app store listing for this package through a market URI. If
					// no installed app handles that scheme, startActivity throws
					// ActivityNotFoundException before the flag below is set.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=blue.cat.pixel.weatherwidget"));
					startActivity(i);
					mDontRateApp = true;
					mDialog.dismiss();
				}
			});
			
			Button mButtonRateNeutral = (Button) mView.findViewById(R.id.button_rate_neutral);
			mButtonRateNeutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// "Later" restarts both thresholds: the count returns to zero and the time
					// window restarts from now. The prompt comes back when either threshold is
					// reached again, and the change is saved only at the next onPause.
					mNumTimesExecuted = 0;
					mDateInstall = System.currentTimeMillis();
					mDialog.dismiss();
				}
			});
			
			Button mButtonRateNegative = (Button) mView.findViewById(R.id.button_rate_negative);
			mButtonRateNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining sets the same flag as rating, so both choices end the prompt for
					// good once onPause saves it.
					mDontRateApp = true;
					mDialog.dismiss();
				}
			});
			
			
			adBuilder.setView(mView);
			// create() must come before show() and before any click, because all three listeners
			// dismiss through this field.
			mDialog = adBuilder.create();
			mDialog.show();
		}
	}
	
	/**
	 * The rate fields are saved before finish so that choices made in the dialog are kept.
	 * Finishing here means the activity never comes back from the background; the next launch from
	 * the widget builds it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		writeRateVariables();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// The activity finishes as soon as it pauses, so a rate dialog still showing is closed
		// here instead of leaking its window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the live-weather object from keys made of a constant prefix followed by the widget
	 * id, such as the temp prefix plus "12" for widget 12. Numbers saved as strings are parsed
	 * with a default of "0.0", int fields default to 0, and text defaults to empty. It also loads
	 * the app-wide rate fields, whose keys carry no widget id, and onCreate relies on that.
	 */
	private WeatherbugLiveWeather readWidgetLiveWeatherPreferences(int appWidgetId) {
		WeatherbugLiveWeather liveWeather = new WeatherbugLiveWeather();
		
		//Get Shared Preferences
		SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences(Constants.APP_NAME_PREFS, MODE_PRIVATE);
		
		//Load Rate Information
		mDateInstall = mSharedPreferences.getLong(Constants.APP_PREFS_DATE_INSTALL, 0);
		mNumTimesExecuted = mSharedPreferences.getInt(Constants.APP_PREFS_NUM_TIMES_EXECUTED, 0);
		mDontRateApp = mSharedPreferences.getBoolean(Constants.APP_PREFS_DONT_RATE, false);
		
		//Set LiveWeather Data
		liveWeather.setTemp(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_TEMP + appWidgetId, "0.0")));
		liveWeather.setTempUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_TEMP_UNITS + appWidgetId, ""));
		liveWeather.setFeelsLike(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_FEELS_LIKE + appWidgetId, "0.0")));
		liveWeather.setFeelsLikeUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_FEELS_LIKE_UNITS + appWidgetId, ""));
		liveWeather.setTempHigh(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_HIGH_TEMP + appWidgetId, "0.0")));
		liveWeather.setTempHighUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_HIGH_TEMP_UNITS + appWidgetId, ""));
		liveWeather.setTempLow(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_LOW_TEMP + appWidgetId, "0.0")));
		liveWeather.setTempLowUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_LOW_TEMP_UNITS + appWidgetId, ""));
		liveWeather.setCityState(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_CITYSTATE + appWidgetId, ""));
		liveWeather.setCurrentCondition(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_CURRENT_CONDITION + appWidgetId, ""));
		liveWeather.setCurrentConditionIcon(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_CURRENT_CONDITION_ICON + appWidgetId, ""));
		liveWeather.setWindSpeed(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_WIND + appWidgetId, "0.0")));
		liveWeather.setWindSpeedUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_WIND_UNITS + appWidgetId, ""));
		liveWeather.setWindDirection(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_WIND_DIRECTION + appWidgetId, ""));
		// Humidity and the sunrise and sunset hour and minute are read with getInt. They must have
		// been stored as ints, because SharedPreferences throws ClassCastException if a key holds
		// a value of another type.
		liveWeather.setHumidity(mSharedPreferences.getInt(Constants.APP_PREFS_LIVE_WEATHER_HUMIDITY + appWidgetId, 0));
		liveWeather.setHumidityUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_HUMIDITY_UNITS + appWidgetId, ""));
		liveWeather.setSunriseHourNumber(mSharedPreferences.getInt(Constants.APP_PREFS_LIVE_WEATHER_SUNRISE_HOUR + appWidgetId, 0));
		liveWeather.setSunriseHour24(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_SUNRISE_HOUR24 + appWidgetId, ""));
		liveWeather.setSunriseMinute(mSharedPreferences.getInt(Constants.APP_PREFS_LIVE_WEATHER_SUNRISE_MINUTE + appWidgetId, 0));
		liveWeather.setSunriseAmPm(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_SUNRISE_AMPM + appWidgetId, ""));
		liveWeather.setSunsetHourNumber(mSharedPreferences.getInt(Constants.APP_PREFS_LIVE_WEATHER_SUNSET_HOUR + appWidgetId, 0));
		liveWeather.setSunsetMinute(mSharedPreferences.getInt(Constants.APP_PREFS_LIVE_WEATHER_SUNSET_MINUTE + appWidgetId, 0));
		liveWeather.setSunsetHour24(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_SUNSET_HOUR24 + appWidgetId, ""));
		liveWeather.setSunsetAmPm(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_SUNSET_AMPM + appWidgetId, ""));
		liveWeather.setPressure(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE + appWidgetId, "0.0")));
		liveWeather.setPressureUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE_UNITS + appWidgetId, ""));
		liveWeather.setPressureHigh(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE_HIGH + appWidgetId, "0.0")));
		liveWeather.setPressureHighUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE_HIGH_UNITS + appWidgetId, ""));
		liveWeather.setPressureLow(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE_LOW + appWidgetId, "0.0")));
		liveWeather.setPressureLowUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_PRESSURE_LOW_UNITS + appWidgetId, ""));
		liveWeather.setRainToday(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_TODAY + appWidgetId, "0.0")));
		liveWeather.setRainTodayUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_TODAY_UNITS + appWidgetId, ""));
		liveWeather.setRainMonth(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_MONTH + appWidgetId, "0.0")));
		liveWeather.setRainMonthUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_MONTH_UNITS + appWidgetId, ""));
		liveWeather.setRainYear(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_YEAR + appWidgetId, "0.0")));
		liveWeather.setRainYearUnits(mSharedPreferences.getString(Constants.APP_PREFS_LIVE_WEATHER_RAIN_YEAR_UNITS + appWidgetId, ""));
		
		return liveWeather;
	}
	
	/**
	 * Reads a count from the length key, then that many items. Each item's keys join a prefix, the
	 * widget id, the item-number constant and the index; for widget 12, item 2 uses prefix + "12"
	 * + item constant + "2". A missing length gives 0 and an empty forecast, and onCreate then
	 * leaves every day row as the layout defines it.
	 */
	private WeatherbugForecast readWidgetForecastPreferences(int appWidgetId) {
		WeatherbugForecast forecast = new WeatherbugForecast();
		
		//Get Shared Preferences
		SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences(Constants.APP_NAME_PREFS, MODE_PRIVATE);
		
		int length = mSharedPreferences.getInt(Constants.APP_PREFS_FORECAST_LENGTH + appWidgetId, 0);
		for (int i = 0; i < length; i++) {
			// Items are added in loop order from 0 to length - 1, which matches the indices
			// onCreate later passes to getForecast.
			WeatherbugForecast.Forecast item = forecast.newForecast();
			
			
			item.setTitle(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_TITLE + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, ""));
			item.setIcon(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_ICON + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, ""));
			// A high or low that was saved but cannot be parsed as a number throws
			// NumberFormatException and stops the whole read.
			item.setHigh(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_HIGH + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "0.0")));
			item.setHighUnits(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_HIGH_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, ""));
			item.setLow(Double.parseDouble(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_LOW + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "0.0")));
			item.setLowUnits(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_LOW_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, ""));
			item.setPrediction(mSharedPreferences.getString(Constants.APP_PREFS_FORECAST_PREDICTION + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, ""));
			
			forecast.addForecast(item);
		}
		
		
		return forecast;
	}

	/**
	 * Saves the three rate fields under the same app-wide keys and file name that
	 * readWidgetLiveWeatherPreferences loads them from. It uses the base context, where the reader
	 * uses the application context, but the file name is the same. onResume's counter and the
	 * dialog buttons depend on this write to carry their changes over to the next visit.
	 */
	public boolean writeRateVariables() {
		// Writes the rate dialog state into shared preferences.
		SharedPreferences mSharedPreferences = getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(Constants.APP_PREFS_DONT_RATE, mDontRateApp);
		mEditor.putInt(Constants.APP_PREFS_NUM_TIMES_EXECUTED, mNumTimesExecuted);
		mEditor.putLong(Constants.APP_PREFS_DATE_INSTALL, mDateInstall);
		
		
		// commit() writes synchronously and returns true only when the write succeeded. onPause,
		// its only caller here, ignores the result, so a failed write loses the latest counter and
		// flag.
		return mEditor.commit();
	}
}
