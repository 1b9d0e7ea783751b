package pa3k;

import java.util.HashMap;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * Records every scanned robot as an Opponent, and which of them last hit us.
 */
public class Tracking extends RobotModule {
	protected Map<String, Opponent> opponents = new HashMap<String, Opponent>();
	protected String lastHitBy;

	public Tracking(AdvancedRobot robot) {
		super(robot);
	}

	public void init() {
	}

	public void turn() {
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		// The opponent's absolute position: ours, moved by the distance along the absolute bearing.
		Position p = new Position(robot);
		p.modify(1, e.getDistance(), robot.getHeadingRadians() + e.getBearingRadians());
		Opponent o = opponents.get(e.getName());
		if (o == null) {
			o = new Opponent();
			opponents.put(e.getName(), o);
		}
		o.add(e.getTime(), p, e.getVelocity(), e.getHeadingRadians(), e.getEnergy());
	}

	public void onHitByBullet(HitByBulletEvent e) {
		lastHitBy = e.getName();
	}

	/**
	 * The scanned opponent whose bullet last hit us, or null.
	 */
	public Opponent getLastHitBy() {
		return opponents.get(lastHitBy);
	}
}
