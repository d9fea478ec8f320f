/*
 * Drives the configuration screen and the location search under Robolectric, using the statically
 * imported Host helpers to place widgets, open the screen, answer the location dialog and read
 * preferences. The tests check what Save stores under the widget id, the result handed back to the
 * widget host, and the first-update broadcast sent to the provider of the widget's size. They also
 * check how the location button's label is built from a picked station, and that a cancelled
 * search or a missing widget id is handled. Search tests wait for each list fragment to finish
 * loading before reading rows.
 */
package blue.cat.pixel.weatherwidget;

import static blue.cat.pixel.weatherwidget.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Configuring a newly placed widget, with a location and station found by search. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureWidgetTest {

    @Test
    public void saveStoresTheWidgetsSettingsAndAsksForItsFirstUpdate() throws Exception {
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        WeatherWidgetConfigurationActivity activity = openConfiguration(id);
        ((RadioButton) activity.findViewById(R.id.radio_us_units)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.spinner_update_interval)).setSelection(2);
        ((CheckBox) activity.findViewById(R.id.checkBox_wifi)).setChecked(true);
        // a station picked first, then My location: what the search set is dropped
        chooseLocation(activity, R.id.button_alert_positive);
        // The answer goes back through the same intent the screen started, which is how
        // Robolectric finds the matching request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, denverAirport());
        chooseLocation(activity, R.id.button_alert_negative);
        // Choosing My location after a station replaces the station's label.
        assertEquals("My location", text(activity.getWindow().getDecorView(), R.id.button_location));
        startedServices();

        activity.findViewById(R.id.button_save).performClick();
        idle();
        // The US units radio is stored as 0.
        assertEquals(0, prefs().getInt("prefs_weather_units_" + id, -1));
        // Spinner position 2 is stored as 1800000.
        assertEquals(1800000, prefs().getInt("prefs_weather_update_interval_" + id, -1));
        // The wifi setting's key has no widget id in it, so it is shared by all widgets.
        assertTrue(prefs().getBoolean("prefs_update_wifi", false));
        assertTrue(prefs().getBoolean("prefs_weather_bug_mylocation_" + id, false));
        // With a default of null, this passes only if the key was actually written as "".
        assertEquals("", prefs().getString("prefs_weather_bug_key_station_" + id, null));
        assertEquals("", prefs().getString("prefs_weather_bug_key_ZIP_" + id, null));
        assertEquals("", prefs().getString("prefs_weather_bug_key_city_" + id, null));
        // The host gets RESULT_OK with the widget id back, which is what lets the widget stay
        // placed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        // Save also starts the small widget's update service with the first-update action.
        assertTrue(started(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE));
    }

    @Test
    public void searchPicksALocationThenAStationForTheConfiguration() throws Exception {
        int id = placeWidget(WeatherbugWidgetMediumProvider.class);
        WeatherWidgetConfigurationActivity configuration = openConfiguration(id);
        chooseLocation(configuration, R.id.button_alert_positive);
        // This takes the search request off the started list. Its intent is kept so the result can
        // be sent back to it later.
        ShadowActivity.IntentForResult search = shadowOf(configuration).getNextStartedActivityForResult();
        assertEquals(LocationsListActivity.class.getName(), search.intent.getComponent().getClassName());

        // The list screen is built from the very intent the configuration screen started, extras
        // included.
        LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class, search.intent).setup().get();
        ListFragment locations = search(list, "San Diego");
        assertEquals(1, locations.getListAdapter().getCount());
        // Location rows read "city state, country".
        assertEquals("San Diego CA, United States", row(locations, 0, R.id.tv_list_location));

        pick(locations, 0);
        ListFragment stations = shown(list, "FRAGMENT_STATIONS");
        assertEquals(2, stations.getListAdapter().getCount());
        // Station rows put a comma between the city and the state, unlike the button label checked
        // at 1139.
        assertEquals("San Diego Balboa Park San Diego, CA, United States", row(stations, 0, R.id.tv_list_station));
        pick(stations, 0);
        // Picking a station closes the list with RESULT_OK. Its result intent is handed back to
        // the configuration screen below.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(configuration).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("San Diego Balboa Park San Diego CA, United States", text(configuration.getWindow().getDecorView(), R.id.button_location));
        configuration.findViewById(R.id.button_save).performClick();
        // The station id and the ZIP of the pick are both saved under the widget id.
        assertEquals("SDBAL", prefs().getString("prefs_weather_bug_key_station_" + id, ""));
        assertEquals("92101", prefs().getString("prefs_weather_bug_key_ZIP_" + id, ""));
        // A default of true makes this pass only if false was stored.
        assertFalse(prefs().getBoolean("prefs_weather_bug_mylocation_" + id, true));
        // The saved city name is the same text as the button label.
        assertEquals("San Diego Balboa Park San Diego CA, United States", prefs().getString("prefs_weather_bug_city_name_" + id, ""));
    }

    @Test
    public void firstUpdateGoesToTheProviderOfTheWidgetsSize() throws Exception {
        Class<?>[] providers = {WeatherbugWidgetSmallProvider.class, WeatherbugWidgetMediumProvider.class, WeatherbugWidgetLargeProvider.class};
        for (Class<?> provider : providers) {
            // Each pass places a new widget of the next size and saves its configuration.
            int id = placeWidget((Class) provider);
            openConfiguration(id).findViewById(R.id.button_save).performClick();
            Intent sent = null;
            for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
                // The broadcast list builds up over the passes, so the last first-update broadcast
                // is the one this pass sent.
                sent = Constants.ACTION_FIRST_UPDATE.equals(broadcast.getAction()) ? broadcast : sent;
            }
            // If no first-update broadcast was found, sent stays null and this line throws
            // NullPointerException instead of failing the assertion. The broadcast is aimed at the
            // provider class of the widget's size.
            assertEquals(provider.getName(), sent.getComponent().getClassName());
            // Only the configured widget's id is sent. The provider passes it on as a standard
            // update.
            assertArrayEquals(new int[] {id}, sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
    }

    @Test
    public void stationLabelNamesCityAndStateOnlyWithAZip() throws Exception {
        WeatherWidgetConfigurationActivity activity = openConfiguration(placeWidget(WeatherbugWidgetSmallProvider.class));
        chooseLocation(activity, R.id.button_alert_positive);
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                pickedStation("LPPT", "Lisbon Airport", "Lisbon", "", "Portugal", "", "PT00001"));
        // Without a ZIP the label drops the city and state, leaving "name, country".
        assertEquals("Lisbon Airport, Portugal", text(activity.getWindow().getDecorView(), R.id.button_location));
        // Answering the same request again replaces the earlier pick and its label.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, denverAirport());
        assertEquals("Denver Intl Airport Denver CO, United States", text(activity.getWindow().getDecorView(), R.id.button_location));
    }

    @Test
    public void cancelledSearchKeepsTheEarlierChoice() throws Exception {
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        WeatherWidgetConfigurationActivity activity = openConfiguration(id);
        chooseLocation(activity, R.id.button_alert_positive);
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, denverAirport());
        chooseLocation(activity, R.id.button_alert_positive);
        // A cancelled search brings back no data. The screen must cope with the null and keep the
        // earlier pick.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals("Denver Intl Airport Denver CO, United States", text(activity.getWindow().getDecorView(), R.id.button_location));
        activity.findViewById(R.id.button_save).performClick();
        // The saved station is still the Denver pick.
        assertEquals("KDEN", prefs().getString("prefs_weather_bug_key_station_" + id, ""));
    }

    @Test
    public void searchWithoutMatchShowsNoData() throws Exception {
        // The list screen is built with no extras and can still search.
        LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class).setup().get();
        ListFragment locations = search(list, "Atlantis");
        // No match gives an empty adapter rather than an error.
        assertEquals(0, locations.getListAdapter().getCount());
        // ListFragment's own empty view (its INTERNAL_EMPTY_ID)
        assertEquals("No data found", ((TextView) locations.getView().findViewById(0x00ff0001)).getText().toString());
    }

    @Test
    public void screenClosesWithoutAWidgetId() {
        Intent intent = new Intent(app(), WeatherWidgetConfigurationActivity.class);
        // Without EXTRA_APPWIDGET_ID the screen starts finishing during setup.
        assertTrue(Robolectric.buildActivity(WeatherWidgetConfigurationActivity.class, intent).setup().get().isFinishing());
    }

    private static ListFragment search(LocationsListActivity list, String text) throws Exception {
        ((EditText) list.findViewById(R.id.editText_search_string)).setText(text);
        // A search click shows the locations fragment, which is then awaited.
        list.findViewById(R.id.button_search_locations).performClick();
        return shown(list, "FRAGMENT_LOCATIONS");
    }

    /** The list fragment once its loader has delivered. */
    private static ListFragment shown(LocationsListActivity list, String tag) throws Exception {
        // Waits until the fragment exists, has a view, and its list container is visible.
        idleUntil(() -> {
            ListFragment fragment = (ListFragment) list.getSupportFragmentManager().findFragmentByTag(tag);
            // the list's container replaces the progress indicator
            return fragment != null && fragment.getView() != null
                    && ((android.view.View) fragment.getListView().getParent()).getVisibility() == android.view.View.VISIBLE;
        });
        // Looked up again, because the wait condition returns only a boolean.
        return (ListFragment) list.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String row(ListFragment fragment, int position, int textId) {
        ListView view = fragment.getListView();
        // A null convertView makes the adapter build a fresh row, independent of what the ListView
        // has laid out.
        return text(fragment.getListAdapter().getView(position, null, view), textId);
    }

    private static void pick(ListFragment fragment, int position) {
        ListView view = fragment.getListView();
        // The position doubles as the row id in the click.
        view.performItemClick(fragment.getListAdapter().getView(position, null, view), position, position);
        // Lets the click's effects, such as a fragment swap or the screen finishing, happen before
        // the caller checks them.
        idle();
    }
}
