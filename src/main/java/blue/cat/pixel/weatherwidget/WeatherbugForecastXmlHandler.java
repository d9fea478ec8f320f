/*
 * Parses a Weatherbug forecast XML feed with SAX into one WeatherbugForecast. Root attributes give
 * its version, type and date, and top-level elements outside any forecast fill its title, link and
 * similar fields. Each forecast element becomes a Forecast, which is added when its end tag is
 * met. Boolean flags, raised in startElement and lowered in endElement, tell characters which
 * setter receives the text collected in mText. getParsedData should be read once the parser has
 * finished the document.
 */
package blue.cat.pixel.weatherwidget;

import android.text.Html;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherbugForecastXmlHandler extends DefaultHandler {

	/**
	 * Top-level flags; each is raised only while no forecast is open, so a title inside a forecast
	 * is never taken for the feed title.
	 */
	private boolean inTitle = false;
	private boolean inLink = false;
	private boolean inDescription = false;
	private boolean inLanguage = false;
	private boolean inLastBuildDate = false;
	private boolean inTtl = false;
	private boolean inWebURL = false;

	/**
	 * Open between a forecast's start and end tags; it decides whether title and description go to
	 * the feed or to the current Forecast.
	 */
	private boolean inForecast = false;
	private boolean inForecastTitle = false;
	private boolean inForecastShortPrediction = false;
	private boolean inForecastImage = false;
	private boolean inForecastDescription = false;
	private boolean inForecastPrediction = false;
	private boolean inForecastHigh = false;
	private boolean inForecastLow = false;
	
	/**
	 * The Forecast being filled; it is created at each forecast start tag and handed to forecasts
	 * at the matching end tag.
	 */
	private WeatherbugForecast.Forecast forecast;
	/** The text of the element being read, started anew at each start tag. */
	private StringBuilder mText = new StringBuilder();

	private WeatherbugForecast forecasts = new WeatherbugForecast();

	/**
	 * Returns the same object the handler fills, so reading it before parsing ends gives a partial
	 * result.
	 */
	public WeatherbugForecast getParsedData() {
		return this.forecasts;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {

		// Clearing here keeps the text of an earlier element from joining the new one.
		mText.setLength(0);
		// api
		if (qName.equals("aws:api")) {
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("version"))
					forecasts.setVersion(attributes.getValue(i));
		}
		// forecasts
		else if (qName.equals("aws:forecasts")) {
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("type"))
					forecasts.setType(attributes.getValue(i));
				else if (attributes.getQName(i).equals("date"))
					forecasts.setDate(attributes.getValue(i));
		} else if (!inForecast && localName.equals("title"))
			inTitle = true;
		else if (!inForecast && localName.equals("link"))
			inLink = true;
		else if (!inForecast && localName.equals("description"))
			inDescription = true;
		else if (!inForecast && localName.equals("language"))
			inLanguage = true;
		else if (!inForecast && localName.equals("lastBuildDate"))
			inLastBuildDate = true;
		else if (!inForecast && localName.equals("ttl"))
			inTtl = true;
		else if (!inForecast && localName.equals("WebURL"))
			inWebURL = true;
		// forecast
		else if (localName.equals("forecast")) {
			inForecast = true; 
			forecast = this.forecasts.newForecast();
		} else if (inForecast && localName.equals("title")) {
			inForecastTitle = true;
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("alttitle"))
					forecast.setAlttitle(attributes.getValue(i));
		} else if (inForecast && localName.equals("short-prediction"))
			inForecastShortPrediction = true;
		else if (inForecast && localName.equals("image")) {
			inForecastImage = true;
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("isNight"))
					forecast.setNight(!"0".equals(attributes.getValue(i)) ? true : false);
				else if (attributes.getQName(i).equals("icon"))
					forecast.setIcon(attributes.getValue(i));
		} else if (inForecast && localName.equals("description"))
			inForecastDescription = true;
		else if (inForecast && localName.equals("prediction"))
			inForecastPrediction = true;
		else if (inForecast && localName.equals("high")) {
			inForecastHigh = true;
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("units"))
					forecast.setHighUnits(Html.fromHtml(attributes.getValue(i)).toString());

		} else if (inForecast && localName.equals("low")) {
			inForecastLow = true;
			for (int i = 0; i < attributes.getLength(); i++)
				if (attributes.getQName(i).equals("units"))
					forecast.setLowUnits(Html.fromHtml(attributes.getValue(i)).toString());

		}
	}

	/**
	 * Only the first raised flag receives the text. The parser may split one element's text over
	 * several calls, e.g. at an entity, so each call passes the element's whole text so far to the
	 * setter.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// If a high's text arrives as "7" and then "5", setHigh gets 7.0 and then 75.0, and the
		// last call leaves the full value.
		String text = mText.append(ch, start, length).toString();

		try {
			if (inTitle)
				forecasts.setTitle(text);
			else if (inLink)
				forecasts.setLink(text);
			else if (inDescription)
				forecasts.setDescription(text);
			else if (inLanguage)
				forecasts.setLanguage(text);
			else if (inLastBuildDate)
				forecasts.setLastBuildDate(text);
			else if (inTtl)
				forecasts.setTtl(Integer.valueOf(text));
			else if (inWebURL)
				forecasts.setWebURL(text);
			else if (inForecastTitle)
				forecast.setTitle(text);
			else if (inForecastShortPrediction)
				forecast.setShortPrediction(text);
			else if (inForecastImage)
				forecast.setImageURL(text);
			else if (inForecastDescription)
				forecast.setDescription(text);
			else if (inForecastPrediction)
				forecast.setPrediction(text);
			else if (inForecastHigh) {
				// isDouble guards the conversion, so non-numeric text leaves the high unchanged
				// instead of throwing.
				if (!text.equals("") && BlueCatPixelUtils.isDouble(text))
					forecast.setHigh(Double.valueOf(text));
			}
			else if (inForecastLow) {
				if (!text.equals("") && BlueCatPixelUtils.isDouble(text))
					forecast.setLow(Double.valueOf(text));
			}
		}
		catch (NumberFormatException e) {
			Log.e(Constants.APP_LOG, "WeatherbugForecastXmlHandler.characters NumberFormatException", e);
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);

		// Matching follows startElement, by local name and split on inForecast, so each flag
		// lowered here is the one its start tag raised.
		if (!inForecast && localName.equals("title"))
			inTitle = false;
		else if (!inForecast && localName.equals("link"))
			inLink = false;
		else if (!inForecast && localName.equals("description"))
			inDescription = false;
		else if (!inForecast && localName.equals("language"))
			inLanguage = false;
		else if (!inForecast && localName.equals("lastBuildDate"))
			inLastBuildDate = false;
		else if (!inForecast && localName.equals("ttl"))
			inTtl = false;
		else if (!inForecast && localName.equals("WebURL"))
			inWebURL = false;
		// forecast
		else if (localName.equals("forecast")) {
			inForecast = false;
			// A Forecast is added only here, so one whose end tag never comes is missing from the
			// result.
			forecasts.addForecast(forecast);
		}
		else if (inForecast && localName.equals("title"))
			inForecastTitle = false;
		else if (inForecast && localName.equals("short-prediction"))
			inForecastShortPrediction = false;
		else if (inForecast && localName.equals("image"))
			inForecastImage = false;
		else if (inForecast && localName.equals("description"))
			inForecastDescription = false;
		else if (inForecast && localName.equals("prediction")) {
			inForecastPrediction = false;
			// The prediction's whole text is decoded once, at its end.
			forecast.setPrediction(Html.fromHtml(forecast.getPrediction()).toString());
		}
		else if (inForecast && localName.equals("high"))
			inForecastHigh = false;
		else if (inForecast && localName.equals("low"))
			inForecastLow = false;
	}
}
