package pa3k;

import robocode.AdvancedRobot;

/**
 * A point on the battlefield, in Robocode's coordinates.
 */
class Position {
	protected double x;
	protected double y;

	/**
	 * Where the given robot is now.
	 */
	public Position(AdvancedRobot robot) {
		x = robot.getX();
		y = robot.getY();
	}

	public Position(Position p) {
		x = p.x;
		y = p.y;
	}

	public double distance(Position p) {
		return Math.hypot(x - p.x, y - p.y);
	}

	/**
	 * Move this position in place by the given ticks at the given velocity, along the heading in
	 * radians (0 north, clockwise).
	 */
	public void modify(int ticks, double velocity, double heading) {
		x += Math.sin(heading) * velocity * ticks;
		y += Math.cos(heading) * velocity * ticks;
	}
}
