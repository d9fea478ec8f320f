package blue.cat.pixel.weatherwidget;

import android.content.Context;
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
public class ListLocationsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<WeatherbugLocation>>
{
    /**
     * The search string comes from shared prefs, not from fragment arguments.
     * LocationsListActivity stores it before adding this fragment.
     */
    private String mSearchString;
    
    private LocationRecArrayAdapter mAdapter;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // The prefs file name and key must match the ones LocationsListActivity writes. If nothing
        // was stored, the search string is "".
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, Context.MODE_PRIVATE);
        mSearchString = prefs.getString(Constants.APP_PREFS_LOCATION_SEARCH_STRING, "");
        
        System.out.println("DataListFragment.onActivityCreated");
        
        // Give some text to display if there is no data.
        setEmptyText("No data found");
        
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new LocationRecArrayAdapter(getActivity().getBaseContext(), getActivity());
        setListAdapter(mAdapter);
        
        // Start out with a progress indicator.
        setListShown(false);
        
        // Start a new loader, discarding any previous one.
        getLoaderManager().restartLoader(0, null, this);
    }
    
    @Override
    public Loader<List<WeatherbugLocation>> onCreateLoader(int id, Bundle args)
    {
        // The loader captures the search string when it is created. A new search therefore needs a
        // new fragment or a restarted loader.
        return new DataListLoaderLocationTask(getActivity(), mSearchString);
        
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(Constants.APP_NAME_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // These keys are what ListStationsFragment reads in onActivityCreated. commit() writes
        // synchronously, so the values are stored before that fragment reads them.
        editor.putString(Constants.APP_PREFS_STATION_SEARCH_ZIPCODE, mAdapter.getItem(position).getUsZipCode());
        editor.putString(Constants.APP_PREFS_STATION_SEARCH_CITYCODE, mAdapter.getItem(position).getInternationalCityCode());
        editor.commit();
        
        ListStationsFragment stationsList = new ListStationsFragment();
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // locations list.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_locations, stationsList, "FRAGMENT_STATIONS").commit();
    }
    
    @Override
    public void onLoadFinished(Loader<List<WeatherbugLocation>> loader, List<WeatherbugLocation> data)
    {
        mAdapter.setData(data);
        // The list should now be shown.
        if (isResumed())
        {
            // The list is animated in only when the fragment is visible, and shown without
            // animation otherwise.
            setListShown(true);
        }
        else
        {
            setListShownNoAnimation(true);
        }
        
    }
    
    @Override
    public void onLoaderReset(Loader<List<WeatherbugLocation>> arg0)
    {
        // Passing null empties the adapter, since setData clears it first.
        mAdapter.setData(null);
        
    }
    
}
