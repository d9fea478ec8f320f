/*
 * Runs Weatherbug lookups from typed text: two text fields feed five buttons, and each click
 * starts a new task whose result appears in the text view and, for the live-weather buttons, also
 * in the image view. The four live-weather buttons differ only in the option constant passed ahead
 * of the typed text, which selects the kind of lookup.
 */
package blue.cat.pixel.weatherwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class WeatherbugActivity extends Activity {
 
	private Button btnWeatherLocal;
	private Button btnWeatherStaZip;
	private Button btnWeatherStaCity;
	private Button btnWeatherStaLat;
	private Button btnWeatherStaSta;
	/**
	 * etWeather supplies the search text for every button; etWeatherLong is read only by the
	 * coordinate button.
	 */
	private EditText etWeather;
	private EditText etWeatherLong;
	private TextView tvWeather;
	private ImageView ivWeather;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weatherbug_layout);

		etWeather = (EditText) findViewById(R.id.editText_weatherbug);
		etWeatherLong =  (EditText) findViewById(R.id.editText_weatherbug_long);
		btnWeatherLocal = (Button) findViewById(R.id.button_weatherbug_locations);
		btnWeatherStaZip = (Button) findViewById(R.id.button_weatherbug_sta_zip);
		btnWeatherStaCity = (Button) findViewById(R.id.button_weatherbug_sta_city);
		btnWeatherStaLat = (Button) findViewById(R.id.button_weatherbug_sta_lat);
		btnWeatherStaSta = (Button) findViewById(R.id.button_weatherbug_sta_sta);
		tvWeather = (TextView) findViewById(R.id.textView_weatherbug);
		ivWeather = (ImageView) findViewById(R.id.imageView_weatherbug);
		
		btnWeatherLocal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task object is built on each click, and the text is read at click time,
				// not when the listener is set.
				GetWeatherbugLocationsTask getWeatherbugLocationsTask =
						new GetWeatherbugLocationsTask(tvWeather);
				// Only the search text is passed; the locations task gets no option constant and
				// is given only the text view.
				getWeatherbugLocationsTask.execute(
								etWeather.getText().toString()
							 );
			}
		});

		btnWeatherStaZip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The base context is handed to the task together with both result views.
				GetWeatherbugLiveWeatherTask getWeatherbugLiveWeatherTask =
						new GetWeatherbugLiveWeatherTask(getBaseContext(), tvWeather, ivWeather);
				getWeatherbugLiveWeatherTask.execute(
								Constants.API_SEARCH_LIVE_WEATHER_OPTION_ZIP,
								etWeather.getText().toString()
							 );
			}
		});
		
		btnWeatherStaCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetWeatherbugLiveWeatherTask getWeatherbugLiveWeatherTask =
						new GetWeatherbugLiveWeatherTask(getBaseContext(), tvWeather, ivWeather);
				getWeatherbugLiveWeatherTask.execute(
								Constants.API_SEARCH_LIVE_WEATHER_OPTION_CITY,
								etWeather.getText().toString()
							 );
			}
		});
		
		btnWeatherStaLat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetWeatherbugLiveWeatherTask getWeatherbugLiveWeatherTask =
						new GetWeatherbugLiveWeatherTask(getBaseContext(), tvWeather, ivWeather);
				// The first field is passed before the second, so the coordinates go in the order
				// etWeather, then etWeatherLong.
				getWeatherbugLiveWeatherTask.execute(
								Constants.API_SEARCH_LIVE_WEATHER_OPTION_LAT_LONG,
								etWeather.getText().toString(),
								etWeatherLong.getText().toString()
							 );
			}
		});
		
		btnWeatherStaSta.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetWeatherbugLiveWeatherTask getWeatherbugLiveWeatherTask =
						new GetWeatherbugLiveWeatherTask(getBaseContext(), tvWeather, ivWeather);
				getWeatherbugLiveWeatherTask.execute(
								Constants.API_SEARCH_LIVE_WEATHER_OPTION_STATION,
								etWeather.getText().toString()
							 );
			}
		});
		
    }

}
