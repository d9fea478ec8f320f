/*
 * Collects the constants the widget shares: preference key names, a log tag, the parts of the
 * WeatherBug request addresses and their query parameter names, alarm request codes, action
 * strings and rating thresholds. Nothing here holds state. The two loaders read the API constants
 * to assemble each request with Uri.Builder, and the HTTP connection and the station loader pass
 * APP_LOG as the tag of every error they log.
 */
package blue.cat.pixel.weatherwidget;

public class Constants {
	
	// SPECIFIC FOR THIS APP
	// The app name on preferences
	public static final String APP_NAME_PREFS = "blue.cat.pixel.weatherwidget.prefs";
	/**
	 * Tag for every Log.e call in the HTTP connection and the station loader, so filtering the log
	 * on this one value shows all of their errors together.
	 */
	public static final String APP_LOG = "BLUE.CAT.PIXEL.WEATHERWIDGET";
	
	/**
	 * Location search keys; like the station search keys below, they carry no trailing underscore.
	 */
	public static final String APP_PREFS_LOCATION_SEARCH_STRING = "prefs_location_search_string";
	public static final String APP_PREFS_LOCATION_SEARCH_CITYTYPE = "prefs_location_search_citytype";
	public static final String APP_PREFS_LOCATION_SEARCH_CITYNAME = "prefs_location_search_cityname";
	public static final String APP_PREFS_LOCATION_SEARCH_COUNTRYNAME = "prefs_location_search_countryname";
	public static final String APP_PREFS_LOCATION_SEARCH_STATENAME = "prefs_location_search_statename";
	public static final String APP_PREFS_LOCATION_SEARCH_CITYCODE = "prefs_location_search_citycode";
	public static final String APP_PREFS_LOCATION_SEARCH_ZIPCODE = "prefs_location_search_zipcode";
	
	/**
	 * Station search keys, parallel to the location group but with a station id in place of the
	 * city type.
	 */
	public static final String APP_PREFS_STATION_SEARCH_CITY = "prefs_station_search_city";
	public static final String APP_PREFS_STATION_SEARCH_COUNTRY = "prefs_station_search_country";
	public static final String APP_PREFS_STATION_SEARCH_NAME = "prefs_station_search_name";
	public static final String APP_PREFS_STATION_SEARCH_STATE = "prefs_station_search_state";
	public static final String APP_PREFS_STATION_SEARCH_CITYCODE = "prefs_station_search_citycode";
	public static final String APP_PREFS_STATION_SEARCH_ZIPCODE = "prefs_station_search_zipcode";
	public static final String APP_PREFS_STATION_SEARCH_STATIONID = "prefs_station_search_stationid";
	
	/**
	 * Most keys from here on end in an underscore; APP_PREFS_UPDATE_ONLY_WIFI, the rating keys and
	 * APP_PREFS_FORECAST_ITEM_NUM are the exceptions.
	 */
	public static final String APP_PREFS_WEATHER_BUG_KEY_CITY = "prefs_weather_bug_key_city_";
	public static final String APP_PREFS_WEATHER_BUG_KEY_ZIP = "prefs_weather_bug_key_ZIP_";
	public static final String APP_PREFS_WEATHER_BUG_KEY_LAT = "prefs_weather_bug_key_lat_";
	public static final String APP_PREFS_WEATHER_BUG_KEY_LONG = "prefs_weather_bug_key_long_";
	public static final String APP_PREFS_WEATHER_BUG_CITY_NAME = "prefs_weather_bug_city_name_";
	public static final String APP_PREFS_WEATHER_BUG_KEY_STATION = "prefs_weather_bug_key_station_";
	public static final String APP_PREFS_WEATHER_BUG_MYLOCATION = "prefs_weather_bug_mylocation_";
	public static final String APP_PREFS_WEATHER_UNITS = "prefs_weather_units_";
	
	/**
	 * APP_PREFS_UPDATE_ONLY_WIFI is the only key in this group without a trailing underscore.
	 */
	public static final String APP_PREFS_UPDATE_ONLY_WIFI = "prefs_update_wifi";
	public static final String APP_PREFS_WEATHER_UPDATE_INTERVAL = "prefs_weather_update_interval_";
	public static final String APP_PREFS_LAST_UPDATE = "prefs_last_update_";
	
