package pa3k;

import robocode.util.Utils;

class AngleUtils {

	/**
	 * The signed angle from b to a in radians, normalized to [-pi, pi).
	 */
	public static double difference(double a, double b) {
		return Utils.normalRelativeAngle(a - b);
	}
}
