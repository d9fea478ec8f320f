/*
 * Fetches live weather and a forecast from the Weatherbug web service for each app widget and
 * keeps both in one SharedPreferences file, with each key built from a constant prefix plus the
 * widget id. readWeatherSettings loads one widget's location keys, units and interval into the
 * protected fields. updateWeatherbug then builds request URIs from those fields, parses the
 * replies through XML handlers and saves them with the write methods. The read methods rebuild
 * live-weather and forecast objects from storage for drawing. The fields hold one widget's state
 * at a time, and updateWeatherbug calls equals on the key fields, so that widget's settings must
 * be loaded first.
 */
package blue.cat.pixel.weatherwidget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Abstract IntentService base; subclasses supply intent handling and view drawing, while the
 * shared fetch and storage steps live here.
 */
public abstract class UpdateWidgetService extends IntentService {

	// preferences keys
	public static final String PREFS_NAME = "blue.cat.pixel.weatherwidget.prefs";
	/**
	 * Prefixes ending in an underscore get the widget id appended, so for widget 7 the units are
	 * stored under "prefs_weather_units_7".
	 */
	public static final String PREFS_WEATHER_UNITS = "prefs_weather_units_";
	public static final String PREFS_WEATHER_UPDATE_INTERVAL = "prefs_weather_update_interval_";
	public static final String PREFS_LAST_UPDATE = "prefs_last_update_";
	/**
	 * Has no trailing underscore and is read without an id, so this one flag is shared by all
	 * widgets.
	 */
	public static final String PREFS_UPDATE_WIFI = "prefs_update_wifi";

	/**
	 * Location keys for a widget; an empty string means unset, and updateWeatherbug picks the
	 * first non-empty one in a fixed order.
	 */
	public static final String PREFS_WEATHERBUG_KEY_STATION = "prefs_weather_bug_key_station_";
	public static final String PREFS_WEATHERBUG_KEY_CITY = "prefs_weather_bug_key_city_";
	public static final String PREFS_WEATHERBUG_KEY_ZIP = "prefs_weather_bug_key_ZIP_";
	public static final String PREFS_WEATHERBUG_KEY_LAT = "prefs_weather_bug_key_lat_";
	public static final String PREFS_WEATHERBUG_KEY_LONG = "prefs_weather_bug_key_long_";
	public static final String PREFS_WEATHERBUG_MY_LOCATION = "prefs_weather_bug_mylocation_";

	/**
	 * Forecast keys get the widget id, then Constants.APP_PREFS_FORECAST_ITEM_NUM, then the item
	 * index; only the length key stops at the id and holds the item count.
	 */
	public static final String PREFS_FORECAST_LENGTH = "prefs_forecast_length_";
	public static final String PREFS_FORECAST_TITLE = "prefs_forecast_title_";
	public static final String PREFS_FORECAST_ICON = "prefs_forecast_icon_";
	public static final String PREFS_FORECAST_HIGH = "prefs_forecast_high_";
	public static final String PREFS_FORECAST_HIGH_UNITS = "prefs_forecast_high_units_";
	public static final String PREFS_FORECAST_LOW = "prefs_forecast_low_";
	public static final String PREFS_FORECAST_LOW_UNITS = "prefs_forecast_low_units_";
	public static final String PREFS_FORECAST_PREDICTION = "prefs_forecast_prediction_";

