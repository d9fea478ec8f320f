/*
 * Holds one forecast feed: feed-level values set through setters, plus a list of Forecast entries.
 * Each entry is made with newForecast, filled through its own setters and appended with
 * addForecast. Forecast is an inner, non-static class, so every entry is bound to the feed that
 * created it. toString walks the list in add order and writes one line per entry. The feed is only
 * a holder: it checks nothing and computes nothing.
 */
package blue.cat.pixel.weatherwidget;

import java.util.ArrayList;

/**
 * A forecast feed: its own values and its forecasts, in the order they were added. Text fields
 * start as empty strings and numbers as 0.
 */
public class WeatherbugForecast {

	private String version="";
	private String type="";
	private String date="";
	private String title="";
	private String link="";
	private String description="";
	private String language="";
	private String lastBuildDate="";
	private int ttl;
	private String webURL="";
	/**
	 * List order is add order. getForecasts hands out this list itself, so a caller that adds to
	 * or removes from it changes the feed.
	 */
	private ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

	public void setVersion(String version) {
		this.version = version;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}
	public void setTtl(int ttl) {
		this.ttl = ttl;
	}
	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	/**
	 * A new forecast for this feed; it is in the list only once addForecast is given it.
	 */
	public Forecast newForecast() {
		// A non-static inner class needs an enclosing instance, and here that instance is this
		// feed. The new entry is not in forecasts until addForecast is called with it.
		return new Forecast();
	}
	public void addForecast(Forecast forecast) {
		forecasts.add(forecast);
	}
	public ArrayList<Forecast> getForecasts() {
		return forecasts;
	}
	public Forecast getForecast(int i) {
		// Throws IndexOutOfBoundsException for i below 0 or at or past the list size.
		return forecasts.get(i);
	}

	/**
	 * One forecast a line: "title: prediction High high Low low".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// An empty list gives an empty string. The outer class may read the entries' private
		// fields directly because Forecast is nested in it.
		for (Forecast forecast : forecasts) {
			sb.append(forecast.title);
			sb.append(": ");
			sb.append(forecast.prediction);
			sb.append(" High ");
			// The high and low are doubles, so they print in Double form with their units right
			// after and no space. For example, high 75 with units "F" and low unset gives "High
			// 75.0F Low 0.0".
			sb.append(forecast.high);
			sb.append(forecast.highUnits);
			sb.append(" Low ");
			sb.append(forecast.low);
			sb.append(forecast.lowUnits);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * One day (or night) of the forecast.
	 */
	public class Forecast {

		private String title="";
		private String alttitle="";
		private String shortPrediction="";
		/**
		 * Day or night is a plain flag and starts as false.
		 */
		private boolean night;
		private String icon="";
		private String imageURL="";
		private String description="";
		private String prediction="";
		/**
		 * The high and low start at 0.0, so an entry without them prints "0.0" with empty units.
		 */
		private double high;
		private String highUnits="";
		private double low;
		private String lowUnits="";

		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setAlttitle(String alttitle) {
			this.alttitle = alttitle;
		}
		public void setShortPrediction(String shortPrediction) {
			this.shortPrediction = shortPrediction;
		}
		public void setNight(boolean night) {
			this.night = night;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getPrediction() {
			return prediction;
		}
		public void setPrediction(String prediction) {
			this.prediction = prediction;
		}
		public double getHigh() {
			return high;
		}
		public void setHigh(double high) {
			this.high = high;
		}
		public String getHighUnits() {
			return highUnits;
		}
		public void setHighUnits(String highUnits) {
			this.highUnits = highUnits;
		}
		public double getLow() {
			return low;
		}
		public void setLow(double low) {
			this.low = low;
		}
		public String getLowUnits() {
			return lowUnits;
		}
		public void setLowUnits(String lowUnits) {
			this.lowUnits = lowUnits;
		}
	}
}
