/*
 * Looks up weather stations near a zip code, city or latitude/longitude pair and writes them into
 * a text view, one per line. doInBackground selects the query shape from params[0], encodes the
 * trimmed search values and builds the stations URI. It then parses the response with a new XML
 * handler through BlueCatPixelHttpConnection. The resulting list is stored in a field and read by
 * onPostExecute on the UI thread; any other option returns before a request, and the field stays
 * null.
 */
package blue.cat.pixel.weatherwidget;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GetWeatherbugStationsTask extends AsyncTask<String, Void, Void>
{
    private TextView tvWeather;
    /**
     * Null until a parse succeeds; a null value makes onPostExecute clear the view.
     */
    private ArrayList<WeatherbugStation> weatherbugStations;
    
    public GetWeatherbugStationsTask(TextView textView)
    {
        this.tvWeather = textView;
    }
    
    @Override
    protected Void doInBackground(String... params)
    {
        Uri uri_weatherbug = null;
        
        try
        {
            // For zip and city, params[1] is the search value and the optional params[2] is the
            // unit, for example execute(API_SEARCH_STATIONS_OPTION_ZIP, "10001", unit).
            if (params[0].equals(Constants.API_SEARCH_STATIONS_OPTION_ZIP))
            {
                String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_GETSTATIONS)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_PARAM_CODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_ZIP, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_UNIT, unit)
                .build();
            }
            else if (params[0].equals(Constants.API_SEARCH_STATIONS_OPTION_CITY))
            {
                String unit = params.length > 2 ? params[2] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_GETSTATIONS)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_PARAM_CODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_CITY, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_UNIT, unit)
                .build();
            }
            else if (params[0].equals(Constants.API_SEARCH_STATIONS_OPTION_LAT_LONG))
            {
                // Latitude and longitude take params[1] and params[2], so the optional unit is
                // read from params[3].
                String unit = params.length > 3 ? params[3] : Constants.API_WEATHERBUG_DEFAULT_UNIT;
                uri_weatherbug = new Uri.Builder()
                .scheme(Constants.API_WEATHERBUG_SCHEME)
                .authority(Constants.API_WEATHERBUG_AUTHORITY)
                .path(Constants.API_WEATHERBUG_PATH_GETSTATIONS)
                .appendQueryParameter(Constants.API_WEATHERBUG_GET_PARAM_CODE, "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_LAT, URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_LONG, URLEncoder.encode(params[2].trim(), "UTF-8"))
                .appendQueryParameter(Constants.API_WEATHERBUG_GETSTATIONS_PARAM_UNIT, unit)
                .build();
            }
            else
                return null;
        }
        catch(UnsupportedEncodingException e)
        {
            Log.e(Constants.APP_LOG, "GetWeatherbugStationsTask, UnsupportedEncodingException: " + e);
        }
        
        
        WeatherbugStationsXmlHandler xmlParser = new WeatherbugStationsXmlHandler();
        BlueCatPixelHttpConnection httpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, xmlParser);
        // The list is assigned only on a successful parse.
        if(httpConnection.parseDataFromUri())
            weatherbugStations = xmlParser.getParsedData();
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        if (weatherbugStations != null)
        {
            // The list is joined with a newline after every entry, so three stations produce three
            // lines plus a trailing newline.
            StringBuilder locResult = new StringBuilder();
            for (WeatherbugStation loc : weatherbugStations) {
                locResult.append(loc.toString()+"\n");
            }
            tvWeather.setText(locResult.toString()); 
        }
        else tvWeather.setText("");  
    }
}
