/*
 * Searches for locations matching a text string and lists the results in a text view, one per
 * line. The request runs on a background thread, and its parsed list is handed through a field to
 * onPostExecute on the UI thread.
 */
package blue.cat.pixel.weatherwidget;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.ArrayList;

public class GetWeatherbugLocationsTask extends AsyncTask<String, Void, Void>
{
    private TextView tvWeather;
    private ArrayList<WeatherbugLocation> weatherbugLocations;
    
    public GetWeatherbugLocationsTask(TextView textView)
    {
        this.tvWeather = textView;
    }
    
    @Override
    protected Void doInBackground(String... params)
    {
        Uri uri_weatherbug = new Uri.Builder()
            .scheme(Constants.API_WEATHERBUG_SCHEME)
            .authority(Constants.API_WEATHERBUG_AUTHORITY)
            .path(Constants.API_WEATHERBUG_PATH_GETLOCATIONS)
            .appendQueryParameter(Constants.API_WEATHERBUG_GET_PARAM_CODE, "YOUR_WEATHERBUG_ACODE")
            .appendQueryParameter(Constants.API_WEATHERBUG_GETLOCATIONS_PARAM_SSTRING, params[0].trim())
            .build();
        
        
        WeatherbugLocationsXmlHandler xmlParser = new WeatherbugLocationsXmlHandler();
        BlueCatPixelHttpConnection httpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, xmlParser);
        if(httpConnection.parseDataFromUri())
            weatherbugLocations = xmlParser.getParsedData();
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        if (weatherbugLocations != null)
        {
            // Each location's toString is followed by a newline, so two results give "A\nB\n".
            // When the result is null, the view is cleared instead of keeping stale text.
            StringBuilder locResult = new StringBuilder();
            for (WeatherbugLocation loc : weatherbugLocations) {
                locResult.append(loc.toString()+"\n");
            }
            tvWeather.setText(locResult.toString()); 
        }
        else tvWeather.setText(""); 
    }
}
