/*
 * A JUnit run listener that starts WeatherApiStub's HTTP server once before the whole run, given
 * the path stubs/weather-data.txt, and stops it after the last test.
 */
package blue.cat.pixel.weatherwidget;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.nio.file.Paths;

import stubs.WeatherApiStub;

/**
 * Starts the weather API stand-in before the first test, on the port that the tests' JVM uses as
 * its HTTP proxy (http.proxyPort, set by the build), and stops it after the last.
 */
public class WeatherApiStubListener extends RunListener {

    private HttpServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // The port comes from the http.proxyPort system property, so HTTP requests the app makes
        // through the JVM's proxy reach this server; the data path is relative to the working
        // directory.
        server = WeatherApiStub.start(Integer.getInteger("http.proxyPort"), Paths.get("stubs/weather-data.txt"));
    }

    @Override
    public void testRunFinished(Result result) {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