	/**
	 * Double values are stored as strings through String.valueOf and read back with
	 * Double.parseDouble; int values go through putInt and getInt.
	 */
	public static final String PREFS_LIVE_WEATHER_TEMP = "prefs_live_weather_temp_";
	public static final String PREFS_LIVE_WEATHER_TEMP_UNITS = "prefs_live_weather_temp_units_";
	public static final String PREFS_LIVE_WEATHER_TEMPHIGH = "prefs_live_weather_high_temp_";
	public static final String PREFS_LIVE_WEATHER_TEMPHIGH_UNITS = "prefs_live_weather_high_temp_units_";
	public static final String PREFS_LIVE_WEATHER_TEMPLOW = "prefs_live_weather_low_temp_";
	public static final String PREFS_LIVE_WEATHER_TEMPLOW_UNITS = "prefs_live_weather_low_temp_units_";
	public static final String PREFS_LIVE_WEATHER_FEELSLIKE = "prefs_live_weather_feels_like_";
	public static final String PREFS_LIVE_WEATHER_FEELSLIKE_UNITS = "prefs_live_weather_feels_like_units_";
	public static final String PREFS_LIVE_WEATHER_CITYSTATE = "prefs_live_weather_citystate_";
	public static final String PREFS_LIVE_WEATHER_CURRENT_CONDITION = "prefs_live_weather_current_condition_";
	public static final String PREFS_LIVE_WEATHER_CURRENT_CONDITION_ICON = "prefs_live_weather_current_condition_icon_";
	public static final String PREFS_LIVE_WEATHER_WIND = "prefs_live_weather_wind_";
	public static final String PREFS_LIVE_WEATHER_WIND_UNITS = "prefs_live_weather_wind_units_";
	public static final String PREFS_LIVE_WEATHER_DIRECTION_UNITS = "prefs_live_weather_direction_units_";
	public static final String PREFS_LIVE_WEATHER_HUMIDITY = "prefs_live_weather_humidity_";
	public static final String PREFS_LIVE_WEATHER_HUMIDITY_UNITS = "prefs_live_weather_humidity_units_";

	public static final String PREFS_LIVE_WEATHER_SUNRISE_HOUR = "prefs_live_weather_sunrise_hour_";
	public static final String PREFS_LIVE_WEATHER_SUNRISE_HOUR24 = "prefs_live_weather_sunrise_hour24_";
	public static final String PREFS_LIVE_WEATHER_SUNRISE_MINUTE = "prefs_live_weather_sunrise_minute_";
	public static final String PREFS_LIVE_WEATHER_SUNRISE_AMPM = "prefs_live_weather_sunrise_ampm_";

	public static final String PREFS_LIVE_WEATHER_SUNSET_HOUR = "prefs_live_weather_sunset_hour_";
	public static final String PREFS_LIVE_WEATHER_SUNSET_HOUR24 = "prefs_live_weather_sunset_hour24_";
	public static final String PREFS_LIVE_WEATHER_SUNSET_MINUTE = "prefs_live_weather_sunset_minute_";
	public static final String PREFS_LIVE_WEATHER_SUNSET_AMPM = "prefs_live_weather_sunset_ampm_";

	/**
	 * Pressure and rain values are written with the rest of the live data, but
	 * readWidgetLiveWeatherPreferences does not read them back.
	 */
	public static final String PREFS_LIVE_WEATHER_PRESSURE = "prefs_live_weather_pressure_";
	public static final String PREFS_LIVE_WEATHER_PRESSURE_UNITS = "prefs_live_weather_pressure_units_";
	public static final String PREFS_LIVE_WEATHER_PRESSURE_HIGH = "prefs_live_weather_pressure_high_";
	public static final String PREFS_LIVE_WEATHER_PRESSURE_HIGH_UNITS = "prefs_live_weather_pressure_high_units_";
	public static final String PREFS_LIVE_WEATHER_PRESSURE_LOW = "prefs_live_weather_pressure_low_";
	public static final String PREFS_LIVE_WEATHER_PRESSURE_LOW_UNITS = "prefs_live_weather_pressure_low_units_";

	public static final String PREFS_LIVE_WEATHER_RAIN_TODAY = "prefs_live_weather_rain_today_";
	public static final String PREFS_LIVE_WEATHER_RAIN_TODAY_UNITS = "prefs_live_weather_rain_today_units_";
	public static final String PREFS_LIVE_WEATHER_RAIN_MONTH = "prefs_live_weather_rain_month_";
	public static final String PREFS_LIVE_WEATHER_RAIN_MONTH_UNITS = "prefs_live_weather_rain_month_units_";
	public static final String PREFS_LIVE_WEATHER_RAIN_YEAR = "prefs_live_weather_rain_year_";
	public static final String PREFS_LIVE_WEATHER_RAIN_YEAR_UNITS = "prefs_live_weather_rain_year_units_";

