/*
 * Lists weather stations for a location chosen earlier and returns the tapped station to the
 * calling activity. onActivityCreated reads the zip and city codes that ListLocationsFragment
 * saved to shared preferences, then sets up an empty adapter, shows a progress state and restarts
 * loader 0. That loader is built with those codes. When it finishes, the adapter is filled and the
 * list is shown. A tap packs the station's fields into a result Intent and finishes the activity.
 */
package blue.cat.pixel.weatherwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import java.util.List;

// The Fragment managing this UI. Once the Loader
// is finished loading we receive all the data
public class ListStationsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<WeatherbugStation>>
{
    /**
     * Both codes default to an empty string when no location has been picked yet.
     */
    private String mZipCode;
    private String mCityCode;
    
    private StationRecArrayAdapter mAdapter;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, Context.MODE_PRIVATE);
        mZipCode = prefs.getString(Constants.APP_PREFS_STATION_SEARCH_ZIPCODE, "");
        mCityCode = prefs.getString(Constants.APP_PREFS_STATION_SEARCH_CITYCODE, "");
        
        // Give some text to display if there is no data.
        setEmptyText("No data found");
        
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new StationRecArrayAdapter(getActivity().getBaseContext(), getActivity());
        setListAdapter(mAdapter);
        
        // Start out with a progress indicator.
        setListShown(false);
        
        // Start a new loader, discarding any previous one.
        getLoaderManager().restartLoader(0, null, this);
    }
    
    @Override
    public Loader<List<WeatherbugStation>> onCreateLoader(int id, Bundle args)
    {
        return new DataListLoaderStationTask(getActivity(), mZipCode, mCityCode);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        
        Intent returnIntent = new Intent();
        // Each extra reuses a preference key as its name; the caller reads the station by these
        // keys in its result handling.
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_NAME, mAdapter.getItem(position).getName());
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_CITY, mAdapter.getItem(position).getCity());
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_STATE, mAdapter.getItem(position).getState());
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_COUNTRY, mAdapter.getItem(position).getCountry());
        
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_STATIONID, mAdapter.getItem(position).getId());
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_CITYCODE, mAdapter.getItem(position).getCityCode());
        returnIntent.putExtra(Constants.APP_PREFS_STATION_SEARCH_ZIPCODE, mAdapter.getItem(position).getZipCode());
        
        // RESULT_OK followed by finish delivers this Intent to whatever activity started this one
        // for a result.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
    
    @Override
    public void onLoadFinished(Loader<List<WeatherbugStation>> loader, List<WeatherbugStation> data)
    {
        mAdapter.setData(data);
        // The list should now be shown.
        if (isResumed())
        {
            setListShown(true);
        }
        else
        {
            setListShownNoAnimation(true);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<List<WeatherbugStation>> loader)
    {
        // Clearing the adapter drops its references to data the loader is discarding.
        mAdapter.setData(null);
    }
}
