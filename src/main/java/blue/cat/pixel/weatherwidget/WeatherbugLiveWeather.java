/*
 * Holds one live observation as a flat set of fields, each filled by its own setter and read back,
 * where needed, by a smaller set of getters. Nothing is computed or checked, so each field holds
 * whatever its last setter call gave it. Numbers and their unit text are stored in separate
 * fields, and toString pairs each number it shows with its units field. The times of the
 * observation, the gust, sunrise and sunset are each split into year, month, day, hour, minute,
 * second, AM/PM and timezone parts. toString joins the place, the temperatures, the wind and the
 * humidity into a short text block.
 */
package blue.cat.pixel.weatherwidget;

/**
 * One live weather observation, as the live weather feed gives it and as the widgets store it.
 * Text fields start as empty strings and numbers as 0, so a value the feed leaves out reads as
 * empty or 0.
 */
public class WeatherbugLiveWeather {

	/**
	 * These feed-level values mirror those of WeatherbugForecast and have setters only, except
	 * description, which can also be read.
	 */
	private String title="";
	private String link="";
	private String description="";
	private String language="";
	private String lastBuildDate="";
	/**
	 * ttl is a whole number and reads 0 until set.
	 */
	private int ttl;
	private String webURL="";
	private String inputLocationURL="";
	/**
	 * The requested station id and the station id are kept apart and set independently, with no
	 * check that they match. Only the requested one has a getter.
	 */
	private String requestedStationId="";
	private String stationId="";
	private String station="";
	/**
	 * cityState and country form the first line of toString, joined by " - ".
	 */
	private String cityState="";
	private String country="";
	/**
	 * Latitude and longitude start at 0.0. Since 0,0 is also a real position, an unset coordinate
	 * cannot be told apart from a set one.
	 */
	private double latitude;
	private double longitude;
	private String siteUrl="";
	/**
	 * The aux and indoor temperatures, with their rates and units, can only be set.
	 */
	private double auxTemp;
	private double auxTempRate;
	/**
	 * The condition text has a companion icon field, currentConditionIcon. Both have getters.
	 */
	private String currentCondition="";
	private double dewPoint;
	private double elevation;
	private double feelsLike;
	private String gustDirection="";
	/**
	 * The gust direction is kept twice, as text and as whole degrees, and nothing keeps the two in
	 * step.
	 */
	private int gustDirectionDegrees;
	/**
	 * The gust speed is an int while the wind speed is a double. A caller holding a fractional
	 * gust must convert it before calling setGustSpeed.
	 */
	private int gustSpeed;
	/**
	 * Humidity and its high, low and rate are ints, so toString prints humidity without a decimal
	 * point.
	 */
	private int humidity;
	private int humidityHigh;
	private int humidityLow;
	private int humidityRate;
	private double indoorTemp;
	private double indoorTempRate;
	private int light;
	private int lightRate;
	/**
	 * The moon phase is a number with a separate image field, moonPhaseImg. Neither can be read
	 * back.
	 */
	private int moonPhase;
	/**
	 * Pressure, its high and low and their units have getters, while the rate and its units can
	 * only be set.
	 */
	private double pressure;
	private double pressureHigh;
	private double pressureLow;
	private double pressureRate;
	/**
	 * The rain totals for today, the month and the year can be read back with their units, while
	 * the rate and max rate are settable only.
	 */
	private double rainMonth;
	private double rainRate;
	private double rainRateMax;
	private double rainToday;
	private double rainYear;
	/**
	 * The current temperature with its high and low supply lines two and four of toString. The
	 * rate is settable only.
	 */
	private double temp;
	private double tempHigh;
	private double tempLow;
	private double tempRate;
	private double wetBulb;
	private double windSpeed;
	private double windSpeedAvg;
	/**
	 * The wind direction is text and feeds toString. windDirectionDegrees keeps the same direction
	 * as whole degrees, and windDirectionAvg is text again.
	 */
	private String windDirection="";
	private int windDirectionDegrees;
	private String windDirectionAvg="";
	private String version="";
	/**
	 * The time parts are grouped by kind, not by event: the four years come first, then the
	 * months, the days and so on. So one event's parts, such as sunrise, are spread through the
	 * list and must all be set to make a whole time.
	 */
	private int observationYear;
	private int gustYear;
	private int sunriseYear;
	private int sunsetYear;
	/**
	 * Each month is kept three ways: a number, a text and an abbreviation. The day is kept the
	 * same way from observationDayNumber on.
	 */
	private int observationMonthNumber;
	private String observationMonthText="";
	private String observationMonthAbbrv="";
	private int gustMonthNumber;
	private String gustMonthText="";
	private String gustMonthAbbrv="";
	private int sunriseMonthNumber;
	private String sunriseMonthText="";
	private String sunriseMonthAbbrv="";
	private int sunsetMonthNumber;
	private String sunsetMonthText="";
	private String sunsetMonthAbbrv="";
	private int observationDayNumber;
	private String observationDayText="";
	private String observationDayAbbrv="";
	private int gustDayNumber;
	private String gustDayText="";
	private String gustDayAbbrv="";
	private int sunriseDayNumber;
	private String sunriseDayText="";
	private String sunriseDayAbbrv="";
	private int sunsetDayNumber;
	private String sunsetDayText="";
	private String sunsetDayAbbrv="";
	/**
	 * The hour is kept both as an int and as a separate 24-hour string. Nothing ties the two
	 * together.
	 */
	private int observationHourNumber;
	private String observationHour24="";
	private int gustHourNumber;
	private String gustHour24="";
	private int sunriseHourNumber;
	private String sunriseHour24="";
	private int sunsetHourNumber;
	private String sunsetHour24="";
	private int observationMinute;
	private int gustMinute;
	private int sunriseMinute;
	private int sunsetMinute;
	private int observationSecond;
	private int gustSecond;
	private int sunriseSecond;
	private int sunsetSecond;
	/**
	 * The AM/PM marker is text. For sunrise and sunset it can be read back, alongside the hour and
	 * minute getters.
	 */
	private String observationAmPm="";
	private String gustAmPm="";
	private String sunriseAmPm="";
	private String sunsetAmPm="";
	/**
	 * Timezone offsets are stored as text and never parsed here.
	 */
	private String observationTimezoneOffset="";
	private String observationTimezoneText="";
	private String observationTimezoneAbbrv="";
	private String gustTimezoneOffset="";
	private String gustTimezoneText="";
	private String gustTimezoneAbbrv="";
	private String sunriseTimezoneOffset="";
	private String sunriseTimezoneText="";
	private String sunriseTimezoneAbbrv="";
	private String sunsetTimezoneOffset="";
	private String sunsetTimezoneText="";
	private String sunsetTimezoneAbbrv="";
	/**
	 * The ZIP and city codes can be read back. They start empty, so a caller can test for ""
	 * instead of null.
	 */
	private String zipCode="";
	private String cityCode="";
	/**
	 * From here each units field is named after its value plus "Units". An empty units string
	 * makes toString print the bare number.
	 */
	private String auxTempUnits="";
	private String auxTempRateUnits="";
	private String currentConditionIcon="";
	private String dewPointUnits="";
	private String elevationUnits="";
	private String feelsLikeUnits="";
	private String gustSpeedUnits="";
	private String humidityUnits="";
	private String humidityHighUnits="";
	private String humidityLowUnits="";
	private String indoorTempUnits="";
	private String indoorTempRateUnits="";
	private String moonPhaseImg="";
	private String pressureUnits="";
	private String pressureHighUnits="";
	private String pressureLowUnits="";
	private String pressureRateUnits="";
	private String rainMonthUnits="";
	private String rainRateUnits="";
	private String rainRateMaxUnits="";
	private String rainTodayUnits="";
	private String rainYearUnits="";
	private String tempUnits="";
	private String tempHighUnits="";
	private String tempLowUnits="";
	private String tempRateUnits="";
	private String wetBulbUnits="";
	private String windSpeedUnits="";
	private String windSpeedAvgUnits="";