	protected int[] mAppWidgetIds;
	/**
	 * 0 and 1 are sent to the service as "0" and "1"; any other value makes the requests use
	 * Constants.API_WEATHERBUG_DEFAULT_UNIT.
	 */
	protected int mUnits;
	protected int mUpdateInterval;
	/**
	 * Set to the caller's currentTime only when a live-weather reply is accepted, and saved in the
	 * same commit as that reply.
	 */
	protected long mLastUpdate;
	protected boolean isOnlyWifi;
	protected boolean isMyLocation;
	/**
	 * Location keys loaded by readWeatherSettings; the latitude and longitude may be replaced by a
	 * device fix from findMyLocation.
	 */
	protected String mKeyStation;
	protected String mKeyCity;
	protected String mKeyZip;
	protected String mKeyLat;
	protected String mKeyLong;
	/**
	 * Hold the most recently fetched results; readWeatherSettings clears both before loading
	 * another widget.
	 */
	protected WeatherbugLiveWeather weatherbugLiveWeather;
	protected WeatherbugForecast weatherbugForecasts;

	public UpdateWidgetService() {
		// IntentService uses this name for its worker thread.
		super("UpdateWidgetService");
	}

	/**
	 * IntentService calls this on its worker thread, one intent at a time, so blocking network and
	 * disk work is allowed here.
	 */
	protected abstract void onHandleIntent(Intent intent);

	/**
	 * Subclasses fill the RemoteViews for the given widget and push them through the
	 * AppWidgetManager.
	 */
	protected abstract void updateRemoteViews(AppWidgetManager appWidgetManager, RemoteViews views, int widgetNum);

