/*
 * Holds one place found by a location search and formats it for display, choosing the US or
 * international layout according to usCity.
 */
package blue.cat.pixel.weatherwidget;

public class WeatherbugLocation {

 
	/**
	 * Defaults to false, so a new location is formatted as international until setUsCity(true) is
	 * called.
	 */
	private boolean usCity; //false - international city
	private String cityName="";
	private String usStateName="";
	private String countryName="";
	private String usZipCode="";
	private String internationalCityCode="";
	
	
	public String getUsStateName() {
		return usStateName;
	}
	public void setUsStateName(String usStateName) {
		this.usStateName = usStateName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getUsZipCode() {
		return usZipCode;
	}
	public void setUsZipCode(String usZipCode) {
		this.usZipCode = usZipCode;
	}
	public String getInternationalCityCode() {
		return internationalCityCode;
	}
	public void setInternationalCityCode(String internationalCityCode) {
		this.internationalCityCode = internationalCityCode;
	}
	public boolean isUsCity() {
		return usCity;
	}
	public void setUsCity(boolean usCity) {
		this.usCity = usCity;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// US places read "City, ST 12345 - Country" and others "City CODE - Country"; empty fields
		// still keep their separators, so a US place with no state shows ",  " before the zip.
		if (usCity){
			sb.append(cityName);
			sb.append(", ");
			sb.append(usStateName);
			sb.append(" ");
			sb.append(usZipCode);
			sb.append(" - ");
			sb.append(countryName);
		}else{
			sb.append(cityName);
			sb.append(" ");
			sb.append(internationalCityCode);
			sb.append(" - ");
			sb.append(countryName);
		}
		return sb.toString();
	}

}
