package blue.cat.pixel.weatherwidget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader that lists weather stations for a zip code, or for a city code when the zip is empty, and
 * keeps the last result for redelivery.
 */
public class DataListLoaderStationTask extends
		AsyncTaskLoader<List<WeatherbugStation>> {
	private String mZipCode;
	private String mCityCode;
	private List<WeatherbugStation> mStations;

	/**
	 * zipCode must not be null, since loadInBackground calls equals on it. Pass an empty string to
	 * search by city code.
	 */
	public DataListLoaderStationTask(Context context, String zipCode,
			String cityCode) {
		super(context);
		this.mZipCode = zipCode;
		this.mCityCode = cityCode;
	}

	@Override
	public List<WeatherbugStation> loadInBackground() {
		// When parseDataFromUri returns false, this empty list is returned. A failed request and
		// an area with no stations look the same to the client.
		List<WeatherbugStation> entries = new ArrayList<WeatherbugStation>();
		Uri uri_weatherbug = null;
		try {
			// The zip code wins over the city code. Only an exactly empty zip selects the city
			// branch. A zip of only spaces still takes this branch and is trimmed to an empty
			// value.
			if (!this.mZipCode.equals("")) {
				uri_weatherbug = new Uri.Builder()
						.scheme(Constants.API_WEATHERBUG_SCHEME)
						.authority(Constants.API_WEATHERBUG_AUTHORITY)
						.path(Constants.API_WEATHERBUG_PATH_GETSTATIONS)
						.appendQueryParameter(
								Constants.API_WEATHERBUG_GET_PARAM_CODE,
								Constants.API_WEATHERBUG_CODE)
						.appendQueryParameter(
								Constants.API_WEATHERBUG_GETSTATIONS_PARAM_ZIP,
								URLEncoder.encode(this.mZipCode.trim(), "UTF-8"))
						.build();
			} else {
				uri_weatherbug = new Uri.Builder()
						.scheme(Constants.API_WEATHERBUG_SCHEME)
						.authority(Constants.API_WEATHERBUG_AUTHORITY)
						.path(Constants.API_WEATHERBUG_PATH_GETSTATIONS)
						.appendQueryParameter(
								Constants.API_WEATHERBUG_GET_PARAM_CODE,
								Constants.API_WEATHERBUG_CODE)
						.appendQueryParameter(
								Constants.API_WEATHERBUG_GETSTATIONS_PARAM_CITY,
								URLEncoder.encode(this.mCityCode.trim(),
										"UTF-8")).build();
			}
		} catch (UnsupportedEncodingException uee) {
			Log.e(Constants.APP_LOG, "DataListLoaderStationTask, UnsupportedEncodingException: " + uee);
		}

		WeatherbugStationsXmlHandler mHandler = new WeatherbugStationsXmlHandler();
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
	public void deliverResult(List<WeatherbugStation> listOfData) {
		if (isReset()) {
			// An async query came in while the loader is stopped. We
			// don't need the result.
			if (listOfData != null) {
				onReleaseResources(listOfData);
			}
		}
		List<WeatherbugStation> oldApps = listOfData;
		// Cached so onStartLoading can hand it back without another request.
		this.mStations = listOfData;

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
		if (this.mStations != null) {
			// If we currently have a result available, deliver it
			// immediately.
			deliverResult(this.mStations);
		}

		// With a cached list and no content change, starting again makes no network request.
		if (takeContentChanged() || this.mStations == null) {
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
	public void onCanceled(List<WeatherbugStation> stations) {
		super.onCanceled(stations);

		// At this point we can release the resources associated with stations
		// if needed.
		onReleaseResources(stations);
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with stations
		// if needed.
		if (this.mStations != null) {
			onReleaseResources(this.mStations);
			// Clearing the cache makes the next start run a fresh load.
			this.mStations = null;
		}
	}

	/**
	 * Helper function to take care of releasing resources associated with an
	 * actively loaded data set.
	 */
	protected void onReleaseResources(List<WeatherbugStation> stations) {
		// For a simple List<> there is nothing to do. For something
		// like a Cursor, we would close it here.
	}

}
