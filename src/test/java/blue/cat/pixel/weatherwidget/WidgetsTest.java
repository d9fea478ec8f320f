package blue.cat.pixel.weatherwidget;

import static blue.cat.pixel.weatherwidget.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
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
        network(true, true);
    }

    @Test
    public void smallWidgetFetchesStoresAndDraws() throws Exception {
        int id = placeWidget(WeatherbugWidgetSmallProvider.class);
        configure(id, true, denverAirport());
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
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int shown = BlueCatPixelUtils.getClockDigitResource(minute % 10);
        assertTrue(image(widget, R.id.imageview_42_clock_minute_d2) == shown
                || image(widget, R.id.imageview_42_clock_minute_d2) == BlueCatPixelUtils.getClockDigitResource((minute + 9) % 10));
        assertEquals("26.6", prefs().getString("prefs_live_weather_temp_" + id, ""));
        assertEquals(7, prefs().getInt("prefs_forecast_length_" + id, 0));

        widget.findViewById(R.id.imageview_42_weather).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewWeatherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void firstUpdateBroadcastStartsThatSizesServiceAndAlarmUntilDisabled() throws Exception {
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
            startedServices();
            app().sendBroadcast(new Intent(app(), (Class<?>) size[0]).setAction(Constants.ACTION_FIRST_UPDATE));
            idle();
            boolean started = false;
            for (Intent service : startedServices()) {
                started |= service.getComponent().getClassName().equals(((Class<?>) size[1]).getName())
                        && Constants.ACTION_FIRST_UPDATE.equals(service.getAction());
            }
            assertTrue(started);
            assertTrue(hasAlarm((Integer) size[2]));
            app().sendBroadcast(new Intent(app(), (Class<?>) size[0]).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            idle();
            assertFalse(hasAlarm((Integer) size[2]));
            for (Object[] other : sizes) {
                app().sendBroadcast(new Intent(app(), (Class<?>) other[0]).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            }
            idle();
        }
    }

    static boolean hasAlarm(int requestCode) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return true;
            }
        }
        return false;
    }
}
