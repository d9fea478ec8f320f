/*
 * Fills a list with WeatherbugStation items, one text line per station, inflated from its own row
 * layout. setData swaps in a whole new list, and getView turns each item into text, in a longer or
 * shorter form depending on whether the station has a zip code.
 */
package blue.cat.pixel.weatherwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class StationRecArrayAdapter extends ArrayAdapter<WeatherbugStation>{
	  
	private final LayoutInflater mInflater;

	public StationRecArrayAdapter(Context context, Activity activity) {
	    // Rows come from the inflater in getView, so the built-in layout given here is not what is
	    // drawn.
	    super(context, android.R.layout.simple_list_item_2);
	 
	    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	  }

	  /**
	   * Populate new items in the list.
	   */
	  @SuppressLint("SimpleDateFormat")
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View view;
	 
	    // A recycled row is reused as is; only its text is overwritten below.
	    if (convertView == null) {
	      view = mInflater.inflate(R.layout.station_rec_single_item, parent, false);
	    } else {
	      view = convertView;
	    }

	    WeatherbugStation item = getItem(position);
	    
	    // An empty zip code gives the short form, e.g. "Name, Country"; otherwise "Name City,
	    // State, Country".
	    if (!item.getZipCode().equals("")){
	    	((TextView) view.findViewById(R.id.tv_list_station)).setText(item.getName() + " " + 
		    										item.getCity() + ", " + 
		    										item.getState() + ", " + 
		    										item.getCountry());
	    } else {
	    	((TextView) view.findViewById(R.id.tv_list_station)).setText(item.getName() + ", " + 
		    										item.getCountry());
	    }
	    
	    return view;
	  }

	/**
	 * Populate the list, through the adapter.
	 */
	public void setData(List<WeatherbugStation> data) {
		// The list is cleared first, so new data replaces the old rather than appending; a null
		// list leaves it empty.
		clear();
		if (data != null) {
			for (WeatherbugStation station : data) {
				add(station);
			}
		}
	}

}
