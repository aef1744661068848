package obdavan.vospec.util;

/**
 * Small helpers shared by the tool.
 */
public class Utils {

	/**
	 * Returns the coordinate, given in decimal degrees, as a double. An empty or non-numeric
	 * value throws NumberFormatException.
	 */
	public static double getCoordinateValue(String value) {
		return Double.parseDouble(value.trim());
	}
}
