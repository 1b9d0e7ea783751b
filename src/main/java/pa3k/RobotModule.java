package pa3k;

import robocode.AdvancedRobot;

/**
 * A part of the robot, set up by init() each round and run by turn() every tick.
 */
public abstract class RobotModule {
	protected AdvancedRobot robot;

	public RobotModule(AdvancedRobot robot) {
		this.robot = robot;
	}

	public abstract void init();

	public abstract void turn();
}
