/*
 * Builds one WeatherbugLiveWeather object from a SAX parse of a live-weather feed that mixes plain
 * RSS-style elements with elements carrying the aws: prefix. startElement clears the shared text
 * buffer and raises a boolean flag for the element just opened. For date parts, units and a few
 * other values, it also copies attribute values straight into the object. characters appends each
 * chunk to the buffer and hands the text so far to the setter of the first raised flag in its
 * fixed order, parsing numbers only when a BlueCatPixelUtils check accepts them. endElement lowers
 * the matching flag, and getParsedData returns the filled object once the parser has finished.
 */
package blue.cat.pixel.weatherwidget;

import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extends DefaultHandler, so every SAX callback not overridden here, such as the document start
 * and end events, does nothing.
 */
public class WeatherbugLiveWeatherXmlHandler extends DefaultHandler {
	/**
	 * The single result object, created with the handler and never replaced; every setter call in
	 * this class writes into it, so parsing a second document with the same handler adds to or
	 * overwrites the values left by the first.
	 */
	private WeatherbugLiveWeather liveWeather = new WeatherbugLiveWeather();
	/** The text of the element being read, started anew at each start tag. */
	private StringBuilder mText = new StringBuilder();
	
	/**
	 * One flag per element whose text is wanted, plus inObDate, inGustTime, inSunrise and
	 * inSunset, which characters never reads: those four only tell startElement whose setters the
	 * nested year, month, day, hour, minute, second, am-pm and time-zone elements feed. Each flag
	 * is raised by startElement and lowered by endElement for the same name; nothing else resets
	 * them, so a flag stays raised across child elements until its own end tag arrives.
	 */
	private boolean inTitle = false,inLink = false,inDescription = false,inLanguage = false,inLastBuildDate = false,inTtl = false,inWebURL = false,inInputLocationURL = false,inRequestedStationId = false,inStationId = false,inStation = false,
			inCityState = false,inCountry = false,inLatitude = false,inLongitude = false,inSiteUrl = false,inObDate = false,inAuxTemp = false,inAuxTempRate = false,inCurrentCondition = false,inDewPoint = false,
			inElevation = false,inFeelsLike = false,inGustTime = false,inGustDirection = false,inGustDirectionDegrees = false,inGustSpeed = false,inHumidity = false,inHumidityHigh = false,inHumidityLow = false,
			inHumidityRate = false,inIndoorTemp = false,inIndoorTempRate = false,inLight = false,inLightRate = false,inMoonPhase = false,inPressure = false,inPressureHigh = false,inPressureLow = false,inPressureRate = false,
			inRainMonth = false,inRainRate = false,inRainRateMax = false,inRainToday = false,inRainYear = false,inTemp = false,inTempHigh = false,inTempLow = false,inTempRate = false,inSunrise = false,inSunset = false,
			inWetBulb = false,inWindSpeed = false,inWindSpeedAvg = false,inWindDirection = false,inWindDirectionDegrees = false,inWindDirectionAvg = false;
	
