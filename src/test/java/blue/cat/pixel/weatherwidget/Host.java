/*
 * Helpers that let the Robolectric tests play the home screen, the system and the user. They read
 * the app's preferences, bind widgets into the shadow AppWidgetManager, set network state, drive
 * the configuration activity and run intent services. Asynchronous work is awaited by idling the
 * main looper. Started services and scheduled alarms are read back from the shadows so that tests
 * can assert on them. Widget ids come from one static counter.
 */
package blue.cat.pixel.weatherwidget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the home screen and the system do for the app in the tests. */
final class Host {

    /**
     * Only placeWidget changes this, by incrementing it: the first call returns 1 and the next 2,
     * so widgets placed in one test never share an id.
     */
    private static int nextWidgetId = 1;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Opens the preference file named by Constants.APP_NAME_PREFS in private mode; tests seed
        // it before running app code and read it afterwards.
        return app().getSharedPreferences(Constants.APP_NAME_PREFS, Context.MODE_PRIVATE);
    }

    static AppWidgetManager widgets() {
        return AppWidgetManager.getInstance(app());
    }

    /**
     * Places a widget of the provider's size, as the home screen binds it: its info comes from the
     * receiver's android.appwidget.provider meta-data in the manifest.
     */
    static int placeWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
        ComponentName component = new ComponentName(app(), provider);
        // Resolves the provider XML resource from the receiver's meta-data; without GET_META_DATA
        // the metaData bundle would not be filled in.
        int xml = app().getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        XmlResourceParser parser = app().getResources().getXml(xml);
        // next() itself advances the parser, so the body is empty; the loop stops on the first
        // start tag, the root element whose attributes describe the widget.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        // Only the initial layout is copied from the provider XML, looked up in the android
        // namespace, with 0 when the attribute is absent.
        info.initialLayout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        int id = nextWidgetId++;
        // Registers the id as a bound widget, so app code that asks the AppWidgetManager for this
        // provider's widgets finds it.
        shadowOf(widgets()).addBoundWidget(id, info);
        return id;
    }

    /**
     * Sets Wi-Fi and mobile together; each flag chooses connected or disconnected for its type.
     */
    static void network(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo networkInfo(int type, boolean connected) {
        // Detailed and coarse state always agree, subtype is 0, and the network is marked
        // available even when disconnected.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Runs the main looper until done holds: loaders and tasks fetch on their own threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about 10 seconds plus idle time. Loaders and
        // tasks post their results to the main looper, which runs only when idled here.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Re-checks after the loop, so a condition still false after the last pass fails the test
        // instead of returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs only what is already queued on the main looper and does not wait for background
     * threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The extras LocationsListActivity returns for a picked station. */
    static Intent pickedStation(String id, String name, String city, String state, String country, String zip, String cityCode) {
        // Builds the result intent that configure hands back to the configuration screen; empty
        // strings mark fields the place does not have.
        return new Intent().putExtra("prefs_station_search_stationid", id).putExtra("prefs_station_search_name", name)
                .putExtra("prefs_station_search_city", city).putExtra("prefs_station_search_state", state)
                .putExtra("prefs_station_search_country", country).putExtra("prefs_station_search_zipcode", zip)
                .putExtra("prefs_station_search_citycode", cityCode);
    }

    static Intent denverAirport() {
        return pickedStation("KDEN", "Denver Intl Airport", "Denver", "CO", "United States", "80202", "");
    }

    static WeatherWidgetConfigurationActivity openConfiguration(int widgetId) {
        Intent intent = new Intent(app(), WeatherWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        return Robolectric.buildActivity(WeatherWidgetConfigurationActivity.class, intent).setup().get();
    }

    /** Opens the Location dialog and presses one of its two buttons. */
    static void chooseLocation(Activity configuration, int button) {
        configuration.findViewById(R.id.button_location).performClick();
        // The dialog is taken as the latest one shown, so this must run right after the click that
        // opened it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Configures a placed widget on its configuration screen: units, and the station the search
     * returned (null keeps "My location"); then Save.
     */
    static WeatherWidgetConfigurationActivity configure(int widgetId, boolean usUnits, Intent station) {
        WeatherWidgetConfigurationActivity activity = openConfiguration(widgetId);
        ((RadioButton) activity.findViewById(usUnits ? R.id.radio_us_units : R.id.radio_metric_units)).setChecked(true);
        if (station != null) {
            chooseLocation(activity, R.id.button_alert_positive);
            // Hands the station extras back as the OK result of the activity the positive button
            // started; getNextStartedActivityForResult also removes that entry from the shadow's
            // queue.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, station);
        }
        // Save comes after the units and location choices so that all of them are applied; idle
        // then runs whatever Save posted to the main looper.
        activity.findViewById(R.id.button_save).performClick();
        idle();
        return activity;
    }

    static <T extends IntentService> void runService(Class<T> service, String action) {
        // Runs the service synchronously on the calling thread: create, onHandleIntent with the
        // given action, then destroy.
        Robolectric.buildIntentService(service, new Intent(app(), service).setAction(action)).create().handleIntent().destroy();
    }

    /** The services started since the last call, oldest first. */
    static List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // Drains the shadow's queue of started services, so a later call returns only services
        // started after this one; callers also use it just to discard older entries.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /** Whether the services started since the last call include this one with this action. */
    static boolean started(Class<?> service, String action) {
        boolean started = false;
        for (Intent i : startedServices()) {
            // The queue has already been drained in full; a match needs the same class name and
            // the same action, so an intent with no action never matches.
            started |= i.getComponent().getClassName().equals(service.getName()) && action.equals(i.getAction());
        }
        return started;
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        // Compares by the resource id the drawable was created from, so tests check against
        // R.drawable values rather than bitmaps.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
