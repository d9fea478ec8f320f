/*
 * Fetches current conditions over HTTP on a background thread and shows them as text plus an icon.
 * doInBackground picks one of four query shapes from params[0]: zip, city, latitude/longitude or
 * station id. It builds the URI for the live-weather path, then hands it with a new XML handler to
 * BlueCatPixelHttpConnection. The parsed object is kept in a field, which onPostExecute reads on
 * the UI thread to fill the text view and to choose a drawable through BlueCatPixelUtils. Each
 * option takes the unit from the argument that follows its last value, or from the default unit
 * when that argument is absent.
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

public class GetWeatherbugLiveWeatherTask extends AsyncTask<String, Void, Void>
{
    private TextView tvWeather;
    private ImageView ivWeather;
    /**
     * Filled only when parseDataFromUri succeeds; null means nothing is shown.
     */
    private WeatherbugLiveWeather weatherbugLiveWeather;
    private Context mContext;
    
    public GetWeatherbugLiveWeatherTask(Context context, TextView textView, ImageView imageView)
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
            // For zip, city and station, params[1] carries the value and params[2] the optional
            // unit. For example, execute(API_SEARCH_LIVE_WEATHER_OPTION_CITY, "Paris ") sends the
            // trimmed "Paris" with the default unit. An option that matches none of the four
            // returns null before any request, leaving the field null.
            if (params[0].equals(Constants.API_SEARCH_LIVE_WEATHER_OPTION_ZIP))
            {
                String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ZIP, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, unit)
                .build();
            }
            else if (params[0].equals(Constants.API_SEARCH_LIVE_WEATHER_OPTION_CITY))
            {
                String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_CITY, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, unit)
                .build();
            }
            else if (params[0].equals(Constants.API_SEARCH_LIVE_WEATHER_OPTION_LAT_LONG))
            {
                // Two coordinate values occupy params[1] and params[2], so the unit index shifts
                // to 3.
                String unit = params.length > 3 ? params[3] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LAT, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_LONG, URLEncoder.encode(params[2].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, unit)
                .build();
            }
            else if (params[0].equals(Constants.API_SEARCH_LIVE_WEATHER_OPTION_STATION))
            {
                // A station id is passed the same way as a zip code or city, trimmed and then
                // encoded.
                String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_LIVE_WEATHER)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_ACODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_STATIONID, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_LIVE_WEATHER_PARAM_UNIT, unit)
                .build();
            }
            else
                return null;
        }
        catch(UnsupportedEncodingException e)
        {
            Log.e(Constants.APP_LOG, "GetWeatherbugLiveWeatherTask, UnsupportedEncodingException: " + e);
        }
        
        
        WeatherbugLiveWeatherXmlHandler xmlParser = new WeatherbugLiveWeatherXmlHandler();
        BlueCatPixelHttpConnection httpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, xmlParser);
        // The parsed data is taken only after a successful parse, so a failed request cannot
        // replace it with partial results.
        if(httpConnection.parseDataFromUri())
            weatherbugLiveWeather = xmlParser.getParsedData();
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        if (weatherbugLiveWeather != null)
        {
            tvWeather.setText(weatherbugLiveWeather.toString());
            // The icon is chosen from the current-condition icon value, with the context passed
            // along for drawable lookup.
            ivWeather.setImageDrawable(BlueCatPixelUtils.getWeatherbugDrawable(mContext, weatherbugLiveWeather.getCurrentConditionIcon()));
        }
    }
}