	/**
	 * Sunrise and sunset each get four separate keys, keeping the 24-hour hour apart from the
	 * hour, minute and am/pm parts.
	 */
	public static final String APP_PREFS_LIVE_WEATHER_CITYSTATE = "prefs_live_weather_citystate_";
	public static final String APP_PREFS_LIVE_WEATHER_TEMP = "prefs_live_weather_temp_";
	public static final String APP_PREFS_LIVE_WEATHER_FEELS_LIKE = "prefs_live_weather_feels_like_";
	public static final String APP_PREFS_LIVE_WEATHER_WIND = "prefs_live_weather_wind_";
	public static final String APP_PREFS_LIVE_WEATHER_HIGH_TEMP = "prefs_live_weather_high_temp_";
	public static final String APP_PREFS_LIVE_WEATHER_LOW_TEMP = "prefs_live_weather_low_temp_";
	public static final String APP_PREFS_LIVE_WEATHER_HUMIDITY = "prefs_live_weather_humidity_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE = "prefs_live_weather_pressure_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_TODAY = "prefs_live_weather_rain_today_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_MONTH = "prefs_live_weather_rain_month_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_YEAR = "prefs_live_weather_rain_year_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNRISE_HOUR24 = "prefs_live_weather_sunrise_hour24_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNRISE_HOUR = "prefs_live_weather_sunrise_hour_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNRISE_MINUTE = "prefs_live_weather_sunrise_minute_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNRISE_AMPM = "prefs_live_weather_sunrise_ampm_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNSET_HOUR24 = "prefs_live_weather_sunset_hour24_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNSET_HOUR = "prefs_live_weather_sunset_hour_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNSET_MINUTE = "prefs_live_weather_sunset_minute_";
	public static final String APP_PREFS_LIVE_WEATHER_SUNSET_AMPM = "prefs_live_weather_sunset_ampm_";
	public static final String APP_PREFS_LIVE_WEATHER_CURRENT_CONDITION = "prefs_live_weather_current_condition_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE_HIGH = "prefs_live_weather_pressure_high_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE_LOW = "prefs_live_weather_pressure_low_";
	public static final String APP_PREFS_LIVE_WEATHER_CURRENT_CONDITION_ICON = "prefs_live_weather_current_condition_icon_";
	
	/**
	 * Each units key repeats the stem of a value key above with units_ added, for example the
	 * temperature pair ends temp_ and temp_units_.
	 */
	public static final String APP_PREFS_LIVE_WEATHER_TEMP_UNITS = "prefs_live_weather_temp_units_";
	public static final String APP_PREFS_LIVE_WEATHER_FEELS_LIKE_UNITS = "prefs_live_weather_feels_like_units_";
	/**
	 * The value reads direction_units_ but still differs from APP_PREFS_LIVE_WEATHER_WIND_UNITS,
	 * so the two keys never collide.
	 */
	public static final String APP_PREFS_LIVE_WEATHER_WIND_DIRECTION = "prefs_live_weather_direction_units_";
	public static final String APP_PREFS_LIVE_WEATHER_WIND_UNITS = "prefs_live_weather_wind_units_";
	public static final String APP_PREFS_LIVE_WEATHER_HIGH_TEMP_UNITS = "prefs_live_weather_high_temp_units_";
	public static final String APP_PREFS_LIVE_WEATHER_LOW_TEMP_UNITS = "prefs_live_weather_low_temp_units_";
	public static final String APP_PREFS_LIVE_WEATHER_HUMIDITY_UNITS = "prefs_live_weather_humidity_units_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE_UNITS = "prefs_live_weather_pressure_units_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_TODAY_UNITS = "prefs_live_weather_rain_today_units_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_MONTH_UNITS = "prefs_live_weather_rain_month_units_";
	public static final String APP_PREFS_LIVE_WEATHER_RAIN_YEAR_UNITS = "prefs_live_weather_rain_year_units_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE_HIGH_UNITS = "prefs_live_weather_pressure_high_units_";
	public static final String APP_PREFS_LIVE_WEATHER_PRESSURE_LOW_UNITS = "prefs_live_weather_pressure_low_units_";
	
	/**
	 * The only key that starts with an underscore instead of prefs_.
	 */
	public static final String APP_PREFS_FORECAST_ITEM_NUM = "_item_num";
	public static final String APP_PREFS_FORECAST_TITLE = "prefs_forecast_title_";
	public static final String APP_PREFS_FORECAST_PREDICTION = "prefs_forecast_prediction_";
	public static final String APP_PREFS_FORECAST_HIGH = "prefs_forecast_high_";
	public static final String APP_PREFS_FORECAST_LOW = "prefs_forecast_low_";
	public static final String APP_PREFS_FORECAST_LENGTH = "prefs_forecast_length_";
	public static final String APP_PREFS_FORECAST_ICON = "prefs_forecast_icon_";
	
	/**
	 * Units keys exist only for the high and low forecast values, not for title, prediction,
	 * length or icon.
	 */
	public static final String APP_PREFS_FORECAST_HIGH_UNITS = "prefs_forecast_high_units_";
	public static final String APP_PREFS_FORECAST_LOW_UNITS = "prefs_forecast_low_units_";
	