	/**
	 * Called by the parser for each run of character data; it never clears the buffer itself,
	 * relying on startElement to do so, and it stores nothing unless one of the text flags is
	 * raised.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The text is taken exactly as the parser hands it over, with no trimming, so surrounding
		// whitespace reaches the string fields and the numeric checks unchanged. The parser may
		// split one element's text over several calls, e.g. at an entity, so the calls are joined
		// and each one sets the field to the element's whole text so far.
		String text = mText.append(ch, start, length).toString();
		// The catch wraps the whole chain so that text which passes a BlueCatPixelUtils check yet
		// is still rejected by Integer.parseInt or Double.parseDouble does not end the parse;
		// Integer.parseInt, for one, throws for digits beyond the int range.
		try {
			// Only the first raised flag in this order is served, so if two text flags were ever
			// raised together, the one tested earlier takes the text and the other gets nothing.
			if (inTitle) {
				this.liveWeather.setTitle(text);
			} else if (inLink) {
				this.liveWeather.setLink(text);
			} else if (inDescription) {
				this.liveWeather.setDescription(text);
			} else if (inLanguage) {
				this.liveWeather.setLanguage(text);
			} else if (inLastBuildDate) {
				this.liveWeather.setLastBuildDate(text);
			} else if (inTtl) {
				// Numeric fields are set only when the check accepts the text; otherwise the field
				// keeps its previous value. Because this runs on every chunk, text split as "3"
				// and "0" first stores 3 and then 30, and the last call leaves the full value.
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setTtl(Integer.parseInt(text));
				}
			} else if (inWebURL) {
				this.liveWeather.setWebURL(text);
			} else if (inInputLocationURL) {
				this.liveWeather.setInputLocationURL(text);
			} else if (inRequestedStationId) {
				this.liveWeather.setRequestedStationId(text);
			} else if (inStationId) {
				this.liveWeather.setStationId(text);
			} else if (inStation) {
				// Station names, ids and the country are stored as plain strings with no check,
				// whitespace included.
				this.liveWeather.setStation(text);
			} else if (inCityState) {
				this.liveWeather.setCityState(text);
			} else if (inCountry) {
				this.liveWeather.setCountry(text);
			} else if (inLatitude) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setLatitude(Double.parseDouble(text));
				}
			} else if (inLongitude) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setLongitude(Double.parseDouble(text));
				}
			} else if (inSiteUrl) {
				this.liveWeather.setSiteUrl(text);
			} else if (inAuxTemp) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setAuxTemp(Double.parseDouble(text));
				}
			} else if (inAuxTempRate) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setAuxTempRate(Double.parseDouble(text));
				}
			} else if (inCurrentCondition) {
				this.liveWeather.setCurrentCondition(text);
			} else if (inDewPoint) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setDewPoint(Double.parseDouble(text));
				}
			} else if (inElevation) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setElevation(Double.parseDouble(text));
				}
			} else if (inFeelsLike) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setFeelsLike(Double.parseDouble(text));
				}
			} else if (inGustDirection) {
				// Gust direction is kept as text, while its degrees counterpart just below must
				// pass the integer check.
				this.liveWeather.setGustDirection(text);
			} else if (inGustDirectionDegrees) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setGustDirectionDegrees(Integer.parseInt(text));
				}
			} else if (inGustSpeed) {
				if (BlueCatPixelUtils.isInteger(text)) {
					// Gust speed goes through the integer check, whereas wind speed and its
					// average further down go through the double check; a gust speed the integer
					// check rejects leaves the gust field unchanged.
					this.liveWeather.setGustSpeed(Integer.parseInt(text));
				}
			} else if (inHumidity) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setHumidity(Integer.parseInt(text));
				}
			} else if (inHumidityHigh) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setHumidityHigh(Integer.parseInt(text));
				}
			} else if (inHumidityLow) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setHumidityLow(Integer.parseInt(text));
				}
			} else if (inHumidityRate) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setHumidityRate(Integer.parseInt(text));
				}
			} else if (inIndoorTemp) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setIndoorTemp(Double.parseDouble(text));
				}
			} else if (inIndoorTempRate) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setIndoorTempRate(Double.parseDouble(text));
				}
			} else if (inLight) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setLight(Integer.parseInt(text));
				}
			} else if (inLightRate) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setLightRate(Integer.parseInt(text));
				}
			} else if (inMoonPhase) {
				// Moon phase is read as an integer from the text; its image reference is taken
				// separately from an attribute in startElement.
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setMoonPhase(Integer.parseInt(text));
				}
			} else if (inPressure) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setPressure(Double.parseDouble(text));
				}
			} else if (inPressureHigh) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setPressureHigh(Double.parseDouble(text));
				}
			} else if (inPressureLow) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setPressureLow(Double.parseDouble(text));
				}
			} else if (inPressureRate) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setPressureRate(Double.parseDouble(text));
				}
			} else if (inRainMonth) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setRainMonth(Double.parseDouble(text));
				}
			} else if (inRainRate) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setRainRate(Double.parseDouble(text));
				}
			} else if (inRainRateMax) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setRainRateMax(Double.parseDouble(text));
				}
			} else if (inRainToday) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setRainToday(Double.parseDouble(text));
				}
			} else if (inRainYear) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setRainYear(Double.parseDouble(text));
				}
			} else if (inTemp) {
				if (BlueCatPixelUtils.isDouble(text)) {
					// The temperature value comes only from the text here; its units were already
					// stored from the start tag before any text arrived.
					this.liveWeather.setTemp(Double.parseDouble(text));
				}
			} else if (inTempHigh) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setTempHigh(Double.parseDouble(text));
				}
			} else if (inTempLow) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setTempLow(Double.parseDouble(text));
				}
			} else if (inTempRate) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setTempRate(Double.parseDouble(text));
				}
			} else if (inWetBulb) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setWetBulb(Double.parseDouble(text));
				}
			} else if (inWindSpeed) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setWindSpeed(Double.parseDouble(text));
				}
			} else if (inWindSpeedAvg) {
				if (BlueCatPixelUtils.isDouble(text)) {
					this.liveWeather.setWindSpeedAvg(Double.parseDouble(text));
				}
			} else if (inWindDirection) {
				// Wind direction and its average stay strings, unlike wind-direction-degrees,
				// which must pass the integer check.
				this.liveWeather.setWindDirection(text);
			} else if (inWindDirectionDegrees) {
				if (BlueCatPixelUtils.isInteger(text)) {
					this.liveWeather.setWindDirectionDegrees(Integer.parseInt(text));
				}
			} else if (inWindDirectionAvg) {
				this.liveWeather.setWindDirectionAvg(text);
			}
		} catch (NumberFormatException e) {
			// The trace is printed and the method returns normally, so a bad number costs only
			// that one field, which keeps whatever it held before.
			e.printStackTrace();
		}
	}

	/**
	 * Lowers the flag for the element that just closed. The buffer is left as it is, so text after
	 * this end tag is appended to it, but that text reaches no setter unless some flag tested in
	 * characters is still raised.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Name tests mirror startElement so each flag raised there is lowered here; description is
		// lowered even when startElement declined to raise it, which changes nothing.
		if (localName.equals("title")) {
			this.inTitle = false;
		} else if (localName.equals("link")) {
			this.inLink = false;
		} else if (localName.equals("description")) {
			this.inDescription = false;
		} else if (localName.equals("language")) {
			this.inLanguage = false;
		} else if (localName.equals("lastBuildDate")) {
			this.inLastBuildDate = false;
		} else if (localName.equals("ttl")) {
			this.inTtl = false;
		} else if (qName.equals("aws:WebURL")) {
			this.inWebURL = false;
		} else if (qName.equals("aws:InputLocationURL")) {
			this.inInputLocationURL = false;
		} else if (qName.equals("aws:ob-date")) {
			this.inObDate = false;
		} else if (qName.equals("aws:requested-station-id")) {
			this.inRequestedStationId = false;
		} else if (qName.equals("aws:station-id")) {
			this.inStationId = false;
		} else if (qName.equals("aws:station")) {
			this.inStation = false;
		} else if (qName.equals("aws:city-state")) {
			this.inCityState = false;
		} else if (qName.equals("aws:country")) {
			this.inCountry = false;
		} else if (qName.equals("aws:latitude")) {
			this.inLatitude = false;
		} else if (qName.equals("aws:longitude")) {
			this.inLongitude = false;
		} else if (qName.equals("aws:site-url")) {
			this.inSiteUrl = false;
		} else if (qName.equals("aws:aux-temp")) {
			this.inAuxTemp = false;
		} else if (qName.equals("aws:aux-temp-rate")) {
			this.inAuxTempRate = false;
		} else if (qName.equals("aws:current-condition")) {
			this.inCurrentCondition = false;
		} else if (qName.equals("aws:dew-point")) {
			this.inDewPoint = false;
		} else if (qName.equals("aws:elevation")) {
			this.inElevation = false;
		} else if (qName.equals("aws:feels-like")) {
			this.inFeelsLike = false;
		} else if (qName.equals("aws:gust-time")) {
			this.inGustTime = false;
		} else if (qName.equals("aws:gust-direction")) {
			this.inGustDirection = false;
		} else if (qName.equals("aws:gust-direction-degrees")) {
			this.inGustDirectionDegrees = false;
		} else if (qName.equals("aws:gust-speed")) {
			this.inGustSpeed = false;
		} else if (qName.equals("aws:humidity")) {
			this.inHumidity = false;
		} else if (qName.equals("aws:humidity-high")) {
			this.inHumidityHigh = false;
		} else if (qName.equals("aws:humidity-low")) {
			this.inHumidityLow = false;
		} else if (qName.equals("aws:humidity-rate")) {
			this.inHumidityRate = false;
		} else if (qName.equals("aws:indoor-temp")) {
			this.inIndoorTemp = false;
		} else if (qName.equals("aws:indoor-temp-rate")) {
			this.inIndoorTempRate = false;
		} else if (qName.equals("aws:light")) {
			this.inLight = false;
		} else if (qName.equals("aws:light-rate")) {
			this.inLightRate = false;
		} else if (qName.equals("aws:moon-phase")) {
			this.inMoonPhase = false;
		} else if (qName.equals("aws:pressure")) {
			this.inPressure = false;
		} else if (qName.equals("aws:pressure-high")) {
			this.inPressureHigh = false;
		} else if (qName.equals("aws:pressure-low")) {
			this.inPressureLow = false;
		} else if (qName.equals("aws:pressure-rate")) {
			this.inPressureRate = false;
		} else if (qName.equals("aws:rain-month")) {
			this.inRainMonth = false;
		} else if (qName.equals("aws:rain-rate")) {
			this.inRainRate = false;
		} else if (qName.equals("aws:rain-rate-max")) {
			this.inRainRateMax = false;
		} else if (qName.equals("aws:rain-today")) {
			this.inRainToday = false;
		} else if (qName.equals("aws:rain-year")) {
			this.inRainYear = false;
		} else if (qName.equals("aws:temp")) {
			this.inTemp = false;
		} else if (qName.equals("aws:temp-high")) {
			this.inTempHigh = false;
		} else if (qName.equals("aws:temp-low")) {
			this.inTempLow = false;
		} else if (qName.equals("aws:temp-rate")) {
			this.inTempRate = false;
		} else if (qName.equals("aws:sunrise")) {
			this.inSunrise = false;
		} else if (qName.equals("aws:sunset")) {
			this.inSunset = false;
		} else if (qName.equals("aws:wet-bulb")) {
			this.inWetBulb = false;
		} else if (qName.equals("aws:wind-speed")) {
			this.inWindSpeed = false;
		} else if (qName.equals("aws:wind-speed-avg")) {
			this.inWindSpeedAvg = false;
		} else if (qName.equals("aws:wind-direction")) {
			this.inWindDirection = false;
		} else if (qName.equals("aws:wind-direction-degrees")) {
			this.inWindDirectionDegrees = false;
		} else if (qName.equals("aws:wind-direction-avg")) {
			this.inWindDirectionAvg = false;
		}
	}

	/**
	 * Returns the same object the handler has been filling; the values are complete only once the
	 * parse has finished, and read earlier the object holds just the elements seen so far.
	 */
	public WeatherbugLiveWeather getParsedData(){
		return this.liveWeather;	
	}
	
