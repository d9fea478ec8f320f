/*
 * Adapts a list of locations to rows that show city, state and country. setData replaces the
 * adapter's whole contents, and getView fills a recycled or newly inflated row from the item at
 * that position.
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

public class LocationRecArrayAdapter extends ArrayAdapter<WeatherbugLocation>
{
    private final LayoutInflater mInflater;
    
    public LocationRecArrayAdapter(Context context, Activity activity)
    {
        // The layout given to the superclass is not the one getView inflates; rows come from
        // location_rec_single_item.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    public void setData(List<WeatherbugLocation> data)
    {
        // clear runs first, so null data leaves an empty list rather than the previous items.
        clear();
        if (data != null)
        {
            for (WeatherbugLocation location : data)
            {
                add(location);
            }
        }
    }
    
    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Check if an existing view is being reused, otherwise inflate the view
        View view;
        if (convertView == null)
        {
            view = mInflater.inflate(R.layout.location_rec_single_item, parent, false);
        }
        else
        {
            view = convertView;
        }
        
        WeatherbugLocation item = getItem(position);
        TextView tv_location = (TextView) view.findViewById(R.id.tv_list_location);
        // The text is built as city, space, state, comma, country, e.g. "Denver CO, US".
        tv_location.setText(item.getCityName() + " " + item.getUsStateName() + ", " + item.getCountryName());
        
        return view;
    }
}
