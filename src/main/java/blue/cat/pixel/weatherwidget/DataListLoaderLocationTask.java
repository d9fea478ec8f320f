package blue.cat.pixel.weatherwidget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader that queries the locations endpoint with a search string and keeps the last result for
 * redelivery.
 */
public class DataListLoaderLocationTask extends
		AsyncTaskLoader<List<WeatherbugLocation>> {
	private String mSearchString;
	private List<WeatherbugLocation> mLocations;

	/**
	 * The search string is stored once here and used by every load.
	 */
	public DataListLoaderLocationTask(Context context, String searchString) {
		super(context);
		this.mSearchString = searchString;
	}

	@Override
	public List<WeatherbugLocation> loadInBackground() {
		// When parseDataFromUri returns false, this empty list is returned. A failed request and a
		// search with no matches look the same to the client.
		List<WeatherbugLocation> entries = new ArrayList<WeatherbugLocation>();
		// Surrounding whitespace is trimmed from the search string before it goes into the
		// query; appendQueryParameter encodes it.
		Uri uri_weatherbug = new Uri.Builder()
				.scheme(Constants.API_WEATHERBUG_SCHEME)
				.authority(Constants.API_WEATHERBUG_AUTHORITY)
				.path(Constants.API_WEATHERBUG_PATH_GETLOCATIONS)
				.appendQueryParameter(Constants.API_WEATHERBUG_GET_PARAM_CODE, Constants.API_WEATHERBUG_CODE)
				.appendQueryParameter(Constants.API_WEATHERBUG_GETLOCATIONS_PARAM_SSTRING, this.mSearchString.trim()).build();
		WeatherbugLocationsXmlHandler mHandler = new WeatherbugLocationsXmlHandler();
		BlueCatPixelHttpConnection mHttpConnection = new BlueCatPixelHttpConnection(uri_weatherbug, mHandler);
		// The handler's data is read only after a full parse that threw nothing.
		if (mHttpConnection.parseDataFromUri()) {
			entries = mHandler.getParsedData();
		}
		return entries;
	}

	/**
	 * Called when there is new data to deliver to the client. The super class
	 * will take care of delivering it; the implementation here just adds a
	 * little more logic.
	 */
	@Override
	public void deliverResult(List<WeatherbugLocation> listOfData) {
		if (isReset()) {
			// An async query came in while the loader is stopped. We
			// don't need the result.
			if (listOfData != null) {
				onReleaseResources(listOfData);
			}
		}
		List<WeatherbugLocation> oldApps = listOfData;
		// Cached so onStartLoading can hand it back without another request.
		mLocations = listOfData;

		if (isStarted()) {
			// If the Loader is in a started state, have the superclass deliver
			// the
			// results to the client.
			super.deliverResult(listOfData);
		}

		// Invalidate the old data as we don't need it any more.
		if (oldApps != null) {
			onReleaseResources(oldApps);
		}
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		if (mLocations != null) {
			// If we currently have a result available, deliver it
			// immediately.
			deliverResult(mLocations);
		}

		// With a cached list and no content change, starting again makes no network request.
		if (takeContentChanged() || mLocations == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	/**
	 * Handles a request to stop the Loader.
	 */
	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Handles a request to cancel a load.
	 */
	@Override
	public void onCanceled(List<WeatherbugLocation> locations) {
		super.onCanceled(locations);

		// At this point we can release the resources associated with locations
		// if needed.
		onReleaseResources(locations);
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with locations
		// if needed.
		if (mLocations != null) {
			onReleaseResources(mLocations);
			// Clearing the cache makes the next start run a fresh load.
			mLocations = null;
		}
	}

	/**
	 * Helper function to take care of releasing resources associated with an
	 * actively loaded data set.
	 */
	protected void onReleaseResources(List<WeatherbugLocation> locations) {
		// For a simple List<> there is nothing to do. For something
		// like a Cursor, we would close it here.
	}
}
