/*
 * Turns a station list in XML into WeatherbugStation objects as a SAX handler: each aws:station
 * element with at least one attribute yields one station, filled from the attributes it
 * recognises, and is appended to the list that getParsedData returns. Other elements and text
 * content are ignored. The list lives as long as the handler and is never cleared, so one handler
 * serves one parse.
 */
package blue.cat.pixel.weatherwidget;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherbugStationsXmlHandler extends DefaultHandler {
	private ArrayList<WeatherbugStation> weatherbugStations;

	public WeatherbugStationsXmlHandler() {
		weatherbugStations = new ArrayList<WeatherbugStation>();
	}

	public ArrayList<WeatherbugStation> getParsedData() {
		return weatherbugStations;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Names are compared with equals, so the aws prefix and the case of each attribute must
		// match exactly; the unit attribute, for instance, is only read when spelled "Unit".
		if (qName.equals("aws:station")) {
			if (attributes.getLength() > 0) {
				WeatherbugStation weatherbugStation = new WeatherbugStation();
				
				// Attributes are applied in document order; a blank zipcode or citycode is
				// skipped, leaving the station's default in place.
				for (int i = 0; i < attributes.getLength(); i++) {
					String attributeName = attributes.getQName(i);

					if (attributeName.equals("id")) {
						weatherbugStation.setId(attributes.getValue(i));
					} else if (attributeName.equals("name")) {
						weatherbugStation.setName(attributes.getValue(i));
					} else if (attributeName.equals("city")) {
						weatherbugStation.setCity(attributes.getValue(i));
					} else if (attributeName.equals("state")) {
						weatherbugStation.setState(attributes.getValue(i));
					} else if (attributeName.equals("country")) {
						weatherbugStation.setCountry(attributes.getValue(i));
					} else if (attributeName.equals("zipcode")) {
						// if not blank, then Us city
						if (!attributes.getValue(i).equals(""))
							weatherbugStation.setZipCode(attributes.getValue(i));
					} else if (attributeName.equals("citycode")) {
						// if not blank, then international city
						if (!attributes.getValue(i).equals(""))
							weatherbugStation.setCityCode(attributes.getValue(i));
					} else if (attributeName.equals("distance")) {
						// check if blank and a number, decimals included
						if (!attributes.getValue(i).equals("") && BlueCatPixelUtils.isDouble(attributes.getValue(i)))
							weatherbugStation.setDistance(Double.valueOf(attributes.getValue(i)));
					} else if (attributeName.equals("Unit")) {
						// Unit is stored exactly as given, with no blank check, unlike the numeric
						// fields.
						weatherbugStation.setUnit(attributes.getValue(i));
					} else if (attributeName.equals("latitude")) {
						// Latitude and longitude are set only when the value is non-blank and
						// accepted by isDouble; otherwise the station keeps its default.
						if (!attributes.getValue(i).equals("") && BlueCatPixelUtils.isDouble(attributes.getValue(i)))
							weatherbugStation.setLatitude(Double.valueOf(attributes.getValue(i)));
					} else if (attributeName.equals("longitude")) {
						if (!attributes.getValue(i).equals("") && BlueCatPixelUtils.isDouble(attributes.getValue(i)))
							weatherbugStation.setLongitude(Double.valueOf(attributes.getValue(i)));
					}
				}
				
				// A station is added even when none of its attributes were recognised, as long as
				// it had at least one.
				weatherbugStations.add(weatherbugStation);
			}
		}
	}
}
