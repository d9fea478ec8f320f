/*
 * Collects locations from an XML response as a SAX handler: for each aws:location element that
 * carries attributes, startElement builds one WeatherbugLocation from the attributes it recognises
 * and appends it to a list that getParsedData exposes after parsing. The list is created once and
 * never cleared, so reusing one handler for a second parse appends to the first result.
 */
package blue.cat.pixel.weatherwidget;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherbugLocationsXmlHandler extends DefaultHandler {
	private ArrayList<WeatherbugLocation> weatherbugLocations;

	public WeatherbugLocationsXmlHandler() {
		weatherbugLocations = new ArrayList<WeatherbugLocation>();
	}

	/**
	 * Returns the handler's own list field, so call it once the parse has finished.
	 */
	public ArrayList<WeatherbugLocation> getParsedData() {
		return weatherbugLocations;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The qualified name is compared, so the element must be written with exactly the aws
		// prefix, and both element and attribute names are case sensitive.
		if (qName.equals("aws:location")) {
			// An aws:location element with no attributes adds nothing to the list.
			if (attributes.getLength() > 0) {
				WeatherbugLocation weatherbugLocation = new WeatherbugLocation();
				for (int i = 0; i < attributes.getLength(); i++) {
					String attributeName = attributes.getQName(i);

					if (attributeName.equals("cityname")) {
						weatherbugLocation.setCityName(attributes.getValue(i));
					} else if (attributeName.equals("statename")) {
						weatherbugLocation.setUsStateName(attributes.getValue(i));
					} else if (attributeName.equals("countryname")) {
						weatherbugLocation.setCountryName(attributes.getValue(i));
					} else if (attributeName.equals("zipcode")) {
						// if not blank, then Us city
						if (!attributes.getValue(i).equals(""))
							weatherbugLocation.setUsZipCode(attributes.getValue(i));
					} else if (attributeName.equals("citycode")) {
						// if not blank, then international city
						if (!attributes.getValue(i).equals(""))
							weatherbugLocation.setInternationalCityCode(attributes.getValue(i));
					} else if (attributeName.equals("citytype")) {
						// 0 = Is US City - True
						// 1 = International City - False
						if (attributes.getValue(i).equals("0"))
							weatherbugLocation.setUsCity(true);
						else
							weatherbugLocation.setUsCity(false);
					}
				}
				// Unrecognised attributes are ignored, and any citytype other than "0", blank
				// included, marks the location as non-US.
				weatherbugLocations.add(weatherbugLocation);
			}
		}
	}

}
