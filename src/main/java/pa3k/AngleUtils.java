package pa3k;

import robocode.util.Utils;

class AngleUtils {

	/**
	 * The signed angle from b to a in radians, normalized to (-pi, pi].
	 */
	public static double difference(double a, double b) {
		// Robocode normalizes to [-pi, pi); the negated reverse angle lies in (-pi, pi].
		return -Utils.normalRelativeAngle(b - a);
	}
}
