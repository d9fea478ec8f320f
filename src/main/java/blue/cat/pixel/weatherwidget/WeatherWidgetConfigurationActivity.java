/*
 * Lets the user set up one placed home-screen weather widget: it reads app-wide settings, shows
 * controls for units, update interval, Wi-Fi-only updates and location, and on Save writes them to
 * shared preferences under keys that end with the widget ID. Location comes either from the
 * device, which is the default, or from a place picked in LocationsListActivity. That pick comes
 * back through onActivityResult and fills the station, city and zip keys. The Save handler sets
 * the interval from the spinner before calling saveConfiguration. saveConfiguration then
 * broadcasts a first-update action to the provider that matches the widget's layout and returns
 * the widget ID to the host.
 */
package blue.cat.pixel.weatherwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class WeatherWidgetConfigurationActivity extends Activity {

    /**
     * Stays true until a place is picked from the list, so a widget saved without picking one is
     * stored as following the device location.
     */
    private boolean isMyLocation = true;
    private String mCityName = "";
    /**
     * Search keys for a picked place; they are empty while the device location is used, and
     * writePreferences stores each one per widget.
     */
    private String mKeyStation = "";
    private String mKeyCity = "";
    private String mKeyZip = "";
    /**
     * This class only ever sets the latitude and longitude to empty.
     */
    private String mKeyLat = "";
    private String mKeyLong = "";
    /**
     * Filled from the interval value array in the Save handler, just before saveConfiguration
     * writes it.
     */
    private int mUpdateInterval;
    private int widgetID;
    /**
     * Install time, run count and the don't-rate flag are read in readPreferences so that
     * writePreferences can write them back; only mDateInstall may change, and only when none was
     * stored.
     */
    private long mDateInstall;
    private int mNumTimesExecuted;
    private boolean mDontRateApp;
    /**
     * onActivityResult matches this code to recognise the reply from the location list.
     */
    private int REQUEST_CODE_LOCATIONS = 789;
    
	private AlertDialog.Builder adBuilder;
	/**
	 * Shared with the dialog's button listeners so they can dismiss it; it is assigned before
	 * show, so it is set by the time any button can be clicked.
	 */
	private Dialog dialog;
	
    private RadioButton radioUSUnits;
    private Spinner spinnerUpdateInterval;
    private CheckBox checkBoxWifi;
	private Button buttonLocation;
	private Button buttonSave;
    
	private boolean isUpdateOnlyWifi;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Read before the views are built, since the Wi-Fi checkbox is initialised from
        // isUpdateOnlyWifi.
        readPreferences();
        
        // this is here when you get here from the widget
        widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The host passes the ID of the widget being configured; it becomes the suffix of
            // every per-widget preference key.
            widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        } 
        
        // doesn't have widget id, go away
        if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        
        // if the user presses Back, nothing was done, don't update
        setResult(RESULT_CANCELED);
         
        setContentView(R.layout.configuration_activity_layout);
        
        radioUSUnits = (RadioButton) findViewById(R.id.radio_us_units);
        
        // spinner update interval
        spinnerUpdateInterval = (Spinner) findViewById(R.id.spinner_update_interval);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinner_update_interval_values_names));
        // Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerUpdateInterval.setAdapter(dataAdapter);
        // Shows the first interval name; if the user never changes it, Save stores the first value
        // of the matching int array.
        spinnerUpdateInterval.setSelection(0);
        
        // update on Wifi only
        checkBoxWifi = (CheckBox) findViewById(R.id.checkBox_wifi);
        checkBoxWifi.setChecked(isUpdateOnlyWifi);
        
	    buttonLocation = (Button) findViewById(R.id.button_location);
	    // Each click builds a fresh dialog from a custom layout whose two buttons choose between
	    // the device location and searching for a place.
	    buttonLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	            
				adBuilder = new AlertDialog.Builder(WeatherWidgetConfigurationActivity.this);
	            adBuilder.setTitle(getResources().getString(R.string.location));
	            View view = LayoutInflater.from(WeatherWidgetConfigurationActivity.this).inflate(R.layout.alert_dialog_layout, null);
            
	            ((TextView) view.findViewById(R.id.textView_alert_dialog_text)).setText(getResources().getString(R.string.location_message));
	            
	            ((Button) view.findViewById(R.id.button_alert_negative)).setText(getResources().getString(R.string.my_location));
	            ((Button) view.findViewById(R.id.button_alert_negative)).setOnClickListener(new OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                	// The label must be reset because a place picked earlier left its name on
	                	// this button.
	                	buttonLocation.setText(getResources().getString(R.string.my_location));
	                	
	                	// What a search set is cleared, so the update requests by the last known fix.
	                	mKeyStation = "";
	                	mKeyCity = "";
	                	mKeyZip = "";
	                	isMyLocation = true;
	                	dialog.dismiss();
	                }
	            });
	            
	            ((Button) view.findViewById(R.id.button_alert_positive)).setText(getResources().getString(R.string.find_location));
	            ((Button) view.findViewById(R.id.button_alert_positive)).setOnClickListener(new OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    // The reply is handled in onActivityResult under REQUEST_CODE_LOCATIONS; a
	                    // cancelled list leaves the current choice as it was.
	                    Intent intent = new Intent(getApplicationContext(), LocationsListActivity.class);
		        		startActivityForResult(intent, REQUEST_CODE_LOCATIONS);
	                	
	                	dialog.dismiss();
	                }
	            });
            
	            adBuilder.setView(view);
	            dialog = adBuilder.create();
	            dialog.show();
	        }
		});
	    
	    buttonSave = (Button) findViewById(R.id.button_save);
	    buttonSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		    	// The names shown in the spinner and this value array must line up by index:
		    	// picking position 2 stores intervals[2].
		    	final int[] intervals = getResources().getIntArray(R.array.spinner_update_interval_values);
		    	mUpdateInterval = intervals[spinnerUpdateInterval.getSelectedItemPosition()];
		    	
	            saveConfiguration();
	        }
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         
        // Any other request code, or a cancelled pick, leaves every field as it was.
        if (requestCode == REQUEST_CODE_LOCATIONS && resultCode == RESULT_OK) {
        	
        	mKeyStation = data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_STATIONID);
        	mKeyCity = data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_CITYCODE);
        	mKeyZip = data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_ZIPCODE);
        	// A picked place is identified by its station, city and zip keys, so any coordinates
        	// are cleared.
        	mKeyLat = "";
        	mKeyLong = "";

        	// mKeyZip is dereferenced here, so the reply must carry the zip extra, as an empty
        	// string for a place without one. An empty zip gives "Name, Country"; otherwise name,
        	// city and state are joined by spaces before ", Country".
        	if (mKeyZip.equals("")) {
		        mCityName = new StringBuilder(String.valueOf(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_NAME)))
		        .append(", ")
		        .append(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_COUNTRY))
		        .toString();
        	} else {
		        mCityName = new StringBuilder(String.valueOf(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_NAME)))
		            .append(" ")
		            .append(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_CITY))
		            .append(" ")
		            .append(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_STATE))
		            .append(", ")
		            .append(data.getStringExtra(Constants.APP_PREFS_STATION_SEARCH_COUNTRY))
		            .toString();
        	}
            buttonLocation.setText(mCityName);
            
        	// Marks the widget as following the picked place rather than the device.
        	isMyLocation = false;
        }
    }
    
    public void saveConfiguration() {
        // Settings are committed before the broadcast is sent, so anything that reads these keys
        // after the broadcast sees the new values.
        writePreferences();
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName appWidget;
        Intent startUpdate;
        
        // NOTE: AppWidgetInfo.initialLayout is "android:initialLayout"
        if (appWidgetManager.getAppWidgetInfo(widgetID).initialLayout == R.layout.widget_layout_4x2) {
            appWidget = new ComponentName(getPackageName(), WeatherbugWidgetSmallProvider.class.getName());
            startUpdate = new Intent(this, WeatherbugWidgetSmallProvider.class);
        } 
        else if (appWidgetManager.getAppWidgetInfo(widgetID).initialLayout == R.layout.widget_layout_4x3) {
            appWidget = new ComponentName(getPackageName(), WeatherbugWidgetMediumProvider.class.getName());
            startUpdate = new Intent(this, WeatherbugWidgetMediumProvider.class);
        } 
        else {
            appWidget = new ComponentName(getPackageName(), WeatherbugWidgetLargeProvider.class.getName());
            startUpdate = new Intent(this, WeatherbugWidgetLargeProvider.class);
        } 
        
        // All IDs of that provider are sent, so every widget of the same size is asked to update,
        // not only this one.
        int [] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidget);
        startUpdate.setAction(Constants.ACTION_FIRST_UPDATE);
        startUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        sendBroadcast(startUpdate);

        // set the intent that started the activity to the Result
        Intent resultValue = new Intent();
        // pass the widget id to the calling widget
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        // set Result as successful
        setResult(RESULT_OK, resultValue);
        
        // Finishing with RESULT_OK and the widget ID tells the host that configuration succeeded.
        finish();
    }
    
    private void readPreferences() {
        // Settings live in one private preference file that writePreferences also uses.
        SharedPreferences prefs = getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, MODE_PRIVATE);
        isUpdateOnlyWifi = prefs.getBoolean(Constants.APP_PREFS_UPDATE_ONLY_WIFI, false);
        mDateInstall = prefs.getLong(Constants.APP_PREFS_DATE_INSTALL, 0);
        // A zero date means none was stored yet, so the current time is used and becomes permanent
        // at the next save.
        if (mDateInstall == 0) {
        	mDateInstall = System.currentTimeMillis();
        }
        mNumTimesExecuted = prefs.getInt(Constants.APP_PREFS_NUM_TIMES_EXECUTED, 0);
        mDontRateApp = prefs.getBoolean(Constants.APP_PREFS_DONT_RATE, false);
    }
    
    public boolean writePreferences() {
        SharedPreferences prefs = getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        // This key has no widget suffix, so every widget shares one Wi-Fi setting and the last
        // save wins.
        editor.putBoolean(Constants.APP_PREFS_UPDATE_ONLY_WIFI, checkBoxWifi.isChecked());
        
        // 0 - US units, 1 - international units
        editor.putInt(Constants.APP_PREFS_WEATHER_UNITS + widgetID, radioUSUnits.isChecked() ? 0 : 1);
        
        // Each key gets the widget ID appended: for ID 42 the city name is stored under the
        // city-name key followed by "42", so widgets keep separate settings.
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_CITY_NAME + widgetID, mCityName);
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_KEY_STATION + widgetID, mKeyStation);
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_KEY_CITY + widgetID, mKeyCity);
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_KEY_ZIP + widgetID, mKeyZip);
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_KEY_LAT + widgetID, mKeyLat);
        editor.putString(Constants.APP_PREFS_WEATHER_BUG_KEY_LONG + widgetID, mKeyLong);
        editor.putInt(Constants.APP_PREFS_WEATHER_UPDATE_INTERVAL + widgetID, mUpdateInterval);
        editor.putBoolean(Constants.APP_PREFS_WEATHER_BUG_MYLOCATION + widgetID, isMyLocation);
        
        // App-wide values are written back as they were read, except a newly set install date.
        editor.putBoolean(Constants.APP_PREFS_DONT_RATE, mDontRateApp);
        editor.putInt(Constants.APP_PREFS_NUM_TIMES_EXECUTED, mNumTimesExecuted);
        editor.putLong(Constants.APP_PREFS_DATE_INSTALL, mDateInstall);
        
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