	/**
	 * Runs for every opening tag. It clears the buffer, then tests the name against one long chain
	 * in which at most one branch runs. Attribute values are read by position, so each branch
	 * expects a fixed attribute order and skips any value whose name at that position differs.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here keeps one element's text from running into the next: without it, the text
		// of aws:temp-high would begin with the previous element's text and the whitespace between
		// the tags, and the numeric checks would see a mixed string.
		mText.setLength(0);
		// The RSS-style names are compared by local name and the aws elements by their full
		// qualified name, so the aws branches match only when the document uses the literal prefix
		// aws:; a feed binding that namespace to another prefix would leave those flags and fields
		// untouched.
		if (localName.equals("title")) {
			this.inTitle = true;
		} else if (localName.equals("link")) {
			this.inLink = true;
		} else if (localName.equals("description") && liveWeather.getDescription().equals("")) {
			// only use the first description
			this.inDescription = true;
		} else if (localName.equals("language")) {
			this.inLanguage = true;
		} else if (localName.equals("lastBuildDate")) {
			this.inLastBuildDate = true;
		} else if (localName.equals("ttl")) {
			this.inTtl = true;
		} else if (qName.equals("aws:api")) {
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("version")) {
					this.liveWeather.setVersion(attributes.getValue(0));
				}
			}
			
		} else if (qName.equals("aws:WebURL")) {
			this.inWebURL = true;
		} else if (qName.equals("aws:InputLocationURL")) {
			this.inInputLocationURL = true;
		} else if (qName.equals("aws:ob-date")) {
			// Opening ob-date makes the following date-part elements write to the observation
			// fields until its end tag lowers the flag.
			this.inObDate = true;
		} else if (qName.equals("aws:year")) {
			if (attributes.getLength() > 0) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationYear(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustYear(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseYear(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetYear(Integer.parseInt(attributes.getValue(0)));
						}
					}
				}
			}
		} else if (qName.equals("aws:month")) {
			if (attributes.getLength() > 2) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationMonthNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setObservationMonthText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setObservationMonthAbbrv(attributes.getValue(2));
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustMonthNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setGustMonthText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setGustMonthAbbrv(attributes.getValue(2));
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseMonthNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunriseMonthText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunriseMonthAbbrv(attributes.getValue(2));
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetMonthNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunsetMonthText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunsetMonthAbbrv(attributes.getValue(2));
					}
				}
			}
		} else if (qName.equals("aws:day")) {
			if (attributes.getLength() > 2) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationDayNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setObservationDayText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setObservationDayAbbrv(attributes.getValue(2));
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustDayNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setGustDayText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setGustDayAbbrv(attributes.getValue(2));
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseDayNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunriseDayText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunriseDayAbbrv(attributes.getValue(2));
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetDayNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunsetDayText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunsetDayAbbrv(attributes.getValue(2));
					}
				}
			}
		} else if (qName.equals("aws:hour")) {
			if (attributes.getLength() > 1) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationHourNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("hour-24")) {
						this.liveWeather.setObservationHour24(attributes.getValue(1));
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustHourNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("hour-24")) {
						this.liveWeather.setGustHour24(attributes.getValue(1));
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseHourNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("hour-24")) {
						this.liveWeather.setSunriseHour24(attributes.getValue(1));
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetHourNumber(Integer.parseInt(attributes.getValue(0)));
						}
					}
					if (attributes.getQName(1).equals("hour-24")) {
						this.liveWeather.setSunsetHour24(attributes.getValue(1));
					}
				}
			}
		} else if (qName.equals("aws:minute")) {
			if (attributes.getLength() > 0) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationMinute(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustMinute(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseMinute(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetMinute(Integer.parseInt(attributes.getValue(0)));
						}
					}
				}
			}
		} else if (qName.equals("aws:second")) {
			if (attributes.getLength() > 0) {
				if (inObDate) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setObservationSecond(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setGustSecond(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunriseSecond(Integer.parseInt(attributes.getValue(0)));
						}
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("number")) {
						if (BlueCatPixelUtils.isInteger(attributes.getValue(0))) {
							this.liveWeather.setSunsetSecond(Integer.parseInt(attributes.getValue(0)));
						}
					}
				}
			}
		} else if (qName.equals("aws:am-pm")) {
			if (attributes.getLength() > 0) {
				if (inObDate) {
					if (attributes.getQName(0).equals("abbrv")) {
						this.liveWeather.setObservationAmPm(attributes.getValue(0));
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("abbrv")) {
						this.liveWeather.setGustAmPm(attributes.getValue(0));
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("abbrv")) {
						this.liveWeather.setSunriseAmPm(attributes.getValue(0));
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("abbrv")) {
						this.liveWeather.setSunsetAmPm(attributes.getValue(0));
					}
				}
			}
		} else if (qName.equals("aws:time-zone")) {
			if (attributes.getLength() > 2) {
				if (inObDate) {
					if (attributes.getQName(0).equals("offset")) {
						this.liveWeather.setObservationTimezoneOffset(attributes.getValue(0));
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setObservationTimezoneText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setObservationTimezoneAbbrv(attributes.getValue(2));
					}
				} else if (inGustTime) {
					if (attributes.getQName(0).equals("offset")) {
						this.liveWeather.setGustTimezoneOffset(attributes.getValue(0));
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setGustTimezoneText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setGustTimezoneAbbrv(attributes.getValue(2));
					}
				} else if (inSunrise) {
					if (attributes.getQName(0).equals("offset")) {
						this.liveWeather.setSunriseTimezoneOffset(attributes.getValue(0));
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunriseTimezoneText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunriseTimezoneAbbrv(attributes.getValue(2));
					}
				} else if (inSunset) {
					if (attributes.getQName(0).equals("offset")) {
						this.liveWeather.setSunsetTimezoneOffset(attributes.getValue(0));
					}
					if (attributes.getQName(1).equals("text")) {
						this.liveWeather.setSunsetTimezoneText(attributes.getValue(1));
					}
					if (attributes.getQName(2).equals("abbrv")) {
						this.liveWeather.setSunsetTimezoneAbbrv(attributes.getValue(2));
					}
				}
			}
		} else if (qName.equals("aws:requested-station-id")) {
			this.inRequestedStationId = true;
		} else if (qName.equals("aws:station-id")) {
			this.inStationId = true;
		} else if (qName.equals("aws:station")) {
			this.inStation = true;
		} else if (qName.equals("aws:city-state")) {
			// city-state both raises its text flag and reads its first attribute. That attribute
			// is stored as a zip code or as a city code depending on its name; any other first
			// attribute, or a second one, is ignored.
			this.inCityState = true;
			if (attributes.getLength() > 0) {
				String attributeName = attributes.getQName(0);
				if (attributeName.equals("zipcode")) {
					this.liveWeather.setZipCode(attributes.getValue(0));
				} else if (attributeName.equals("citycode")) {
					this.liveWeather.setCityCode(attributes.getValue(0));
				}
			}
		} else if (qName.equals("aws:country")) {
			this.inCountry = true;
		} else if (qName.equals("aws:latitude")) {
			this.inLatitude = true;
		} else if (qName.equals("aws:longitude")) {
			this.inLongitude = true;
		} else if (qName.equals("aws:site-url")) {
			this.inSiteUrl = true;
		} else if (qName.equals("aws:aux-temp")) {
			this.inAuxTemp = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					// The units attribute is passed through Html.fromHtml, so an HTML entity left
					// in the attribute text, such as &deg;, becomes the character it names. Every
					// other units attribute below is handled the same way.
					this.liveWeather.setAuxTempUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:aux-temp-rate")) {
			this.inAuxTempRate = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setAuxTempRateUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:current-condition")) {
			// The icon attribute is stored as given, with no HTML decoding, unlike the units
			// attributes.
			this.inCurrentCondition = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("icon")) {
					this.liveWeather.setCurrentConditionIcon(attributes.getValue(0));
				}
			}
		} else if (qName.equals("aws:dew-point")) {
			this.inDewPoint = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setDewPointUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:elevation")) {
			this.inElevation = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setElevationUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:feels-like")) {
			this.inFeelsLike = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setFeelsLikeUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:gust-time")) {
			// gust-time only opens the gust context for the nested date parts; gust direction,
			// degrees and speed are separate elements with their own flags.
			this.inGustTime = true;
		} else if (qName.equals("aws:gust-direction")) {
			this.inGustDirection = true;
		} else if (qName.equals("aws:gust-direction-degrees")) {
			this.inGustDirectionDegrees = true;
		} else if (qName.equals("aws:gust-speed")) {
			this.inGustSpeed = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setGustSpeedUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:humidity")) {
			this.inHumidity = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setHumidityUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:humidity-high")) {
			this.inHumidityHigh = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setHumidityHighUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:humidity-low")) {
			this.inHumidityLow = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setHumidityLowUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:humidity-rate")) {
			// humidity-rate, light and light-rate read no attributes, not even units, so only
			// their text is kept.
			this.inHumidityRate = true;
		} else if (qName.equals("aws:indoor-temp")) {
			this.inIndoorTemp = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setIndoorTempUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:indoor-temp-rate")) {
			this.inIndoorTempRate = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setIndoorTempRateUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:light")) {
			this.inLight = true;
		} else if (qName.equals("aws:light-rate")) {
			this.inLightRate = true;
		} else if (qName.equals("aws:moon-phase")) {
			// The image reference is taken only when the first attribute is named moon-phase-img;
			// the phase number itself comes from the text.
			this.inMoonPhase = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("moon-phase-img")) {
					this.liveWeather.setMoonPhaseImg(attributes.getValue(0));
				}
			}
		} else if (qName.equals("aws:pressure")) {
			this.inPressure = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setPressureUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:pressure-high")) {
			this.inPressureHigh = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setPressureHighUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:pressure-low")) {
			this.inPressureLow = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setPressureLowUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:pressure-rate")) {
			this.inPressureRate = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setPressureRateUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:rain-month")) {
			this.inRainMonth = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setRainMonthUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:rain-rate")) {
			this.inRainRate = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setRainRateUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:rain-rate-max")) {
			this.inRainRateMax = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setRainRateMaxUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:rain-today")) {
			this.inRainToday = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setRainTodayUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:rain-year")) {
			this.inRainYear = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setRainYearUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:temp")) {
			// For <aws:temp units="&amp;deg;F">72.5</aws:temp> the parser yields the attribute
			// text &deg;F, Html.fromHtml turns it into °F for the units, and characters then
			// stores 72.5 if isDouble accepts it.
			this.inTemp = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setTempUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:temp-high")) {
			this.inTempHigh = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setTempHighUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:temp-low")) {
			this.inTempLow = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setTempLowUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:temp-rate")) {
			this.inTempRate = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setTempRateUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:sunrise")) {
			// sunrise and sunset open contexts for the nested date parts, as ob-date does. If
			// ob-date were open at the same time, the observation setters would win because
			// inObDate is tested first.
			this.inSunrise = true;
		} else if (qName.equals("aws:sunset")) {
			this.inSunset = true;
		} else if (qName.equals("aws:wet-bulb")) {
			this.inWetBulb = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setWetBulbUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:wind-speed")) {
			this.inWindSpeed = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setWindSpeedUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:wind-speed-avg")) {
			this.inWindSpeedAvg = true;
			if (attributes.getLength() > 0) {
				if (attributes.getQName(0).equals("units")) {
					this.liveWeather.setWindSpeedAvgUnits(Html.fromHtml(attributes.getValue(0)).toString());
				}
			}
		} else if (qName.equals("aws:wind-direction")) {
			// The three wind-direction elements read no attributes; their values come only from
			// their text.
			this.inWindDirection = true;
		} else if (qName.equals("aws:wind-direction-degrees")) {
			this.inWindDirectionDegrees = true;
		} else if (qName.equals("aws:wind-direction-avg")) {
			this.inWindDirectionAvg = true;
		}
	}

	
}
