// Support for the location stand-ins (Baidu location, AMap location): the device position they
// report, read from the settings stub.location.lat / stub.location.lon (system properties).
package stubs.support;

public final class StubLocation {

	/** Used when the setting is absent or not a number. */
	public static final double DEFAULT_LAT = 39.9087;
	public static final double DEFAULT_LON = 116.3975;

	private StubLocation() {
	}

	public static double latitude() {
		return read("stub.location.lat", DEFAULT_LAT);
	}

	public static double longitude() {
		return read("stub.location.lon", DEFAULT_LON);
	}

	private static double read(String key, double def) {
		String value = System.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return def;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
