package pa3k;

import robocode.AdvancedRobot;

/**
 * A state of constant speed, either keeping the direction of travel or having just reversed it.
 * 
 * @see MonteCarlo
 */
class StateMomentumDirectionKeep extends State {
	protected boolean reverse;

	public StateMomentumDirectionKeep(int speed, boolean reverse) {
		super(speed);
		this.reverse = reverse;
	}

	public Change amIStillHere(
		AdvancedRobot robot,
		Opponent o,
		long now,
		State[] states,
		boolean directionChange
	) {
		int v = Opponent.speed(o.getLastVelocity());
		if (v == speed && !directionChange)
			return null;
		// states holds speeds 0-7 keeping direction, then speeds 1-8 reversing it; where the
		// wanted half lacks the speed, the other half's state is taken.
		State target = states[(directionChange ? v > 0 : v > 7) ? 7 + v : v];
		Change c = new Change(target, directionChange);
		c.setValues(robot, o, now);
		return checkChanges(c);
	}

	@Override
	public String toString() {
		return "speed " + speed + (reverse ? " reverse" : "");
	}
}