	public void setTitle(String title) {
		this.title = title;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getDescription() {
		return description;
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
	public void setInputLocationURL(String inputLocationURL) {
		this.inputLocationURL = inputLocationURL;
	}
	public String getRequestedStationId() {
		return requestedStationId;
	}
	public void setRequestedStationId(String requestedStationId) {
		this.requestedStationId = requestedStationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getCityState() {
		return cityState;
	}
	public void setCityState(String cityState) {
		this.cityState = cityState;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	public void setAuxTemp(double auxTemp) {
		this.auxTemp = auxTemp;
	}
	public void setAuxTempRate(double auxTempRate) {
		this.auxTempRate = auxTempRate;
	}
	public String getCurrentCondition() {
		return currentCondition;
	}
	public void setCurrentCondition(String currentCondition) {
		this.currentCondition = currentCondition;
	}
	public void setDewPoint(double dewPoint) {
		this.dewPoint = dewPoint;
	}
	public void setElevation(double elevation) {
		this.elevation = elevation;
	}
	public double getFeelsLike() {
		return feelsLike;
	}
	public void setFeelsLike(double feelsLike) {
		this.feelsLike = feelsLike;
	}
	public void setGustDirection(String gustDirection) {
		this.gustDirection = gustDirection;
	}
	public void setGustDirectionDegrees(int gustDirectionDegrees) {
		this.gustDirectionDegrees = gustDirectionDegrees;
	}
	/**
	 * Takes an int, unlike the double setters for wind speed.
	 */
	public void setGustSpeed(int gustSpeed) {
		this.gustSpeed = gustSpeed;
	}
	public int getHumidity() {
		return humidity;
	}
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
	public void setHumidityHigh(int humidityHigh) {
		this.humidityHigh = humidityHigh;
	}
	public void setHumidityLow(int humidityLow) {
		this.humidityLow = humidityLow;
	}
	public void setHumidityRate(int humidityRate) {
		this.humidityRate = humidityRate;
	}
	public void setIndoorTemp(double indoorTemp) {
		this.indoorTemp = indoorTemp;
	}
	public void setIndoorTempRate(double indoorTempRate) {
		this.indoorTempRate = indoorTempRate;
	}
	public void setLight(int light) {
		this.light = light;
	}
	public void setLightRate(int lightRate) {
		this.lightRate = lightRate;
	}
	public void setMoonPhase(int moonPhase) {
		this.moonPhase = moonPhase;
	}
	public double getPressure() {
		return pressure;
	}
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}
	public double getPressureHigh() {
		return pressureHigh;
	}
	public void setPressureHigh(double pressureHigh) {
		this.pressureHigh = pressureHigh;
	}
	public double getPressureLow() {
		return pressureLow;
	}
	public void setPressureLow(double pressureLow) {
		this.pressureLow = pressureLow;
	}
	public void setPressureRate(double pressureRate) {
		this.pressureRate = pressureRate;
	}
	public double getRainMonth() {
		return rainMonth;
	}
	public void setRainMonth(double rainMonth) {
		this.rainMonth = rainMonth;
	}
	public void setRainRate(double rainRate) {
		this.rainRate = rainRate;
	}
	public void setRainRateMax(double rainRateMax) {
		this.rainRateMax = rainRateMax;
	}
	public double getRainToday() {
		return rainToday;
	}
	public void setRainToday(double rainToday) {
		this.rainToday = rainToday;
	}
	public double getRainYear() {
		return rainYear;
	}
	public void setRainYear(double rainYear) {
		this.rainYear = rainYear;
	}
	public double getTemp() {
		return temp;
	}
	public void setTemp(double temp) {
		this.temp = temp;
	}
	public double getTempHigh() {
		return tempHigh;
	}
	public void setTempHigh(double tempHigh) {
		this.tempHigh = tempHigh;
	}
	public double getTempLow() {
		return tempLow;
	}
	public void setTempLow(double tempLow) {
		this.tempLow = tempLow;
	}
	public void setTempRate(double tempRate) {
		this.tempRate = tempRate;
	}
	public void setWetBulb(double wetBulb) {
		this.wetBulb = wetBulb;
	}
	public double getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}
	public void setWindSpeedAvg(double windSpeedAvg) {
		this.windSpeedAvg = windSpeedAvg;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public void setWindDirectionDegrees(int windDirectionDegrees) {
		this.windDirectionDegrees = windDirectionDegrees;
	}
	public void setWindDirectionAvg(String windDirectionAvg) {
		this.windDirectionAvg = windDirectionAvg;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setObservationYear(int observationYear) {
		this.observationYear = observationYear;
	}
	public void setGustYear(int gustYear) {
		this.gustYear = gustYear;
	}
	public void setSunriseYear(int sunriseYear) {
		this.sunriseYear = sunriseYear;
	}
	public void setSunsetYear(int sunsetYear) {
		this.sunsetYear = sunsetYear;
	}
	public void setObservationMonthNumber(int observationMonthNumber) {
		this.observationMonthNumber = observationMonthNumber;
	}
	public void setObservationMonthText(String observationMonthText) {
		this.observationMonthText = observationMonthText;
	}
	public void setObservationMonthAbbrv(String observationMonthAbbrv) {
		this.observationMonthAbbrv = observationMonthAbbrv;
	}
	public void setGustMonthNumber(int gustMonthNumber) {
		this.gustMonthNumber = gustMonthNumber;
	}
	public void setGustMonthText(String gustMonthText) {
		this.gustMonthText = gustMonthText;
	}
	public void setGustMonthAbbrv(String gustMonthAbbrv) {
		this.gustMonthAbbrv = gustMonthAbbrv;
	}
	public void setSunriseMonthNumber(int sunriseMonthNumber) {
		this.sunriseMonthNumber = sunriseMonthNumber;
	}
	public void setSunriseMonthText(String sunriseMonthText) {
		this.sunriseMonthText = sunriseMonthText;
	}
	public void setSunriseMonthAbbrv(String sunriseMonthAbbrv) {
		this.sunriseMonthAbbrv = sunriseMonthAbbrv;
	}
	public void setSunsetMonthNumber(int sunsetMonthNumber) {
		this.sunsetMonthNumber = sunsetMonthNumber;
	}
	public void setSunsetMonthText(String sunsetMonthText) {
		this.sunsetMonthText = sunsetMonthText;
	}
	public void setSunsetMonthAbbrv(String sunsetMonthAbbrv) {
		this.sunsetMonthAbbrv = sunsetMonthAbbrv;
	}
	public void setObservationDayNumber(int observationDayNumber) {
		this.observationDayNumber = observationDayNumber;
	}
	public void setObservationDayText(String observationDayText) {
		this.observationDayText = observationDayText;
	}
	public void setObservationDayAbbrv(String observationDayAbbrv) {
		this.observationDayAbbrv = observationDayAbbrv;
	}
	public void setGustDayNumber(int gustDayNumber) {
		this.gustDayNumber = gustDayNumber;
	}
	public void setGustDayText(String gustDayText) {
		this.gustDayText = gustDayText;
	}
	public void setGustDayAbbrv(String gustDayAbbrv) {
		this.gustDayAbbrv = gustDayAbbrv;
	}
	public void setSunriseDayNumber(int sunriseDayNumber) {
		this.sunriseDayNumber = sunriseDayNumber;
	}
	public void setSunriseDayText(String sunriseDayText) {
		this.sunriseDayText = sunriseDayText;
	}
	public void setSunriseDayAbbrv(String sunriseDayAbbrv) {
		this.sunriseDayAbbrv = sunriseDayAbbrv;
	}
	public void setSunsetDayNumber(int sunsetDayNumber) {
		this.sunsetDayNumber = sunsetDayNumber;
	}
	public void setSunsetDayText(String sunsetDayText) {
		this.sunsetDayText = sunsetDayText;
	}
	public void setSunsetDayAbbrv(String sunsetDayAbbrv) {
		this.sunsetDayAbbrv = sunsetDayAbbrv;
	}
	public void setObservationHourNumber(int observationHourNumber) {
		this.observationHourNumber = observationHourNumber;
	}
	public void setObservationHour24(String observationHour24) {
		this.observationHour24 = observationHour24;
	}
	public void setGustHourNumber(int gustHourNumber) {
		this.gustHourNumber = gustHourNumber;
	}
	public void setGustHour24(String gustHour24) {
		this.gustHour24 = gustHour24;
	}
	/**
	 * Sunrise and sunset can be shown from these getters: hour number or 24-hour string, minute
	 * and AM/PM. Their seconds, dates and timezones have setters only.
	 */
	public int getSunriseHourNumber() {
		return sunriseHourNumber;
	}
	public void setSunriseHourNumber(int sunriseHourNumber) {
		this.sunriseHourNumber = sunriseHourNumber;
	}
	public String getSunriseHour24() {
		return sunriseHour24;
	}
	public void setSunriseHour24(String sunriseHour24) {
		this.sunriseHour24 = sunriseHour24;
	}
	public int getSunsetHourNumber() {
		return sunsetHourNumber;
	}
	public void setSunsetHourNumber(int sunsetHourNumber) {
		this.sunsetHourNumber = sunsetHourNumber;
	}
	public String getSunsetHour24() {
		return sunsetHour24;
	}
	public void setSunsetHour24(String sunsetHour24) {
		this.sunsetHour24 = sunsetHour24;
	}
	public void setObservationMinute(int observationMinute) {
		this.observationMinute = observationMinute;
	}
	public void setGustMinute(int gustMinute) {
		this.gustMinute = gustMinute;
	}
	public int getSunriseMinute() {
		return sunriseMinute;
	}
	public void setSunriseMinute(int sunriseMinute) {
		this.sunriseMinute = sunriseMinute;
	}
	public int getSunsetMinute() {
		return sunsetMinute;
	}
	public void setSunsetMinute(int sunsetMinute) {
		this.sunsetMinute = sunsetMinute;
	}
	public void setObservationSecond(int observationSecond) {
		this.observationSecond = observationSecond;
	}
	public void setGustSecond(int gustSecond) {
		this.gustSecond = gustSecond;
	}
	public void setSunriseSecond(int sunriseSecond) {
		this.sunriseSecond = sunriseSecond;
	}
	public void setSunsetSecond(int sunsetSecond) {
		this.sunsetSecond = sunsetSecond;
	}
	public void setObservationAmPm(String observationAmPm) {
		this.observationAmPm = observationAmPm;
	}
	public void setGustAmPm(String gustAmPm) {
		this.gustAmPm = gustAmPm;
	}
	public String getSunriseAmPm() {
		return sunriseAmPm;
	}
	public void setSunriseAmPm(String sunriseAmPm) {
		this.sunriseAmPm = sunriseAmPm;
	}
	public String getSunsetAmPm() {
		return sunsetAmPm;
	}
	public void setSunsetAmPm(String sunsetAmPm) {
		this.sunsetAmPm = sunsetAmPm;
	}
	public void setObservationTimezoneOffset(String observationTimezoneOffset) {
		this.observationTimezoneOffset = observationTimezoneOffset;
	}
	public void setObservationTimezoneText(String observationTimezoneText) {
		this.observationTimezoneText = observationTimezoneText;
	}
	public void setObservationTimezoneAbbrv(String observationTimezoneAbbrv) {
		this.observationTimezoneAbbrv = observationTimezoneAbbrv;
	}
	public void setGustTimezoneOffset(String gustTimezoneOffset) {
		this.gustTimezoneOffset = gustTimezoneOffset;
	}
	public void setGustTimezoneText(String gustTimezoneText) {
		this.gustTimezoneText = gustTimezoneText;
	}
	public void setGustTimezoneAbbrv(String gustTimezoneAbbrv) {
		this.gustTimezoneAbbrv = gustTimezoneAbbrv;
	}
	public void setSunriseTimezoneOffset(String sunriseTimezoneOffset) {
		this.sunriseTimezoneOffset = sunriseTimezoneOffset;
	}
	public void setSunriseTimezoneText(String sunriseTimezoneText) {
		this.sunriseTimezoneText = sunriseTimezoneText;
	}
	public void setSunriseTimezoneAbbrv(String sunriseTimezoneAbbrv) {
		this.sunriseTimezoneAbbrv = sunriseTimezoneAbbrv;
	}
	public void setSunsetTimezoneOffset(String sunsetTimezoneOffset) {
		this.sunsetTimezoneOffset = sunsetTimezoneOffset;
	}
	public void setSunsetTimezoneText(String sunsetTimezoneText) {
		this.sunsetTimezoneText = sunsetTimezoneText;
	}
	public void setSunsetTimezoneAbbrv(String sunsetTimezoneAbbrv) {
		this.sunsetTimezoneAbbrv = sunsetTimezoneAbbrv;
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
	public void setAuxTempUnits(String auxTempUnits) {
		this.auxTempUnits = auxTempUnits;
	}
	public void setAuxTempRateUnits(String auxTempRateUnits) {
		this.auxTempRateUnits = auxTempRateUnits;
	}
	public String getCurrentConditionIcon() {
		return currentConditionIcon;
	}
	public void setCurrentConditionIcon(String currentConditionIcon) {
		this.currentConditionIcon = currentConditionIcon;
	}
	public void setDewPointUnits(String dewPointUnits) {
		this.dewPointUnits = dewPointUnits;
	}
	public void setElevationUnits(String elevationUnits) {
		this.elevationUnits = elevationUnits;
	}
	public String getFeelsLikeUnits() {
		return feelsLikeUnits;
	}
	public void setFeelsLikeUnits(String feelsLikeUnits) {
		this.feelsLikeUnits = feelsLikeUnits;
	}
	public void setGustSpeedUnits(String gustSpeedUnits) {
		this.gustSpeedUnits = gustSpeedUnits;
	}
	public String getHumidityUnits() {
		return humidityUnits;
	}
	public void setHumidityUnits(String humidityUnits) {
		this.humidityUnits = humidityUnits;
	}
	public void setHumidityHighUnits(String humidityHighUnits) {
		this.humidityHighUnits = humidityHighUnits;
	}
	public void setHumidityLowUnits(String humidityLowUnits) {
		this.humidityLowUnits = humidityLowUnits;
	}
	public void setIndoorTempUnits(String indoorTempUnits) {
		this.indoorTempUnits = indoorTempUnits;
	}
	public void setIndoorTempRateUnits(String indoorTempRateUnits) {
		this.indoorTempRateUnits = indoorTempRateUnits;
	}
	public void setMoonPhaseImg(String moonPhaseImg) {
		this.moonPhaseImg = moonPhaseImg;
	}
	public String getPressureUnits() {
		return pressureUnits;
	}
	public void setPressureUnits(String pressureUnits) {
		this.pressureUnits = pressureUnits;
	}
	public String getPressureHighUnits() {
		return pressureHighUnits;
	}
	public void setPressureHighUnits(String pressureHighUnits) {
		this.pressureHighUnits = pressureHighUnits;
	}
	public String getPressureLowUnits() {
		return pressureLowUnits;
	}
	public void setPressureLowUnits(String pressureLowUnits) {
		this.pressureLowUnits = pressureLowUnits;
	}
	public void setPressureRateUnits(String pressureRateUnits) {
		this.pressureRateUnits = pressureRateUnits;
	}
	public String getRainMonthUnits() {
		return rainMonthUnits;
	}
	public void setRainMonthUnits(String rainMonthUnits) {
		this.rainMonthUnits = rainMonthUnits;
	}
	public void setRainRateUnits(String rainRateUnits) {
		this.rainRateUnits = rainRateUnits;
	}
	public void setRainRateMaxUnits(String rainRateMaxUnits) {
		this.rainRateMaxUnits = rainRateMaxUnits;
	}
	public String getRainTodayUnits() {
		return rainTodayUnits;
	}
	public void setRainTodayUnits(String rainTodayUnits) {
		this.rainTodayUnits = rainTodayUnits;
	}
	public String getRainYearUnits() {
		return rainYearUnits;
	}
	public void setRainYearUnits(String rainYearUnits) {
		this.rainYearUnits = rainYearUnits;
	}
	public String getTempUnits() {
		return tempUnits;
	}
	public void setTempUnits(String tempUnits) {
		this.tempUnits = tempUnits;
	}
	public String getTempHighUnits() {
		return tempHighUnits;
	}
	public void setTempHighUnits(String tempHighUnits) {
		this.tempHighUnits = tempHighUnits;
	}
	public String getTempLowUnits() {
		return tempLowUnits;
	}
	public void setTempLowUnits(String tempLowUnits) {
		this.tempLowUnits = tempLowUnits;
	}
	public void setTempRateUnits(String tempRateUnits) {
		this.tempRateUnits = tempRateUnits;
	}
	public void setWetBulbUnits(String wetBulbUnits) {
		this.wetBulbUnits = wetBulbUnits;
	}
	public String getWindSpeedUnits() {
		return windSpeedUnits;
	}
	public void setWindSpeedUnits(String windSpeedUnits) {
		this.windSpeedUnits = windSpeedUnits;
	}
	public void setWindSpeedAvgUnits(String windSpeedAvgUnits) {
		this.windSpeedAvgUnits = windSpeedAvgUnits;
	}

	/**
	 * Reads "city - country", then temperature and condition, feels like, high and low, wind and
	 * humidity, one to a line.
	 */
	@Override
	public String toString() {
		// Example trace: cityState "Denver, CO", country "US", temp 72.5 with units "F" and
		// condition "Sunny" give the first two lines "Denver, CO - US" and "72.5F Sunny". On a
		// fresh object every text is empty and every number is 0.
		StringBuilder sb = new StringBuilder();
		sb.append(cityState);
		sb.append(" - ");
		sb.append(country);
		sb.append("\n");
		// Temperatures are doubles and print in Double form, so 72 becomes "72.0".
		sb.append(temp);
		sb.append(tempUnits);
		sb.append(" ");
		sb.append(currentCondition);
		sb.append("\n");
		sb.append("Feels like ");
		sb.append(feelsLike);
		sb.append(feelsLikeUnits);
		sb.append("\n");
		sb.append("High ");
		sb.append(tempHigh);
		sb.append(tempHighUnits);
		sb.append(" Low ");
		sb.append(tempLow);
		sb.append(tempLowUnits);
		sb.append("\n");
		sb.append("Wind ");
		// With the direction empty, the line reads "Wind  0.0", with two spaces.
		sb.append(windDirection);
		sb.append(" ");
		sb.append(windSpeed);
		sb.append(windSpeedUnits);
		sb.append("\n");
		sb.append("Humidity ");
		sb.append(humidity);
		// The humidity line ends without "\n", unlike every earlier line here and every line of
		// the forecast's toString.
		sb.append(humidityUnits);
		return sb.toString();
	}

}
