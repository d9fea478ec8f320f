/*
 * A stand-in for the weather API that the app calls at http://api.wxbug.net, which can't be
 * reached here. It is not that service: it answers the four calls the app makes, in the XML that
 * the app's handlers read, from the places, stations, observations and forecasts in
 * weather-data.txt (metric), filtering, finding the nearest and converting to US units itself.
 *
 * The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort); the tests start it.
 * By itself: java stubs/WeatherApiStub.java [port] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherApiStub {

    /** Stations listed for a latitude and longitude, nearest first. */
    private static final int NEAREST_STATIONS = 5;

    static class Located {
        double latitude, longitude;
    }

    static class Place extends Located {
        boolean us;
        String code, city, state, country;
        List<String[]> forecast = new ArrayList<>();
    }

    static class Station extends Located {
        String id, name;
        Place place;
        String[] observation;
    }

    private final List<Place> places = new ArrayList<>();
    private final List<Station> stations = new ArrayList<>();

    WeatherApiStub(Path dataFile) throws IOException {
        Map<String, Place> byCode = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("P")) {
                Place p = new Place();
                p.us = f[1].equals("zip");
                p.code = f[2];
                p.city = f[3];
                p.state = f[4];
                p.country = f[5];
                p.latitude = Double.parseDouble(f[6]);
                p.longitude = Double.parseDouble(f[7]);
                places.add(p);
                byCode.put(p.code, p);
            } else if (f[0].equals("S")) {
                Station s = new Station();
                s.id = f[1];
                s.name = f[2];
                s.place = byCode.get(f[3]);
                s.latitude = Double.parseDouble(f[4]);
                s.longitude = Double.parseDouble(f[5]);
                s.observation = Arrays.copyOfRange(f, 6, f.length);
                stations.add(s);
            } else if (f[0].equals("F")) {
                byCode.get(f[1]).forecast.add(Arrays.copyOfRange(f, 2, f.length));
            }
        }
    }

    /** Starts the stand-in on the given port of this machine. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        WeatherApiStub api = new WeatherApiStub(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getLocationsXML.aspx", api.handler(api::locations));
        server.createContext("/getStationsXML.aspx", api.handler(api::stations));
        server.createContext("/getLiveWeatherRSS.aspx", api.handler(api::liveWeather));
        server.createContext("/getForecastRSS.aspx", api.handler(api::forecast));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/weather-data.txt");
        start(port, data);
        System.out.println("Weather API stand-in on 127.0.0.1:" + port + "; use it as the HTTP proxy");
    }

    interface Call {
        /** The response body, or null for a place the data doesn't hold. */
        String answer(Map<String, String> query);
    }

    private HttpHandler handler(Call call) {
        return exchange -> {
            String body = call.answer(query(exchange));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    // ---- the four calls

    String locations(Map<String, String> q) {
        String text = q.getOrDefault("SearchString", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder xml = open().append("<aws:locations>\n");
        for (Place p : places) {
            if (p.city.toLowerCase(Locale.ROOT).contains(text) || (p.us && p.code.startsWith(text))) {
                xml.append("<aws:location").append(attr("cityname", p.city)).append(attr("statename", p.state))
                        .append(attr("countryname", p.country)).append(attr("zipcode", p.us ? p.code : ""))
                        .append(attr("citycode", p.us ? "" : p.code)).append(attr("citytype", p.us ? "0" : "1"))
                        .append("/>\n");
            }
        }
        return close(xml.append("</aws:locations>\n"));
    }

    String stations(Map<String, String> q) {
        boolean us = isUs(q);
        Place place = place(q);
        double[] from = origin(place, q);
        List<Station> found = from == null ? new ArrayList<>() : stationsNear(place, from);
        if (place == null && found.size() > NEAREST_STATIONS) {
            found = found.subList(0, NEAREST_STATIONS);
        }
        StringBuilder xml = open().append("<aws:stations>\n");
        for (Station s : found) {
            double km = distanceKm(from, s);
            xml.append("<aws:station").append(attr("id", s.id)).append(attr("name", s.name))
                    .append(attr("city", s.place.city)).append(attr("state", s.place.state))
                    .append(attr("country", s.place.country)).append(attr("zipcode", s.place.us ? s.place.code : ""))
                    .append(attr("citycode", s.place.us ? "" : s.place.code))
                    .append(attr("latitude", String.valueOf(s.latitude))).append(attr("longitude", String.valueOf(s.longitude)))
                    .append(attr("distance", String.valueOf(Math.round(us ? km * 0.621371 : km))))
                    .append(attr("Unit", us ? "mi" : "km")).append("/>\n");
        }
        return close(xml.append("</aws:stations>\n"));
    }

    String liveWeather(Map<String, String> q) {
        String requested = q.getOrDefault("stationid", "");
        Station station = null;
        if (!requested.isEmpty()) {
            for (Station s : stations) {
                if (s.id.equalsIgnoreCase(requested)) {
                    station = s;
                }
            }
        } else {
            Place place = place(q);
            double[] from = origin(place, q);
            List<Station> near = from == null ? new ArrayList<>() : stationsNear(place, from);
            station = near.isEmpty() ? null : near.get(0);
        }
        if (station == null) {
            return null;
        }
        boolean us = isUs(q);
        String[] o = station.observation;
        Place p = station.place;
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        StringBuilder xml = open().append("<aws:ob>\n");
        xml.append("<aws:ob-date>").append(time(now.toLocalDate(), now.toLocalTime()))
                .append("</aws:ob-date>\n");
        xml.append(element("requested-station-id", "", requested));
        xml.append(element("station-id", "", station.id));
        xml.append(element("station", "", station.name));
        xml.append("<aws:city-state").append(attr(p.us ? "zipcode" : "citycode", p.code)).append(">")
                .append(escape(p.state.isEmpty() ? p.city : p.city + ", " + p.state)).append("</aws:city-state>\n");
        xml.append(element("country", "", p.country));
        xml.append(element("latitude", "", String.valueOf(station.latitude)));
        xml.append(element("longitude", "", String.valueOf(station.longitude)));
        xml.append("<aws:current-condition").append(attr("icon", o[1] + ".gif")).append(">").append(escape(o[0]))
                .append("</aws:current-condition>\n");
        String tempUnits = us ? "&deg;F" : "&deg;C";
        xml.append(element("temp", tempUnits, temperature(o[2], us)));
        xml.append(element("feels-like", tempUnits, temperature(o[3], us)));
        xml.append(element("temp-high", tempUnits, temperature(o[4], us)));
        xml.append(element("temp-low", tempUnits, temperature(o[5], us)));
        xml.append(element("humidity", "%", o[6]));
        xml.append(element("wind-speed", us ? "mph" : "km/h", number(Double.parseDouble(o[7]) * (us ? 0.621371 : 1), 0)));
        xml.append(element("wind-direction", "", o[8]));
        String pressureUnits = us ? "&quot;" : "mb";
        xml.append(element("pressure", pressureUnits, pressure(o[9], us)));
        xml.append(element("pressure-high", pressureUnits, pressure(o[10], us)));
        xml.append(element("pressure-low", pressureUnits, pressure(o[11], us)));
        String rainUnits = us ? "&quot;" : "mm";
        xml.append(element("rain-today", rainUnits, rain(o[12], us)));
        xml.append(element("rain-month", rainUnits, rain(o[13], us)));
        xml.append(element("rain-year", rainUnits, rain(o[14], us)));
        xml.append("<aws:sunrise>").append(time(now.toLocalDate(), LocalTime.parse(o[15])))
                .append("</aws:sunrise>\n");
        xml.append("<aws:sunset>").append(time(now.toLocalDate(), LocalTime.parse(o[16])))
                .append("</aws:sunset>\n");
        return close(xml.append("</aws:ob>\n"));
    }

    String forecast(Map<String, String> q) {
        Place place = place(q);
        double[] from = coordinates(q);
        if (place == null && from != null) {
            place = Collections.min(places, byDistance(from));
        }
        if (place == null) {
            return null;
        }
        boolean us = isUs(q);
        String units = us ? "&deg;F" : "&deg;C";
        ZonedDateTime day = ZonedDateTime.now(ZoneOffset.UTC);
        StringBuilder xml = open().append("<aws:forecasts").append(attr("type", "Detailed"))
                .append(attr("date", day.toLocalDate().toString())).append(">\n");
        for (String[] f : place.forecast) {
            String name = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            xml.append("<aws:forecast>\n");
            xml.append("<aws:title").append(attr("alttitle", name.substring(0, 3).toUpperCase(Locale.ROOT))).append(">")
                    .append(name).append("</aws:title>\n");
            xml.append(element("short-prediction", "", f[0]));
            xml.append("<aws:image").append(attr("isNight", "0")).append(attr("icon", f[1] + ".gif")).append(">")
                    .append(f[1]).append(".gif</aws:image>\n");
            xml.append(element("description", "", f[0]));
            xml.append(element("prediction", "", f[2]));
            xml.append(element("high", units, temperature(f[3], us, 0)));
            xml.append(element("low", units, temperature(f[4], us, 0)));
            xml.append("</aws:forecast>\n");
            day = day.plusDays(1);
        }
        return close(xml.append("</aws:forecasts>\n"));
    }

    // ---- the rules the calls share

    /** unittype 0 asks for US units; 1, or none, for metric. */
    static boolean isUs(Map<String, String> q) {
        return "0".equals(q.get("unittype"));
    }

    /** The place of a zipCode or cityCode parameter, or null. */
    private Place place(Map<String, String> q) {
        String zip = q.getOrDefault("zipCode", "");
        String city = q.getOrDefault("cityCode", "");
        for (Place p : places) {
            if ((p.us && p.code.equals(zip)) || (!p.us && p.code.equalsIgnoreCase(city))) {
                return p;
            }
        }
        return null;
    }

    /** Where distances are measured from: the place of the query, else its lat and long. */
    static double[] origin(Place place, Map<String, String> q) {
        return place != null ? new double[] {place.latitude, place.longitude} : coordinates(q);
    }

    /** The place's stations, or all stations without a place, nearest first. */
    private List<Station> stationsNear(Place place, double[] from) {
        List<Station> found = new ArrayList<>();
        for (Station s : stations) {
            if (place == null || s.place == place) {
                found.add(s);
            }
        }
        found.sort(byDistance(from));
        return found;
    }

    static Comparator<Located> byDistance(double[] from) {
        return Comparator.comparingDouble(l -> distanceKm(from, l));
    }

    /** lat and long as numbers, or null when either is missing or not a number. */
    static double[] coordinates(Map<String, String> q) {
        try {
            return new double[] {Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("long"))};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double[] from, Located to) {
        double dLat = Math.toRadians(to.latitude - from[0]);
        double dLon = Math.toRadians(to.longitude - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String temperature(String celsius, boolean us) {
        return temperature(celsius, us, 1);
    }

    static String temperature(String celsius, boolean us, int decimals) {
        double c = Double.parseDouble(celsius);
        return number(us ? c * 9 / 5 + 32 : c, decimals);
    }

    static String pressure(String mb, boolean us) {
        double p = Double.parseDouble(mb);
        return us ? number(p * 0.0295300, 2) : number(p, 1);
    }

    static String rain(String mm, boolean us) {
        double r = Double.parseDouble(mm);
        return us ? number(r / 25.4, 2) : number(r, 1);
    }

    static String number(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    // ---- XML

    private static StringBuilder open() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<aws:weather xmlns:aws=\"urn:weather-api-stub:aws\">\n<aws:api version=\"2.0\"/>\n");
    }

    private static String close(StringBuilder xml) {
        return xml.append("</aws:weather>\n").toString();
    }

    /** One aws element, with a units attribute when units isn't empty. */
    private static String element(String name, String units, String text) {
        return "<aws:" + name + (units.isEmpty() ? "" : attr("units", units)) + ">" + escape(text) + "</aws:" + name + ">\n";
    }

    /** The date parts of an observation, sunrise or sunset, attributes in the order the app reads them. */
    private static String time(LocalDate date, LocalTime t) {
        int hour12 = t.getHour() % 12 == 0 ? 12 : t.getHour() % 12;
        return "<aws:year" + attr("number", String.valueOf(date.getYear())) + "/>"
                + "<aws:month" + attr("number", String.valueOf(date.getMonthValue()))
                + attr("text", date.getMonth().getDisplayName(TextStyle.FULL, Locale.US))
                + attr("abbrv", date.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)) + "/>"
                + "<aws:day" + attr("number", String.valueOf(date.getDayOfMonth()))
                + attr("text", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US))
                + attr("abbrv", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US)) + "/>"
                + "<aws:hour" + attr("number", String.valueOf(hour12)) + attr("hour-24", String.format(Locale.ROOT, "%02d", t.getHour())) + "/>"
                + "<aws:minute" + attr("number", String.format(Locale.ROOT, "%02d", t.getMinute())) + "/>"
                + "<aws:second" + attr("number", String.format(Locale.ROOT, "%02d", t.getSecond())) + "/>"
                + "<aws:am-pm" + attr("abbrv", t.getHour() < 12 ? "AM" : "PM") + "/>"
                + "<aws:time-zone" + attr("offset", "0") + attr("text", "Coordinated Universal Time") + attr("abbrv", "UTC") + "/>";
    }

    private static String attr(String name, String value) {
        return " " + name + "=\"" + escape(value) + "\"";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
