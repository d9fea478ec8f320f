/*
 * Hosts the location search: a tap on the button saves the typed text to shared preferences. It
 * then swaps a new ListLocationsFragment into the container, and that fragment reads the text back
 * when its activity is created.
 */
package blue.cat.pixel.weatherwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class LocationsListActivity extends FragmentActivity
{
    private Button btSearch;
    private EditText etSearchString;
    
    public ListLocationsFragment mLocationsList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_list);
        
        etSearchString = (EditText) findViewById(R.id.editText_search_string);
        
        
        btSearch = (Button) findViewById(R.id.button_search_locations);
        btSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(Constants.APP_NAME_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(Constants.APP_PREFS_LOCATION_SEARCH_STRING, etSearchString.getText().toString());
                // commit writes synchronously, so the string is stored before the fragment
                // transaction below runs and the new fragment reads it.
                editor.commit();
                
                mLocationsList = new ListLocationsFragment();
                // replace drops any earlier results fragment, so each search starts a fresh
                // loader.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_locations, mLocationsList, "FRAGMENT_LOCATIONS").commit();
            }
        });
    }
}
