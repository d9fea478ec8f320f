/*
 * Tests the launcher's lookup screen and the live weather, forecast and station lookup tasks
 * against the HTTP server that WeatherApiStubListener starts. Each task is executed with a query
 * type followed by its values and writes its answer into the shared TextView and ImageView. The
 * test then idles the main looper until text appears. The failure test runs three bad queries at
 * once and checks that none of them touches the views.
 */
package blue.cat.pixel.weatherwidget;

import static blue.cat.pixel.weatherwidget.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lookup screen (the launcher) and the forecast and station lookups. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * A fresh pair of views for each test, because JUnit creates a new instance for every test
     * method.
     */
    private final TextView text = new TextView(app());
    private final ImageView icon = new ImageView(app());

    @Test
    public void launcherFindsLocationsAndLiveWeather() throws Exception {
        // Resolves the launcher from the manifest instead of naming it, so the test also checks
        // which activity is the launcher.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(WeatherbugActivity.class.getName(), launch.getComponent().getClassName());
        WeatherbugActivity screen = Robolectric.buildActivity(WeatherbugActivity.class, launch).setup().get();
        TextView result = screen.findViewById(R.id.textView_weatherbug);
        EditText field = screen.findViewById(R.id.editText_weatherbug);

        // The input is padded with spaces, and the expected single San Diego line below shows that
        // the padded query still finds the place.
        field.setText(" San Diego ");
        screen.findViewById(R.id.button_weatherbug_locations).performClick();
        idleUntil(() -> result.getText().length() > 0);
        assertEquals("San Diego, CA 92101 - United States\n", result.getText().toString());

        field.setText("KDEN");
        screen.findViewById(R.id.button_weatherbug_sta_sta).performClick();
        // Waits for "Snow" rather than any text, because the field still holds the earlier
        // location result until the new answer replaces it.
        idleUntil(() -> result.getText().toString().contains("Snow"));
        assertEquals("Denver, CO - United States\n-3.0°C Light Snow\nFeels like -8.5°C\nHigh -1.0°C Low -9.0°C\n"
                + "Wind NNW 18.0km/h\nHumidity 84%", result.getText().toString());
        // The decor view is used as the root so that image can find the icon anywhere in the
        // window.
        assertEquals(R.drawable.cond019, image(screen.getWindow().getDecorView(), R.id.imageView_weatherbug));
    }

    @Test
    public void forecastLookupShowsSevenDaysAndTheFirstIcon() throws Exception {
        // A CITY query with a city code; the first line starts with today's weekday in UTC, built
        // by WidgetsTest.today.
        new GetWeatherbugForecastTask(app(), text, icon).execute("CITY", "GB00001");
        idleUntil(() -> text.getText().length() > 0);
        String[] days = text.getText().toString().split("\n");
        // One line per day: seven lines after splitting on newlines.
        assertEquals(7, days.length);
        assertEquals(WidgetsTest.today(0) + ": Fog lifting to grey skies. High 6.0°C Low 2.0°C", days[0]);
        assertEquals(R.drawable.cond017, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stationLookupListsTheNearestStationsFirst() throws Exception {
        new GetWeatherbugStationsTask(text).execute("LATLONG", "51.51", "-0.09");
        idleUntil(() -> text.getText().length() > 0);
        String[] stations = text.getText().toString().split("\n");
        assertEquals(5, stations.length);
        assertEquals("London City Hall, London, , United Kingdom - LONCT", stations[0]);
        assertEquals("London Heathrow, London, , United Kingdom - EGLL", stations[1]);
    }

    @Test
    public void unitTypeFollowsTheLocationValues() throws Exception {
        // Four query types. The expected answers pair a trailing "0" with °F, and a "1" or no
        // extra argument with °C.
        assertEquals("Seattle, WA - United States\n45.5°F Showers", liveWeather("LATLONG", "47.6", "-122.3", "0"));
        assertEquals("Seattle, WA - United States\n45.5°F Showers", liveWeather("ZIP", "98101", "0"));
        assertEquals("Lisbon - Portugal\n14.0°C Partly Cloudy", liveWeather("CITY", "PT00001"));
        assertEquals("Lisbon - Portugal\n15.0°C Sunny", liveWeather("STATION", "LISBX", "1"));
    }

    /** The place and the temperature line the live weather lookup shows. */
    private String liveWeather(String... params) throws Exception {
        // Cleared first because the field is shared by all four calls and idleUntil waits for
        // non-empty text.
        text.setText("");
        new GetWeatherbugLiveWeatherTask(app(), text, icon).execute(params);
        idleUntil(() -> text.getText().length() > 0);
        String[] lines = text.getText().toString().split("\n");
        // Keeps only the place and temperature lines, so the assertions ignore any further lines
        // such as feels-like or wind.
        return lines[0] + "\n" + lines[1];
    }

    @Test
    public void failedOrUnknownLookupLeavesTheViews() throws Exception {
        // A marker text that each failing task must leave in place, along with the still-empty
        // icon.
        text.setText("before");
        GetWeatherbugLiveWeatherTask live = new GetWeatherbugLiveWeatherTask(app(), text, icon);
        // An unknown ZIP, non-numeric coordinates and an unsupported query type, all running at
        // the same time.
        live.execute("ZIP", "00000");
        GetWeatherbugForecastTask forecast = new GetWeatherbugForecastTask(app(), text, icon);
        forecast.execute("LATLONG", "north", "west");
        GetWeatherbugLiveWeatherTask unknown = new GetWeatherbugLiveWeatherTask(app(), text, icon);
        unknown.execute("COUNTRY", "Portugal");
        // Waits on task status rather than on text, since no text change is expected when every
        // lookup fails.
        idleUntil(() -> live.getStatus() == android.os.AsyncTask.Status.FINISHED
                && forecast.getStatus() == android.os.AsyncTask.Status.FINISHED
                && unknown.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals("before", text.getText().toString());
        assertNull(icon.getDrawable());
    }
}
