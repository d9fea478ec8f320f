/*
 * Tests the small, medium and large widgets end to end. A widget is placed and configured through
 * its configuration screen, then the size's update service runs synchronously. The test reads the
 * widget's drawn view and the per-widget preferences, whose keys end in the widget id. Other tests
 * send broadcasts to the providers to check that first update starts the right service and alarm,
 * that disabling cancels the alarm, and that boot restarts only the sizes that are placed.
 * Network, location and preferences are seeded before a run to cover Wi-Fi-only mode, failed
 * forecasts, my-location fixes and matching live data against settings.
 */
package blue.cat.pixel.weatherwidget;

import static blue.cat.pixel.weatherwidget.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The three widgets: first update, refresh, alarms and boot, through provider and service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Before
    public void online() {
        // Every test starts with both Wi-Fi and mobile connected; tests that need another state
        // set it again themselves.
        network(true, true);
    }

    @Test
    public void smallWidgetFetchesStoresAndDraws() throws Exception {
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        configure(id, true, denverAirport());
        // The service runs on this thread, so the widget is already drawn when the call returns.
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);

        View widget = shadowOf(widgets()).getViewFor(id);
        assertEquals("26.6°F", text(widget, R.id.textview_42_current_temp));
        assertEquals("Feels like 16.7°F", text(widget, R.id.textview_42_feels_like));
        assertEquals("Denver, CO", text(widget, R.id.textview_42_local));
        assertEquals("High 30.2°F", text(widget, R.id.textview_42_high_temp));
        assertEquals("Low 15.8°F", text(widget, R.id.textview_42_low_temp));
        assertEquals("Light Snow", text(widget, R.id.textview_42_current_conditions));
        assertEquals(R.drawable.cond019, image(widget, R.id.imageview_42_weather));
        assertEquals(R.drawable.clock_separator, image(widget, R.id.imageview_42_clock_separator));
        // The minute can change between drawing and reading, so the last digit may be this
        // minute's or the previous one's. (minute + 9) % 10 is one less, modulo 10: at minute 30,
        // digit 0 or 9 is accepted.
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int shown = BlueCatPixelUtils.getClockDigitResource(minute % 10);
        assertTrue(image(widget, R.id.imageview_42_clock_minute_d2) == shown
                || image(widget, R.id.imageview_42_clock_minute_d2) == BlueCatPixelUtils.getClockDigitResource((minute + 9) % 10));
        // The temperature is stored as a bare number and the forecast as its number of days, each
        // under a key suffixed with the widget id.
        assertEquals("26.6", prefs().getString("prefs_live_weather_temp_" + id, ""));
        assertEquals(7, prefs().getInt("prefs_forecast_length_" + id, 0));

        // Clicking the icon fires the widget's pending intent, which must start
        // ViewWeatherActivity for this widget's id.
        widget.findViewById(R.id.imageview_42_weather).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewWeatherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void firstUpdateBroadcastStartsThatSizesServiceAndAlarmUntilDisabled() throws Exception {
        // Each row holds a provider, the service it must start and the request code of the alarm
        // it must set.
        Object[][] sizes = {
                {WeatherbugWidgetSmallProvider.class, UpdateWidgetSmallService.class, Constants.ALARM_REQUEST_CODE_SMALL},
                {WeatherbugWidgetMediumProvider.class, UpdateWidgetMediumService.class, Constants.ALARM_REQUEST_CODE_MEDIUM},
                {WeatherbugWidgetLargeProvider.class, UpdateWidgetLargeService.class, Constants.ALARM_REQUEST_CODE_LARGE}};
        for (Object[] size : sizes) {
            placeWidget((Class) size[0]);
        }
        // Robolectric also hands each APPWIDGET_UPDATE to the other sizes' providers, so every
        // size is checked from no alarm, and all are disabled after it.
        for (Object[] size : sizes) {
            // Discards services started in earlier iterations, so started() sees only this
            // broadcast's services.
            startedServices();
            app().sendBroadcast(new Intent(app(), (Class<?>) size[0]).setAction(Constants.ACTION_FIRST_UPDATE));
            idle();
            assertTrue(started((Class<?>) size[1], Constants.ACTION_FIRST_UPDATE));
            assertTrue(hasAlarm((Integer) size[2]));
            // Disabling this size must cancel its alarm.
            app().sendBroadcast(new Intent(app(), (Class<?>) size[0]).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            idle();
            assertFalse(hasAlarm((Integer) size[2]));
            for (Object[] other : sizes) {
                app().sendBroadcast(new Intent(app(), (Class<?>) other[0]).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            }
            idle();
        }
    }

    /**
     * Tells sizes apart by the request code of the alarm's PendingIntent; alarms with any other
     * code are ignored.
     */
    static boolean hasAlarm(int requestCode) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mediumWidgetAddsFourForecastDays() throws Exception {
        int id = placeWidget(WeatherbugWidgetMediumProvider.class);
        // Metric units, so the expected values are in °C.
        configure(id, false, pickedStation("LPPT", "Lisbon Airport", "Lisbon", "", "Portugal", "", "PT00001"));
        runService(UpdateWidgetMediumService.class, Constants.ACTION_FIRST_UPDATE);

        View widget = shadowOf(widgets()).getViewFor(id);
        assertEquals("14.0°C", text(widget, R.id.textview_43_current_temp));
        assertEquals("Lisbon", text(widget, R.id.textview_43_local));
        assertEquals(R.drawable.cond003, image(widget, R.id.imageview_43_weather));
        assertEquals(today(0), text(widget, R.id.textview_43_forecast_day1));
        assertEquals("High 16.0°C", text(widget, R.id.textview_43_high_temp_day1));
        assertEquals("Low 9.0°C", text(widget, R.id.textview_43_low_temp_day1));
        assertEquals(R.drawable.cond003, image(widget, R.id.imageview_43_forecast_day1));
        // Day 4 is today plus three days.
        assertEquals(today(3), text(widget, R.id.textview_43_forecast_day4));
        assertEquals("High 14.0°C", text(widget, R.id.textview_43_high_temp_day4));
        assertEquals(R.drawable.cond026, image(widget, R.id.imageview_43_forecast_day4));
    }

    @Test
    public void largeWidgetAddsDetailsAndSevenDays() throws Exception {
        int id = placeWidget(WeatherbugWidgetLargeProvider.class);
        configure(id, true, pickedStation("KBDU", "Boulder Municipal Airport", "Boulder", "CO", "United States", "80302", ""));
        runService(UpdateWidgetLargeService.class, Constants.ACTION_FIRST_UPDATE);

        View widget = shadowOf(widgets()).getViewFor(id);
        assertEquals("23.9°F", text(widget, R.id.textview_53_current_temp));
        assertEquals("Boulder, CO", text(widget, R.id.textview_53_local));
        assertEquals("Snow & Fog", text(widget, R.id.textview_53_current_conditions));
        assertEquals("Wind NW 13.0mph", text(widget, R.id.textview_53_wind));
        assertEquals("Humidity 88%", text(widget, R.id.textview_53_humidity));
        assertEquals("Sunrise 7:09 AM", text(widget, R.id.textview_53_sunrise));
        assertEquals("Sunset 4:05 PM", text(widget, R.id.textView_53_sunset));
        // Days 5 to 7 are checked here on the large widget only.
        assertEquals(today(4), text(widget, R.id.textview_53_forecast_day5));
        assertEquals("High 39.0°F", text(widget, R.id.textview_53_high_temp_day5));
        assertEquals(today(6), text(widget, R.id.textview_53_forecast_day7));
        assertEquals("Low 16.0°F", text(widget, R.id.textview_53_low_temp_day7));
        assertEquals(R.drawable.cond003, image(widget, R.id.imageview_53_forecast_day7));
        // The large widget's icon also opens the details screen for its own id.
        widget.findViewById(R.id.imageview_53_weather).performClick();
        assertEquals(id, shadowOf(app()).getNextStartedActivity().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void refreshRedrawsStoredWeatherUntilTheIntervalHasPassed() throws Exception {
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        configure(id, true, denverAirport());
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);
        // Overwrites the stored temperature with a marker, so a redraw from storage (99.9) can be
        // told apart from a fresh fetch (26.6).
        prefs().edit().putString("prefs_live_weather_temp_" + id, "99.9").commit();

        // Run right after the first update, before the interval has passed, so refresh must draw
        // the stored marker.
        runService(UpdateWidgetSmallService.class, Constants.ACTION_REFRESH);
        assertEquals("99.9°F", text(shadowOf(widgets()).getViewFor(id), R.id.textview_42_current_temp));

        long interval = prefs().getInt("prefs_weather_update_interval_" + id, 0);
        // 300000 is the interval this configuration leaves for the widget.
        assertEquals(300000, interval);
        // Moves the last update back by exactly one interval, so elapsed time equals the interval;
        // the refetch below shows that equality is enough to fetch again.
        prefs().edit().putLong("prefs_last_update_" + id, System.currentTimeMillis() - interval).commit();
        runService(UpdateWidgetSmallService.class, Constants.ACTION_REFRESH);
        assertEquals("26.6°F", text(shadowOf(widgets()).getViewFor(id), R.id.textview_42_current_temp));
        // The fetch stamps the last update with a time inside the past minute.
        assertTrue(prefs().getLong("prefs_last_update_" + id, 0) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void aDeviceWithoutMobileRadioFetchesOverWifi() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, as on a device without a mobile radio; both sizes must
        // still fetch over Wi-Fi.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        int small = placeWidget(WeatherbugWidgetSmallProvider.class);
        int large = placeWidget(WeatherbugWidgetLargeProvider.class);
        configure(small, true, denverAirport());
        configure(large, true, denverAirport());
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);
        runService(UpdateWidgetLargeService.class, Constants.ACTION_FIRST_UPDATE);
        assertEquals("26.6", prefs().getString("prefs_live_weather_temp_" + small, ""));
        assertEquals("26.6", prefs().getString("prefs_live_weather_temp_" + large, ""));
    }

    @Test
    public void aFailedForecastStoresNoneAndTheOtherWidgetsGoOn() throws Exception {
        // the stand-in knows the station but not the ZIP: live weather comes, the forecast fails
        Intent unknownZip = pickedStation("KDEN", "Denver Intl Airport", "Denver", "CO", "United States", "00000", "");
        // The failing widgets are placed before and after the good one, so a failure must not stop
        // a later widget from updating.
        int first = placeWidget(WeatherbugWidgetSmallProvider.class);
        int denver = placeWidget(WeatherbugWidgetSmallProvider.class);
        int last = placeWidget(WeatherbugWidgetSmallProvider.class);
        configure(first, true, unknownZip);
        configure(denver, true, denverAirport());
        configure(last, true, unknownZip);
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);

        // Live weather still arrives for the first widget even though its forecast failed.
        assertEquals("26.6°F", text(shadowOf(widgets()).getViewFor(first), R.id.textview_42_current_temp));
        // After a failed forecast the key is absent, not set to zero.
        assertFalse(prefs().contains("prefs_forecast_length_" + first));
        assertEquals(7, prefs().getInt("prefs_forecast_length_" + denver, 0));
        assertFalse(prefs().contains("prefs_forecast_length_" + last));
    }

    @Test
    public void wifiOnlyFetchesNothingOverMobileData() throws Exception {
        // Mobile connected and Wi-Fi off.
        network(false, true);
        int id = placeWidget(WeatherbugWidgetMediumProvider.class);
        configure(id, false, denverAirport());
        // With Wi-Fi-only on, the first run must fetch nothing, so no temperature key is written.
        prefs().edit().putBoolean("prefs_update_wifi", true).commit();
        runService(UpdateWidgetMediumService.class, Constants.ACTION_FIRST_UPDATE);
        assertFalse(prefs().contains("prefs_live_weather_temp_" + id));

        // With the setting off, the same network fetches; metric units give -3.0.
        prefs().edit().putBoolean("prefs_update_wifi", false).commit();
        runService(UpdateWidgetMediumService.class, Constants.ACTION_FIRST_UPDATE);
        assertEquals("-3.0", prefs().getString("prefs_live_weather_temp_" + id, ""));
    }

    @Test
    public void myLocationFetchesByTheLastKnownFix() throws Exception {
        android.location.LocationManager locations = (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.70);
        fix.setLongitude(-9.20);
        // The GPS provider is both enabled and given a last fix. Passing null as the station keeps
        // My location, so the service looks the place up by this fix.
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        configure(id, false, null);

        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);
        View widget = shadowOf(widgets()).getViewFor(id);
        assertEquals("Lisbon", text(widget, R.id.textview_42_local));
        assertEquals("15.0°C", text(widget, R.id.textview_42_current_temp));
    }

    @Test
    public void liveDataIsKeptOnlyWhenItMatchesTheSettings() throws Exception {
        int accepted = placeWidget(WeatherbugWidgetSmallProvider.class);
        int rejected = placeWidget(WeatherbugWidgetSmallProvider.class);
        int byCoordinates = placeWidget(WeatherbugWidgetSmallProvider.class);
        // a ZIP is answered with that ZIP; the stand-in answers a city code in its own case
        prefs().edit().putString("prefs_weather_bug_key_ZIP_" + accepted, "80202").putInt("prefs_weather_units_" + accepted, 2)
                .putString("prefs_weather_bug_key_city_" + rejected, "pt00001")
                .putString("prefs_weather_bug_key_lat_" + byCoordinates, "39.75").putString("prefs_weather_bug_key_long_" + byCoordinates, "-105.0").commit();

        // All three widgets are set up only through preferences and are updated in one run.
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);
        assertEquals("Denver, CO", prefs().getString("prefs_live_weather_citystate_" + accepted, ""));
        // Units value 2 on widget accepted makes the stored temperature units °C.
        assertEquals("°C", prefs().getString("prefs_live_weather_temp_units_" + accepted, ""));
        // The lower-case city code does not match the answer, so nothing is stored for rejected:
        // no place and no forecast.
        assertFalse(prefs().contains("prefs_live_weather_citystate_" + rejected));
        assertFalse(prefs().contains("prefs_forecast_length_" + rejected));
        // coordinates have nothing to match: the answer is kept, with the nearest place's forecast
        assertEquals("Denver, CO", prefs().getString("prefs_live_weather_citystate_" + byCoordinates, ""));
        assertEquals(7, prefs().getInt("prefs_forecast_length_" + byCoordinates, 0));
    }

    @Test
    public void bootRestartsOnlyTheSizesThatArePlaced() throws Exception {
        // With no widget placed, boot starts no service and sets no alarm.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(startedServices().isEmpty());
        assertTrue(alarms().isEmpty());

        placeWidget(WeatherbugWidgetMediumProvider.class);
        placeWidget(WeatherbugWidgetLargeProvider.class);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // A set is used because the test does not check the order in which the services start.
        java.util.Set<String> started = new java.util.HashSet<>();
        for (Intent service : startedServices()) {
            assertEquals(Constants.ACTION_FIRST_UPDATE, service.getAction());
            started.add(service.getComponent().getClassName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(UpdateWidgetMediumService.class.getName(),
                UpdateWidgetLargeService.class.getName())), started);
        // Exactly two alarms, and none for the small size, which has no widget placed.
        assertEquals(2, alarms().size());
        assertTrue(hasAlarm(Constants.ALARM_REQUEST_CODE_MEDIUM));
        assertTrue(hasAlarm(Constants.ALARM_REQUEST_CODE_LARGE));
    }

    /** The forecast's day names, as the stand-in gives them from today (UTC) on. */
    static String today(int plusDays) {
        // Uses the UTC date and Locale.US full names, so the expected text does not depend on the
        // machine's time zone or language; plusDays(6) names the weekday six days after today's
        // UTC date.
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(plusDays).getDayOfWeek()
                .getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US);
    }
}
