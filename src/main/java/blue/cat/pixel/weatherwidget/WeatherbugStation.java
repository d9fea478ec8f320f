/*
 * Holds one station from a station search. Every field is set separately. The text fields can be
 * read back, while distance, unit and coordinates are settable only. toString joins the name,
 * place parts and id into one line.
 */
package blue.cat.pixel.weatherwidget;

/**
 * One weather station of a station search. Text fields start as empty strings, so the list rows
 * and the picked station's extras carry no null.
 */
public class WeatherbugStation {

	private String id="";
	private String name="";
	private String city="";
	private String state="";
	private String country="";
	private String zipCode="";
	private String cityCode="";
	/**
	 * The distance is a bare number. Its unit is held apart in unit, and neither can be read back.
	 */
	private double distance;
	private String unit="";
	/**
	 * Coordinates start at 0.0 and are not part of toString.
	 */
	private double latitude;
	private double longitude;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Reads "name, city, state, country - id".
	 */
	@Override
	public String toString() {
		// Example trace: name "Denver Intl Airport", city "Denver", state "CO", country "United
		// States" and id "KDEN" give "Denver Intl Airport, Denver, CO, United States - KDEN". An
		// empty state leaves ", , " between the city and the country.
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(", ");
		sb.append(city);
		sb.append(", ");
		sb.append(state);
		sb.append(", ");
		sb.append(country);
		sb.append(" - ");
		sb.append(id);
		return sb.toString();
	}

}