	/**
	 * The loaders pass these to Uri.Builder as scheme, authority and path; because an authority is
	 * set, the builder makes the path absolute, so the path constants need no leading slash.
	 */
	public static final String API_WEATHERBUG_SCHEME = "http";
	public static final String API_WEATHERBUG_AUTHORITY = "api.wxbug.net";
	public static final String API_WEATHERBUG_PATH_GETLOCATIONS = "getLocationsXML.aspx";
	public static final String API_WEATHERBUG_PATH_GETFORECAST = "getForecastRSS.aspx";
	public static final String API_WEATHERBUG_PATH_GETSTATIONS= "getStationsXML.aspx";
	public static final String API_WEATHERBUG_PATH_LIVE_WEATHER= "getLiveWeatherRSS.aspx";
	/**
	 * Sent as the ACode value on every request both loaders build.
	 */
	public static final String API_WEATHERBUG_CODE = "YOUR_WEATHERBUG_API_CODE";
	/**
	 * Three constants hold the same string ACode; the loaders use API_WEATHERBUG_GET_PARAM_CODE,
	 * and any of them yields the same query.
	 */
	public static final String API_WEATHERBUG_GET_PARAM_CODE = "ACode";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_ACODE = "ACode";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_UNIT = "unittype";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_CITY = "cityCode";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_LAT = "lat";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_LONG = "long";
	public static final String API_WEATHERBUG_GETFORECAST_PARAM_ZIP = "zipCode";
	
	/**
	 * The location loader trims the user's search string before appendQueryParameter encodes it
	 * under this name, so a search of two spaces around a city name sends only the name.
	 */
	public static final String API_WEATHERBUG_GETLOCATIONS_PARAM_SSTRING = "SearchString";
	
	/**
	 * The station loader sends only one of these: the zip parameter when the stored zip is not
	 * empty, otherwise the city parameter. With zip "12345" and any city code, only zipCode
	 * appears in the query.
	 */
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_SSTRING = "SearchString";
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_CITY = "cityCode";
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_LAT = "lat";
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_LONG = "long";
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_ZIP = "zipCode";
	public static final String API_WEATHERBUG_GETSTATIONS_PARAM_UNIT = "unittype";
	
	/**
	 * Only the live weather group has a station id parameter; the rest repeat names used by the
	 * other requests.
	 */
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ZIP = "zipCode";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT = "unittype";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE = "ACode";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_CITY = "cityCode";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LAT = "lat";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_STATIONID = "stationid";
	public static final String API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LONG = "long";
	/**
	 * These option values repeat across groups, so "CITY" from the forecast group equals "CITY"
	 * from the live weather and station groups; STATION exists only for live weather.
	 */
	public static final String API_SEARCH_FORECAST_OPTION_LAT_LONG = "LATLONG";
	public static final String API_SEARCH_FORECAST_OPTION_CITY = "CITY";
	public static final String API_SEARCH_FORECAST_OPTION_ZIP = "ZIP";
	public static final String API_SEARCH_LIVE_WEATHER_OPTION_LAT_LONG = "LATLONG";
	public static final String API_SEARCH_LIVE_WEATHER_OPTION_CITY = "CITY";
	public static final String API_SEARCH_LIVE_WEATHER_OPTION_ZIP = "ZIP";
	public static final String API_SEARCH_LIVE_WEATHER_OPTION_STATION = "STATION";
	public static final String API_SEARCH_STATIONS_OPTION_LAT_LONG = "LATLONG";
	public static final String API_SEARCH_STATIONS_OPTION_CITY = "CITY";
	public static final String API_SEARCH_STATIONS_OPTION_ZIP = "ZIP";
	public static final String API_WEATHERBUG_DEFAULT_UNIT = "1";
	
	/**
	 * Four consecutive values, each distinct, so a code compared against any one of them matches
	 * only that one.
	 */
	public static final int ALARM_REQUEST_CODE = 123456543;
	public static final int ALARM_REQUEST_CODE_SMALL = 123456544;
	public static final int ALARM_REQUEST_CODE_MEDIUM = 123456545;
	public static final int ALARM_REQUEST_CODE_LARGE = 123456546;
	/**
	 * Both action strings start with the app's package name, as Android action strings usually do,
	 * which keeps them apart from actions of other apps.
	 */
	public static final String ACTION_FIRST_UPDATE = "blue.cat.pixel.weatherwidget.ACTION_FIRST_UPDATE";
	public static final String ACTION_REFRESH = "blue.cat.pixel.weatherwidget.ACTION_REFRESH";
	/**
	 * 500 is half a second counted in milliseconds.
	 */
	public static final int HALF_SECOND = 500;
	
	public static final String APP_PREFS_NUM_TIMES_EXECUTED = "prefs_weather_widget_num_times_executed";
	public static final String APP_PREFS_DATE_INSTALL = "prefs_weather_widget_date_install";
	public static final String APP_PREFS_DONT_RATE = "prefs_weather_widget_dont_rate_app";
	
	/**
	 * 1000 × 60 × 60 × 24 × 7 = 604,800,000, seven days in milliseconds. The 1000L makes the whole
	 * product long; the result still fits an int, but a thirty-day version (2,592,000,000) would
	 * overflow int arithmetic.
	 */
	public static final long APP_NUM_MIN_MILISECONDS_BEFORE_RATE = 1000L * 60 * 60 * 24 * 7;
	/**
	 * A count of executions, compared with nothing in this class; it is kept separate from the
	 * elapsed-time threshold above.
	 */
	public static final int APP_NUM_MIN_EXECS_BEFORE_RATE = 5;
}