	/**
	 * Runs two requests in sequence, live weather first and then the forecast, each with its own
	 * handler and connection. A live reply that fails the match check ends the method early, so
	 * the forecast request is skipped and nothing is saved for that run. A failed request or parse
	 * writes nothing for that part, and the method moves on. currentTime becomes the stored
	 * last-update time only when a live reply is accepted.
	 */
	protected void updateWeatherbug(int appWidgetId, long currentTime) {

		BlueCatPixelHttpConnection weatherbugConnection;

		// Live weather call
		Uri uri = null;
		try {
			// Live-weather order is station, then zip, then city, then coordinates. For example,
			// with the station empty and a zip of "98101", the zip branch is taken even if a city
			// is set.
			if (!mKeyStation.equals("")) {

				String units;
				// Maps mUnits to the unit parameter. 1 becomes "1", 0 becomes "0", and any other
				// value such as 2 falls back to the default unit constant. The same mapping
				// repeats in every branch below.
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				// Each key is trimmed and form-encoded in UTF-8 before it is appended. An
				// UnsupportedEncodingException jumps to the catch before build() runs, so uri
				// keeps its earlier value.
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_STATIONID, URLEncoder.encode(mKeyStation.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, units).build();

			} else if (!mKeyZip.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ZIP, URLEncoder.encode(mKeyZip.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, units).build();

			} else if (!mKeyCity.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_CITY, URLEncoder.encode(mKeyCity.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, units).build();

			} else if (!mKeyLat.equals("") && !mKeyLong.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				// The coordinate request needs both latitude and longitude to be non-empty; with
				// my-location set, they may come from the last device fix.
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LAT, URLEncoder.encode(mKeyLat.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LONG, URLEncoder.encode(mKeyLong.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, units).build();

			} else {
				// Reached only when the station, zip and city are all empty and at least one
				// coordinate is empty.
				stopSelf();
			}
		} catch (UnsupportedEncodingException e) {
			// The failure is only logged; the method carries on to the connection below.
			Log.e(Constants.APP_LOG, "UpdateWidgetService, UnsupportedEncodingException: " + e);
			e.printStackTrace();
		}

		// A new handler for each request; its result is read with getParsedData only after
		// parseDataFromUri reports success.
		WeatherbugLiveWeatherXmlHandler weatherbugLiveWeatherHandler = new WeatherbugLiveWeatherXmlHandler();

		weatherbugConnection = new BlueCatPixelHttpConnection(uri, weatherbugLiveWeatherHandler);
		// On false, nothing is saved for live weather and mLastUpdate is left unchanged, but the
		// forecast request below still runs.
		if (weatherbugConnection.parseDataFromUri()) {

			WeatherbugLiveWeather weatherbugLiveWeather = weatherbugLiveWeatherHandler.getParsedData();

			// If the data does not fit the station, city or zip it was asked for. A request by
			// coordinates, like one by my location, has none of them to match.
			if (!isMyLocation && !(mKeyStation.equals("") && mKeyCity.equals("") && mKeyZip.equals(""))
					&& (isMyLocation || (mKeyStation.equals("") || !mKeyStation.equals(weatherbugLiveWeather.getRequestedStationId())))
					&& (isMyLocation || (mKeyCity.equals("") || !mKeyCity.equals(weatherbugLiveWeather.getCityCode())))
					&& (isMyLocation || (mKeyZip.equals("") || !mKeyZip.equals(weatherbugLiveWeather.getZipCode())))) {
				// Example: the station "A" is requested, the reply carries station id "B", and the
				// city and zip are empty. Then not-my-location holds, a key is set, "A" differs
				// from "B", and the empty city and zip terms hold, so the reply is dropped. If the
				// reply carries "A", the station term is false and the data is saved.
				return;
			} else {
				// The local variable shadows the field, so this keeps the accepted reply on the
				// object for the subclass to draw.
				this.weatherbugLiveWeather = weatherbugLiveWeather;
				// Must be set before the write below, because writeWidgetLiveWeatherPreferences
				// saves mLastUpdate in the same commit.
				mLastUpdate = currentTime;
				writeWidgetLiveWeatherPreferences(appWidgetId, this.weatherbugLiveWeather);
			}
		}

		// Forecast call
		uri = null;
		try {
			// Forecast order is zip, then city, then coordinates; the station key plays no part,
			// so a widget set only by station reaches the else branch.
			if (!mKeyZip.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ZIP, URLEncoder.encode(mKeyZip.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, units).build();

			} else if (!mKeyCity.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_CITY, URLEncoder.encode(mKeyCity.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, units).build();

			} else if (!mKeyLat.equals("") && !mKeyLong.equals("")) {

				String units;
				if (mUnits == 0 || mUnits == 1) {
					units = String.valueOf(mUnits);
				} else {
					units = Constants.API_WEATHERBUG_DEFAULT_UNIT;
				}
				uri = new Uri.Builder().scheme(Constants.API_WEATHERBUG_SCHEME).authority(Constants.API_WEATHERBUG_AUTHORITY).path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "A6456683593")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_LAT, URLEncoder.encode(mKeyLat.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_LONG, URLEncoder.encode(mKeyLong.trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, units).build();

			} else {
				// Reached when the zip and city are empty and at least one coordinate is empty,
				// which includes a station-only widget.
				stopSelf();
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(Constants.APP_LOG, "UpdateWidgetService, UnsupportedEncodingException: " + e);
			e.printStackTrace();
		}

		// Same pattern as the live call: a fresh handler, then the result is read only after a
		// successful parse.
		WeatherbugForecastXmlHandler weatherbugForecastHandler = new WeatherbugForecastXmlHandler();

		weatherbugConnection = new BlueCatPixelHttpConnection(uri, weatherbugForecastHandler);
		// If the request or parsing fails, nothing is written and this widget's stored forecast
		// stays as it was.
		if (weatherbugConnection.parseDataFromUri()) {
			// Kept on the field so the subclass can draw the forecast from this run.
			this.weatherbugForecasts = weatherbugForecastHandler.getParsedData();
			writeWidgetForecastPreferences(appWidgetId, this.weatherbugForecasts);
		}
	}

	/**
	 * Rebuilds the live weather saved for one widget. Missing keys give 0.0 for doubles, 0 for
	 * ints and "" for strings, so a widget never updated yields a zeroed object. The setters
	 * restore the temperature, feels-like, high, low, place, condition, wind, humidity and sunrise
	 * and sunset fields.
	 */
	protected WeatherbugLiveWeather readWidgetLiveWeatherPreferences(int appWidgetId) {

		WeatherbugLiveWeather weatherbugLiveWeather = new WeatherbugLiveWeather();

		SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		// The values were saved with String.valueOf(double), so Double.parseDouble reads them back
		// exactly; 72.5 is stored as "72.5" and parsed back as 72.5.
		double temp = Double.parseDouble(settings.getString(PREFS_LIVE_WEATHER_TEMP + appWidgetId, "0.0"));
		String tempUnits = settings.getString(PREFS_LIVE_WEATHER_TEMP_UNITS + appWidgetId, "");
		double feelsLike = Double.parseDouble(settings.getString(PREFS_LIVE_WEATHER_FEELSLIKE + appWidgetId, "0.0"));
		String feelsLikeUnits = settings.getString(PREFS_LIVE_WEATHER_FEELSLIKE_UNITS + appWidgetId, "");
		double tempHigh = Double.parseDouble(settings.getString(PREFS_LIVE_WEATHER_TEMPHIGH + appWidgetId, "0.0"));
		String tempHighUnits = settings.getString(PREFS_LIVE_WEATHER_TEMPHIGH_UNITS + appWidgetId, "");
		double tempLow = Double.parseDouble(settings.getString(PREFS_LIVE_WEATHER_TEMPLOW + appWidgetId, "0.0"));
		String tempLowUnits = settings.getString(PREFS_LIVE_WEATHER_TEMPLOW_UNITS + appWidgetId, "");
		String cityState = settings.getString(PREFS_LIVE_WEATHER_CITYSTATE + appWidgetId, "");
		String currentCondition = settings.getString(PREFS_LIVE_WEATHER_CURRENT_CONDITION + appWidgetId, "");
		String currentConditionIcon = settings.getString(PREFS_LIVE_WEATHER_CURRENT_CONDITION_ICON + appWidgetId, "");
		double wind = Double.parseDouble(settings.getString(PREFS_LIVE_WEATHER_WIND + appWidgetId, "0.0"));
		String windUnits = settings.getString(PREFS_LIVE_WEATHER_WIND_UNITS + appWidgetId, "");
		// The wind direction is stored under the key named with DIRECTION_UNITS, and the writer
		// uses the same key, so the two stay paired.
		String windDirection = settings.getString(PREFS_LIVE_WEATHER_DIRECTION_UNITS + appWidgetId, "");
		// Humidity and the sunrise and sunset hour and minute are stored as ints, matching the
		// putInt calls in the writer.
		int humidity = settings.getInt(PREFS_LIVE_WEATHER_HUMIDITY + appWidgetId, 0);
		String humidityUnits = settings.getString(PREFS_LIVE_WEATHER_HUMIDITY_UNITS + appWidgetId, "");
		int sunriseHourNumber = settings.getInt(PREFS_LIVE_WEATHER_SUNRISE_HOUR + appWidgetId, 0);
		String sunriseHour24 = settings.getString(PREFS_LIVE_WEATHER_SUNRISE_HOUR24 + appWidgetId, "");
		int sunriseMinute = settings.getInt(PREFS_LIVE_WEATHER_SUNRISE_MINUTE + appWidgetId, 0);
		String sunriseAmPm = settings.getString(PREFS_LIVE_WEATHER_SUNRISE_AMPM + appWidgetId, "");
		int sunsetHourNumber = settings.getInt(PREFS_LIVE_WEATHER_SUNSET_HOUR + appWidgetId, 0);
		String sunsetHour24 = settings.getString(PREFS_LIVE_WEATHER_SUNSET_HOUR24 + appWidgetId, "");
		int sunsetMinute = settings.getInt(PREFS_LIVE_WEATHER_SUNSET_MINUTE + appWidgetId, 0);
		String sunsetAmPm = settings.getString(PREFS_LIVE_WEATHER_SUNSET_AMPM + appWidgetId, "");

		weatherbugLiveWeather.setTemp(temp);
		weatherbugLiveWeather.setTempUnits(tempUnits);
		weatherbugLiveWeather.setFeelsLike(feelsLike);
		weatherbugLiveWeather.setFeelsLikeUnits(feelsLikeUnits);
		weatherbugLiveWeather.setTempHigh(tempHigh);
		weatherbugLiveWeather.setTempHighUnits(tempHighUnits);
		weatherbugLiveWeather.setTempLow(tempLow);
		weatherbugLiveWeather.setTempLowUnits(tempLowUnits);
		weatherbugLiveWeather.setCityState(cityState);
		weatherbugLiveWeather.setCurrentCondition(currentCondition);
		weatherbugLiveWeather.setCurrentConditionIcon(currentConditionIcon);
		weatherbugLiveWeather.setWindSpeed(wind);
		weatherbugLiveWeather.setWindSpeedUnits(windUnits);
		weatherbugLiveWeather.setWindDirection(windDirection);
		weatherbugLiveWeather.setHumidity(humidity);
		weatherbugLiveWeather.setHumidityUnits(humidityUnits);
		weatherbugLiveWeather.setSunriseHourNumber(sunriseHourNumber);
		weatherbugLiveWeather.setSunriseHour24(sunriseHour24);
		weatherbugLiveWeather.setSunriseMinute(sunriseMinute);
		weatherbugLiveWeather.setSunriseAmPm(sunriseAmPm);
		weatherbugLiveWeather.setSunsetHourNumber(sunsetHourNumber);
		weatherbugLiveWeather.setSunsetHour24(sunsetHour24);
		weatherbugLiveWeather.setSunsetMinute(sunsetMinute);
		weatherbugLiveWeather.setSunsetAmPm(sunsetAmPm);

		return weatherbugLiveWeather;

	}

	/**
	 * Loads one widget's settings into the fields. With nothing stored, the update interval is
	 * 300000, units is 1 and the last update is 0. When my-location is set, the stored coordinates
	 * are replaced by the last known fix if there is one. The weather held for the widget before
	 * is dropped, so it is never drawn for this one.
	 */
	protected void readWeatherSettings(int appWidgetId) {

		weatherbugLiveWeather = null;
		weatherbugForecasts = null;

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		mKeyStation = settings.getString(PREFS_WEATHERBUG_KEY_STATION + appWidgetId, "");
		mKeyCity = settings.getString(PREFS_WEATHERBUG_KEY_CITY + appWidgetId, "");
		mKeyZip = settings.getString(PREFS_WEATHERBUG_KEY_ZIP + appWidgetId, "");
		mKeyLat = settings.getString(PREFS_WEATHERBUG_KEY_LAT + appWidgetId, "");
		mKeyLong = settings.getString(PREFS_WEATHERBUG_KEY_LONG + appWidgetId, "");
		mLastUpdate = settings.getLong(PREFS_LAST_UPDATE + appWidgetId, 0);
		mUpdateInterval = settings.getInt(PREFS_WEATHER_UPDATE_INTERVAL + appWidgetId, 300000);
		mUnits = settings.getInt(PREFS_WEATHER_UNITS + appWidgetId, 1);
		// Read without the widget id, matching the shared key.
		isOnlyWifi = settings.getBoolean(PREFS_UPDATE_WIFI, false);
		isMyLocation = settings.getBoolean(PREFS_WEATHERBUG_MY_LOCATION + appWidgetId, false);

		if (isMyLocation) {
			// Runs after the stored latitude and longitude are loaded, so a device fix overrides
			// them; if the order were reversed, the stored values would overwrite the fix.
			findMyLocation();
		}
	}

	/**
	 * Looks up the best enabled provider that needs no altitude, bearing or speed, and takes only
	 * its last known fix; no new fix is requested. When there is no provider or no fix, mKeyLat
	 * and mKeyLong keep what readWeatherSettings loaded.
	 */
	protected void findMyLocation() {

		LocationManager lManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		// Passing true limits the choice to enabled providers; the result can be null when none
		// fits.
		String slocationProvider = lManager.getBestProvider(criteria, true);

		// No enabled provider means no known location
		Location location;
		if (slocationProvider != null && (location = lManager.getLastKnownLocation(slocationProvider)) != null) {
			// Coordinates become strings so they fit the same fields and URI parameters as the
			// stored keys; a latitude of 47.6 becomes "47.6".
			mKeyLat = String.valueOf(location.getLatitude());
			mKeyLong = String.valueOf(location.getLongitude());
		}
	}

	/**
	 * Rebuilds the forecast list saved for one widget. The stored length drives the loop, and a
	 * widget never written gets 0, so an empty WeatherbugForecast is returned. Missing item values
	 * default to "" or 0.0.
	 */
	protected WeatherbugForecast readWidgetForecastPreferences(int appWidgetId) {

		WeatherbugForecast weatherbugForecasts = new WeatherbugForecast();

		SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		int forecastListSize = settings.getInt(PREFS_FORECAST_LENGTH + appWidgetId, 0);
		for (int i = 0; i < forecastListSize; i++) {
			// Item keys chain the prefix, the widget id, the item-number constant and the index i,
			// the same order the writer uses.
			String title = settings.getString(PREFS_FORECAST_TITLE + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "");
			String icon = settings.getString(PREFS_FORECAST_ICON + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "");
			double high = Double.parseDouble(settings.getString(PREFS_FORECAST_HIGH + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "0.0"));
			String highUnits = settings.getString(PREFS_FORECAST_HIGH_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "");
			double low = Double.parseDouble(settings.getString(PREFS_FORECAST_LOW + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "0.0"));
			String lowUnits = settings.getString(PREFS_FORECAST_LOW_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, "");

			// Items are added in index order, so the list keeps the order in which it was written.
			WeatherbugForecast.Forecast forecast = weatherbugForecasts.newForecast();
			forecast.setTitle(title);
			forecast.setIcon(icon);
			forecast.setHigh(high);
			forecast.setHighUnits(highUnits);
			forecast.setLow(low);
			forecast.setLowUnits(lowUnits);
			weatherbugForecasts.addForecast(forecast);
		}

		return weatherbugForecasts;
	}

	/**
	 * Saves the last-update time and every live field for one widget through a single editor, so
	 * they are committed together. Doubles are saved as strings so the reader can parse them back.
	 * The commit result is not checked.
	 */
	protected void writeWidgetLiveWeatherPreferences(int appWidgetId, WeatherbugLiveWeather weatherbugLiveWeather) {

		SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// Stored with the weather so the time and the data it marks are saved in the same commit.
		editor.putLong(PREFS_LAST_UPDATE + appWidgetId, mLastUpdate);

		editor.putString(PREFS_LIVE_WEATHER_TEMP + appWidgetId, String.valueOf(weatherbugLiveWeather.getTemp()));
		editor.putString(PREFS_LIVE_WEATHER_TEMP_UNITS + appWidgetId, weatherbugLiveWeather.getTempUnits());
		editor.putString(PREFS_LIVE_WEATHER_FEELSLIKE + appWidgetId, String.valueOf(weatherbugLiveWeather.getFeelsLike()));
		editor.putString(PREFS_LIVE_WEATHER_FEELSLIKE_UNITS + appWidgetId, weatherbugLiveWeather.getFeelsLikeUnits());
		editor.putString(PREFS_LIVE_WEATHER_TEMPHIGH + appWidgetId, String.valueOf(weatherbugLiveWeather.getTempHigh()));
		editor.putString(PREFS_LIVE_WEATHER_TEMPHIGH_UNITS + appWidgetId, weatherbugLiveWeather.getTempHighUnits());
		editor.putString(PREFS_LIVE_WEATHER_TEMPLOW + appWidgetId, String.valueOf(weatherbugLiveWeather.getTempLow()));
		editor.putString(PREFS_LIVE_WEATHER_TEMPLOW_UNITS + appWidgetId, weatherbugLiveWeather.getTempLowUnits());
		editor.putString(PREFS_LIVE_WEATHER_CITYSTATE + appWidgetId, weatherbugLiveWeather.getCityState());
		editor.putString(PREFS_LIVE_WEATHER_CURRENT_CONDITION + appWidgetId, weatherbugLiveWeather.getCurrentCondition());
		editor.putString(PREFS_LIVE_WEATHER_CURRENT_CONDITION_ICON + appWidgetId, weatherbugLiveWeather.getCurrentConditionIcon());
		editor.putString(PREFS_LIVE_WEATHER_WIND + appWidgetId, String.valueOf(weatherbugLiveWeather.getWindSpeed()));
		editor.putString(PREFS_LIVE_WEATHER_WIND_UNITS + appWidgetId, weatherbugLiveWeather.getWindSpeedUnits());
		editor.putString(PREFS_LIVE_WEATHER_DIRECTION_UNITS + appWidgetId, weatherbugLiveWeather.getWindDirection());
		editor.putInt(PREFS_LIVE_WEATHER_HUMIDITY + appWidgetId, weatherbugLiveWeather.getHumidity());
		editor.putString(PREFS_LIVE_WEATHER_HUMIDITY_UNITS + appWidgetId, weatherbugLiveWeather.getHumidityUnits());
		editor.putInt(PREFS_LIVE_WEATHER_SUNRISE_HOUR + appWidgetId, weatherbugLiveWeather.getSunriseHourNumber());
		editor.putString(PREFS_LIVE_WEATHER_SUNRISE_HOUR24 + appWidgetId, weatherbugLiveWeather.getSunriseHour24());
		editor.putInt(PREFS_LIVE_WEATHER_SUNRISE_MINUTE + appWidgetId, weatherbugLiveWeather.getSunriseMinute());
		editor.putString(PREFS_LIVE_WEATHER_SUNRISE_AMPM + appWidgetId, weatherbugLiveWeather.getSunriseAmPm());
		editor.putInt(PREFS_LIVE_WEATHER_SUNSET_HOUR + appWidgetId, weatherbugLiveWeather.getSunsetHourNumber());
		editor.putString(PREFS_LIVE_WEATHER_SUNSET_HOUR24 + appWidgetId, weatherbugLiveWeather.getSunsetHour24());
		editor.putInt(PREFS_LIVE_WEATHER_SUNSET_MINUTE + appWidgetId, weatherbugLiveWeather.getSunsetMinute());
		editor.putString(PREFS_LIVE_WEATHER_SUNSET_AMPM + appWidgetId, weatherbugLiveWeather.getSunsetAmPm());
		
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE + appWidgetId, String.valueOf(weatherbugLiveWeather.getPressure()));
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE_UNITS + appWidgetId, weatherbugLiveWeather.getPressureUnits());
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE_HIGH + appWidgetId, String.valueOf(weatherbugLiveWeather.getPressureHigh()));
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE_HIGH_UNITS + appWidgetId, weatherbugLiveWeather.getPressureHighUnits());
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE_LOW + appWidgetId, String.valueOf(weatherbugLiveWeather.getPressureLow()));
		editor.putString(PREFS_LIVE_WEATHER_PRESSURE_LOW_UNITS + appWidgetId, weatherbugLiveWeather.getPressureLowUnits());

		editor.putString(PREFS_LIVE_WEATHER_RAIN_TODAY + appWidgetId, String.valueOf(weatherbugLiveWeather.getRainToday()));
		editor.putString(PREFS_LIVE_WEATHER_RAIN_TODAY_UNITS + appWidgetId, weatherbugLiveWeather.getRainTodayUnits());
		editor.putString(PREFS_LIVE_WEATHER_RAIN_MONTH + appWidgetId, String.valueOf(weatherbugLiveWeather.getRainMonth()));
		editor.putString(PREFS_LIVE_WEATHER_RAIN_MONTH_UNITS + appWidgetId, weatherbugLiveWeather.getRainMonthUnits());
		editor.putString(PREFS_LIVE_WEATHER_RAIN_YEAR + appWidgetId, String.valueOf(weatherbugLiveWeather.getRainYear()));
		editor.putString(PREFS_LIVE_WEATHER_RAIN_YEAR_UNITS + appWidgetId, weatherbugLiveWeather.getRainYearUnits());
		

		// commit writes to disk synchronously, which blocks only the IntentService worker thread
		// here.
		editor.commit();

	}

	/**
	 * Saves the forecast count and then each item under indexed keys, all in one commit. If an
	 * earlier list was longer, its extra items stay in storage, but the reader stops at the new
	 * count. For example, with 7 items before and 5 now, indices 5 and 6 remain but are never
	 * read.
	 */
	protected void writeWidgetForecastPreferences(int appWidgetId, WeatherbugForecast weatherbugForecasts) {

		SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// The count is saved first because readWidgetForecastPreferences uses it to know how many
		// indexed items to load.
		int forecastListSize = weatherbugForecasts.getForecasts().size();
		editor.putInt(PREFS_FORECAST_LENGTH + appWidgetId, forecastListSize);
		for (int i = 0; i < forecastListSize; i++) {
			editor.putString(PREFS_FORECAST_TITLE + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, weatherbugForecasts.getForecasts().get(i).getTitle());
			editor.putString(PREFS_FORECAST_ICON + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, weatherbugForecasts.getForecasts().get(i).getIcon());
			editor.putString(PREFS_FORECAST_HIGH + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, String.valueOf(weatherbugForecasts.getForecasts().get(i).getHigh()));
			editor.putString(PREFS_FORECAST_HIGH_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, weatherbugForecasts.getForecasts().get(i).getHighUnits());
			editor.putString(PREFS_FORECAST_LOW + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, String.valueOf(weatherbugForecasts.getForecasts().get(i).getLow()));
			editor.putString(PREFS_FORECAST_LOW_UNITS + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, weatherbugForecasts.getForecasts().get(i).getLowUnits());
			// Each item's prediction is saved as well, although readWidgetForecastPreferences does
			// not load it.
			editor.putString(PREFS_FORECAST_PREDICTION + appWidgetId + Constants.APP_PREFS_FORECAST_ITEM_NUM + i, weatherbugForecasts.getForecasts().get(i).getPrediction());
		}

		// One commit covers the count and all items, so a reader sees them from the same write.
		editor.commit();

	}
}
