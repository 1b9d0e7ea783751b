package pa3k;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known about one opponent, from its scans tick by tick.
 * A getter given a time answers from the last scan at or before it, or from the first scan when
 * the time lies before all of them.
 */
class Opponent {

	protected static class Scan {
		long time;
		Position position;
		double velocity;
		double heading;
		double energy;
		long speedChange;
		long energyDrop;
	}

	protected List<Scan> scans = new ArrayList<Scan>();

	/**
	 * Record a scan; scans come in time order.
	 */
	public void add(long time, Position position, double velocity, double heading, double energy) {
		Scan s = new Scan();
		s.time = time;
		s.position = position;
		s.velocity = velocity;
		s.heading = heading;
		s.energy = energy;
		s.speedChange = time;
		s.energyDrop = time;
		if (!scans.isEmpty()) {
			Scan last = last();
			if (speed(velocity) == speed(last.velocity))
				s.speedChange = last.speedChange;
			if (energy >= last.energy)
				s.energyDrop = last.energyDrop;
		}
		scans.add(s);
	}

	/**
	 * The speed that the states model: the velocity's size, rounded.
	 */
	static int speed(double velocity) {
		return (int) Math.round(Math.abs(velocity));
	}

	protected Scan at(long time) {
		for (int i = scans.size() - 1; i > 0; i--) {
			if (scans.get(i).time <= time)
				return scans.get(i);
		}
		return scans.get(0);
	}

	protected Scan last() {
		return scans.get(scans.size() - 1);
	}

	public Position getLastPosition() {
		return last().position;
	}

	public double getLastVelocity() {
		return last().velocity;
	}

	/**
	 * Heading in radians as of the given tick.
	 */
	public double getLastHeading(long time) {
		return at(time).heading;
	}

	/**
	 * Ticks since the speed (the velocity's size, rounded) last changed, as of the given tick;
	 * counted from the first scan when it never changed.
	 */
	public long getLastSpeedChange(long time) {
		return time - at(time).speedChange;
	}

	/**
	 * Ticks since the energy last dropped, as when firing, as of the given tick; counted from the
	 * first scan when it never dropped.
	 */
	public long getLastEnergyDrop(long time) {
		return time - at(time).energyDrop;
	}
}
