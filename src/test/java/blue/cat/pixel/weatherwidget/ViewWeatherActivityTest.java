/*
 * Tests ViewWeatherActivity. After two widgets are configured for different places and one first
 * update runs, opening the activity with one widget id must show that widget's stored live weather
 * and forecast. The rate prompt tests work on two values kept in the shared preferences: the
 * number of openings and the install time. They change these by opening the activity repeatedly or
 * by writing the values directly. The tests then check whether the prompt dialog appears and what
 * each of its buttons stores.
 */
package blue.cat.pixel.weatherwidget;

import static blue.cat.pixel.weatherwidget.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The weather details of one widget, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ViewWeatherActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is a long because 30 * DAY,
     * about 2.59 billion, would overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void showsTheStoredWeatherOfItsOwnWidget() throws Exception {
        // Wi-Fi on, mobile off.
        network(true, false);
        int denver = placeWidget(WeatherbugWidgetSmallProvider.class);
        int london = placeWidget(WeatherbugWidgetSmallProvider.class);
        // US units for Denver and metric for London, so the Fahrenheit values below show that the
        // screen uses widget denver's settings and data.
        configure(denver, true, denverAirport());
        configure(london, false, pickedStation("LONCT", "London City Hall", "London", "", "United Kingdom", "", "GB00001"));
        // A single first-update run of the small service; the screen then shows what that run
        // stored for widget denver.
        runService(UpdateWidgetSmallService.class, Constants.ACTION_FIRST_UPDATE);

        View screen = open(denver).get().getWindow().getDecorView();
        assertEquals("Denver, CO", text(screen, R.id.textView_vw_cityname));
        assertEquals(R.drawable.cond019, image(screen, R.id.imageView_vw_current_condition));
        assertEquals("Feels like 16.7°F", text(screen, R.id.textView_vw_feels_like));
        assertEquals("26.6°F", text(screen, R.id.textView_vw_current_temp));
        assertEquals("Humidity: 84%", text(screen, R.id.textView_vw_humidity));
        assertEquals("Wind: 11.0mph", text(screen, R.id.textView_vw_wind));
        assertEquals("Pressure: 30.07\"", text(screen, R.id.textView_vw_pressure));
        assertEquals("Pressure High: 30.15\"", text(screen, R.id.textView_vw_pressure_high));
        assertEquals("Pressure Low: 29.9\"", text(screen, R.id.textView_vw_pressure_low));
        assertEquals("Sunrise: 7:06 AM", text(screen, R.id.textView_vw_sunrise));
        assertEquals("Sunset: 4:08 PM", text(screen, R.id.textView_vw_sunset));
        assertEquals("Rain Today: 0.05\"", text(screen, R.id.textView_vw_rain_today));
        assertEquals("Rain Month: 0.33\"", text(screen, R.id.textView_vw_rain_month));
        assertEquals("Rain Year: 15.83\"", text(screen, R.id.textView_vw_rain_year));
        // Day 1 is today and day 7 is six days later, both named as WidgetsTest.today builds them.
        assertEquals(WidgetsTest.today(0), text(screen, R.id.textView_vw_day1));
        assertEquals(R.drawable.cond019, image(screen, R.id.imageView_vw_day1));
        assertEquals("High: 30.0°F", text(screen, R.id.textView_vw_high_day1));
        assertEquals("Low: 16.0°F", text(screen, R.id.textView_vw_low_day1));
        assertEquals("Light snow in the morning, then cloudy.", text(screen, R.id.textView_vw_prediction_day1));
        assertEquals(WidgetsTest.today(6), text(screen, R.id.textView_vw_day7));
        assertEquals("Clearing skies.", text(screen, R.id.textView_vw_prediction_day7));
    }

    @Test
    public void rateIsAskedFromTheFifthOpening() {
        // None of the first four openings in a test shows a dialog; each is paused before the next
        // one starts.
        for (int opening = 1; opening <= 4; opening++) {
            open(1).pause();
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The fifth opening shows the prompt.
        open(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateIsAskedSevenDaysAfterTheFirstOpening() {
        open(1).pause();
        // Install time one second short of seven days ago, so the opening below falls just inside
        // the limit and must not prompt.
        prefs().edit().putLong("prefs_weather_widget_date_install", System.currentTimeMillis() - 7 * DAY + 1000).commit();
        open(1).pause();
        assertNull(ShadowDialog.getLatestDialog());
        // Exactly seven days ago: from this boundary on the prompt shows, so seven full days are
        // enough.
        prefs().edit().putLong("prefs_weather_widget_date_install", System.currentTimeMillis() - 7 * DAY).commit();
        open(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateOrNoStopsThePromptForGood() {
        for (int button : new int[] {R.id.button_rate_positive, R.id.button_rate_negative}) {
            // Clears everything and sets the count to 4 for each button, so this opening, the
            // fifth, shows the prompt again.
            prefs().edit().clear().putInt("prefs_weather_widget_num_times_executed", 4).commit();
            ActivityController<ViewWeatherActivity> screen = open(1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            // Rate opens a store page for the app's package; No starts no activity, so the queue
            // is empty.
            Intent store = shadowOf(app()).getNextStartedActivity();
            if (button == R.id.button_rate_positive) {
                assertEquals("market://details?id=blue.cat.pixel.weatherwidget", store.getDataString());
            } else {
                assertNull(store);
            }
            screen.pause();
            // Forgets the earlier dialog, so getLatestDialog returns null unless the next opening
            // shows a new one.
            ShadowDialog.reset();
            open(1);
            // The next opening shows nothing, so the choice was stored and ends the prompt for
            // good.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void laterStartsBothCountsAgain() {
        // Both limits are already passed: nine openings and thirty days since install.
        prefs().edit().putInt("prefs_weather_widget_num_times_executed", 9)
                .putLong("prefs_weather_widget_date_install", System.currentTimeMillis() - 30 * DAY).commit();
        ActivityController<ViewWeatherActivity> screen = open(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rate_neutral).performClick();
        screen.pause();
        // Later sets the count back to 0 and the install time to within the last day.
        assertEquals(0, prefs().getInt("prefs_weather_widget_num_times_executed", -1));
        assertTrue(prefs().getLong("prefs_weather_widget_date_install", 0) > System.currentTimeMillis() - DAY);
        ShadowDialog.reset();
        open(1);
        // With both counts restarted, the next opening is below both limits and shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static ActivityController<ViewWeatherActivity> open(int widgetId) {
        Intent intent = new Intent(app(), ViewWeatherActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Returns the controller after setup so that tests can pause the activity or get it.
        return Robolectric.buildActivity(ViewWeatherActivity.class, intent).setup();
    }
}
