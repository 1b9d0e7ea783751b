package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;

/**
 * Console output and battlefield painting of the robot set by setRobot. Every level is shown.
 */
class Log {
	protected static AdvancedRobot robot;

	public static void setRobot(AdvancedRobot r) {
		robot = r;
	}

	public static void log(int level, String s) {
		robot.out.println(s);
	}

	/**
	 * Fill a circle of the given radius centred on the position; the last argument is not used.
	 */
	public static void paintFilledCircle(int level, Position p, int radius, Color c, int unused) {
		robot.getGraphics().setColor(c);
		robot.getGraphics().fillOval((int) (p.x - radius), (int) (p.y - radius), 2 * radius, 2 * radius);
	}
}
