/*
 * Fetches a weather forecast over HTTP on a background thread and shows it in a text view and an
 * image view. doInBackground reads a search option from params[0] and builds the request URI for a
 * zip code, a city or a latitude/longitude pair. It passes that URI, with a new XML handler, to
 * BlueCatPixelHttpConnection and keeps the parsed result in a field. onPostExecute then runs on
 * the UI thread and reads that field, so the views change only after the background work has
 * finished.
 */
package blue.cat.pixel.weatherwidget;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetWeatherbugForecastTask extends AsyncTask<String, Void, Void>
{
	private TextView tvWeather;
	private ImageView ivWeather;
	private Context mContext;
	
	/**
	 * Set only in doInBackground, and only when parsing succeeds; read in onPostExecute. It stays
	 * null when the option is unknown or the request fails, and then the views keep their old
	 * content.
	 */
	WeatherbugForecast weatherbugForecasts;
	
	public GetWeatherbugForecastTask(Context context, TextView textView, ImageView imageView)
	{
		this.tvWeather = textView;
		this.ivWeather = imageView;
		this.mContext = context;
	}
	
	@Override
	protected Void doInBackground(String... params)
	{
		Uri uri_weatherbug = null;

		try
		{
			// Arguments are laid out as params[0] = option, params[1] = zip or city, and an
			// optional params[2] = unit; any other option returns before a request is made. For
			// example, execute(API_SEARCH_FORECAST_OPTION_ZIP, " 10001 ") has length 2, so the
			// default unit is used and "10001" is sent after trimming.
			if (params[0].equals(Constants.API_SEARCH_FORECAST_OPTION_ZIP))
	        {
				String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
				uri_weatherbug = new Uri.Builder()
						.scheme(Constants.API_WEATHERBUG_SCHEME)
						.authority(Constants.API_WEATHERBUG_AUTHORITY)
						.path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ZIP, URLEncoder.encode(params[1].trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, unit)
						.build();
	        }
			else if (params[0].equals(Constants.API_SEARCH_FORECAST_OPTION_CITY))
	        {
				String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
				uri_weatherbug = new Uri.Builder()
						.scheme(Constants.API_WEATHERBUG_SCHEME)
						.authority(Constants.API_WEATHERBUG_AUTHORITY)
						.path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_CITY, URLEncoder.encode(params[1].trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, unit)
						.build();
	        }
			else if (params[0].equals(Constants.API_SEARCH_FORECAST_OPTION_LAT_LONG))
	        {
				// Latitude and longitude occupy params[1] and params[2], so the optional unit
				// moves to params[3].
				String unit = params.length > 3 ? params[3] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
				uri_weatherbug = new Uri.Builder()
						.scheme(Constants.API_WEATHERBUG_SCHEME)
						.authority(Constants.API_WEATHERBUG_AUTHORITY)
						.path(Constants.API_WEATHERBUG_PATH_GETFORECAST)
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_LAT, URLEncoder.encode(params[1].trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_LONG, URLEncoder.encode(params[2].trim(), "UTF-8"))
						.appendQueryParameter(Constants.API_WEATHERBUG_GETFORECAST_PARAM_UNIT, unit)
						.build();
	        }
	        else
	        	return null;
		}
		catch(UnsupportedEncodingException e)
		{
			Log.e(Constants.APP_LOG, "GetWeatherbugForecastTask, UnsupportedEncodingException: " + e);
		}
		
		
        WeatherbugForecastXmlHandler xmlParser = new WeatherbugForecastXmlHandler();
        BlueCatPixelHttpConnection httpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, xmlParser);
        // The handler's data is read only when parseDataFromUri returns true.
        if(httpConnection.parseDataFromUri())
        	weatherbugForecasts = xmlParser.getParsedData();
        
        return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		if (weatherbugForecasts != null)
		{
			tvWeather.setText(weatherbugForecasts.toString());
			// The icon comes from the first forecast entry, index 0.
			ivWeather.setImageDrawable(BlueCatPixelUtils.getWeatherbugDrawable(mContext, weatherbugForecasts.getForecast(0).getIcon()));
		}
	}

}
