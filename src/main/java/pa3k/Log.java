package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.PrintStream;

import robocode.AdvancedRobot;

/**
 * Console output and battlefield painting of the robot set by setRobot. Every level is shown.
 * Only the robot's console and graphics are kept: Robocode warns of static references to a robot.
 */
class Log {
	protected static PrintStream out;
	protected static Graphics2D graphics;

	public static void setRobot(AdvancedRobot robot) {
		out = robot.out;
		graphics = robot.getGraphics();
	}

	public static void log(int level, String s) {
		out.println(s);
	}

	/**
	 * Fill a circle of the given radius centred on the position; the last argument is not used.
	 */
	public static void paintFilledCircle(int level, Position p, int radius, Color c, int unused) {
		graphics.setColor(c);
		graphics.fillOval((int) (p.x - radius), (int) (p.y - radius), 2 * radius, 2 * radius);
	}
}
