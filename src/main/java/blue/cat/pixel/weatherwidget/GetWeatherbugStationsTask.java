package blue.cat.pixel.weatherwidget;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Lists weather stations near a ZIP code, city code or latitude/longitude, one per line in the
 * text view. The params layout is the same as for the forecast task.
 */
public class GetWeatherbugStationsTask extends AsyncTask<String, Void, Void>
{
    private TextView tvWeather;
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
            // Modes are case-sensitive, and an unknown mode returns without touching the text
            // view.
            if (params[0].equals("ZIP"))
            {
                // With one location value the unit type is at index 2, and it defaults to "1" when
                // absent.
                String unit = params.length > 2 ? params[2] : "1";
                uri_weatherbug = new Uri.Builder()
                .scheme("http")
                .authority("api.wxbug.net")
                .path("getStationsXML.aspx")
                .appendQueryParameter("ACode", "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter("zipCode", URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter("unittype", unit)
                .build();
            }
            else if (params[0].equals("CITY"))
            {
                String unit = params.length > 2 ? params[2] : "1";
                uri_weatherbug = new Uri.Builder()
                .scheme("http")
                .authority("api.wxbug.net")
                .path("getStationsXML.aspx")
                .appendQueryParameter("ACode", "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter("cityCode", URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter("unittype", unit)
                .build();
            }
            else if (params[0].equals("LATLONG"))
            {
                // LATLONG uses indexes 1 and 2 for coordinates, so the unit type is at index 3.
                String unit = params.length > 3 ? params[3] : "1";
                uri_weatherbug = new Uri.Builder()
                .scheme("http")
                .authority("api.wxbug.net")
                .path("getStationsXML.aspx")
                .appendQueryParameter("ACode", "YOUR_WEATHERBUG_ACODE")
                .appendQueryParameter("lat", URLEncoder.encode(params[1].trim(), "UTF-8"))
                .appendQueryParameter("long", URLEncoder.encode(params[2].trim(), "UTF-8"))
                .appendQueryParameter("unittype", unit)
                .build();
            }
            else
                return null;
        }
        catch(UnsupportedEncodingException e)
        {
            Log.e("BLUE.CAT.PIXEL.WEATHERWIDGET", "GetWeatherbugStationsTask, UnsupportedEncodingException: " + e);
        }
        
        
        WeatherbugStationsXmlHandler xmlParser = new WeatherbugStationsXmlHandler();
        BlueCatPixelHttpConnection httpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, xmlParser);
        // weatherbugStations is set only on a successful parse and otherwise stays null.
        if(httpConnection.parseDataFromUri())
            weatherbugStations = xmlParser.getParsedData();
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // A failed fetch clears the text. Each station line ends with a newline, so three stations
        // give three lines plus a trailing newline.
        if (weatherbugStations != null)
        {
            StringBuilder locResult = new StringBuilder();
            for (WeatherbugStation loc : weatherbugStations) {
                locResult.append(loc.toString()+"\n");
            }
            tvWeather.setText(locResult.toString()); 
        }
        else tvWeather.setText("");  
    }
}
