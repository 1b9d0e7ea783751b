/*
 * Rolls one possible future path of the opponent forward tick by tick from a recorded starting
 * observation. The lists are indexed by ticks since startTime: entry 0 holds the observed position
 * and state, and each later entry holds the outcome of one step. Each step moves the position,
 * then lets State.advance pick a transition, which may reverse the direction. The path is extended
 * lazily until a bullet from the given position could reach it.
 */
package pa3k;

import java.util.ArrayList;
import java.util.List;

import robocode.util.Utils;

/** 
 * Simulation of an enemy. 
 *
 */
class Simulation {
	protected List<State> states;
	protected List<Position> position;
	protected List<Boolean> dirChange;
	
	protected long startTime;
	
	private double heading;
	private double lastHeading;
	private int direction;
	
	private long lastOpponentSpeedChange;
	private long lastOpponentEnergyDropDelay;
	private long lastOpponentHitDelay;
	private long lastEnergyDropDelay;
	private double lastEnergyDrop;

	public Simulation (
		State[] states,
		State currentState, 
		long startTime,
		double bulletSpeed,
		Position my,
		Opponent target
	) {
		this.states = new ArrayList<State>(15);
		position = new ArrayList<Position>(15);
		dirChange = new ArrayList<Boolean>(15);
		
		position.add(new Position(target.getLastPosition()));
		this.states.add(currentState);
		dirChange.add(false);
		this.startTime = startTime;
		// A zero velocity gives direction -1.
		direction = (target.getLastVelocity() > 0) ? 1 : -1;
		
		lastOpponentSpeedChange = target.getLastSpeedChange(startTime);
			
		lastOpponentHitDelay = 0;

		lastEnergyDropDelay = 0;
		
		lastEnergyDrop = 0;
		
		heading = 0;
		lastHeading = 0;
		// If the heading lookup throws, both headings stay 0.
		try {
			heading = target.getLastHeading(startTime);
			lastHeading = target.getLastHeading(startTime-1);
		} catch (Exception e) {
			e.printStackTrace();
			assert false;
		}

		simulateUntilHit(states, 0, bulletSpeed, my, target);	
	}

	public boolean isStillValid(long now, State s, boolean dirCh) {
		int idx = (int) (now - startTime);
		// Paths older than five ticks are discarded; ticks not yet simulated cannot contradict the
		// observation.
		if (idx > 5) return false; 		
		if (idx >= states.size()) return true; 
		if (states.get(idx) != s) return false; 
		if (dirChange.get(idx) != dirCh) return false; 
		return true;		
	}

	public Position expectedPosition(
		State[] states,
		long now,
		double bulletSpeed,
		Position my,		
		Opponent target
	) {
		int turns = 0;
		
		int phaseOffset = (int) (now - startTime);
		Position p = position.get(turns);
		// The allowance is scaled by (turns - phaseOffset + 1). For phaseOffset 2 and turns 0 it
		// is negative, so the walk always passes the ticks that are already over.
		while (p.distance(my) > bulletSpeed * (turns - phaseOffset + 1)) {	
			turns++;
			if (turns >= position.size()) 
				simulateUntilHit(states, phaseOffset, bulletSpeed, my, target);
			p = position.get(turns);
		}
		return p;
	}

	private void simulateUntilHit(
			State[] states, 
			int phaseOffset, 
			double bulletSpeed, 
			Position my,
			Opponent target) {
		int turns = position.size()-1;
		Position p = new Position(position.get(turns));
		State s = this.states.get(turns);
		// Resumes from the last stored entry, so earlier entries are never recomputed.
		while (p.distance(my) > bulletSpeed * (turns - phaseOffset + 1)) {
	
			double nHeading = s.advancePosition(p, heading, lastHeading, direction);

			lastHeading = heading;
			heading = nHeading;

			Change c =
				s.advance(
					p,
					lastOpponentSpeedChange,
					lastOpponentEnergyDropDelay,
					lastOpponentHitDelay,
					lastEnergyDropDelay,
					lastEnergyDrop);

			boolean dirCh = false; 
			if (c != null) {
				s = c.getTargetState();
				if (c.isChangingDirection()) {
					// A reversal flips the sign of movement and moves lastHeading by twice
					// AngleUtils.difference(heading, lastHeading), normalised into [0, 2π).
					direction *= -1;
					lastHeading = Utils.normalAbsoluteAngle(lastHeading + 
						2.0 * AngleUtils.difference(heading, lastHeading));
					dirCh = true; 
				}
			}

			turns++;
			lastOpponentSpeedChange++;
			lastOpponentEnergyDropDelay++;
			lastOpponentHitDelay++;
			lastEnergyDropDelay++;

			// The position is copied because p keeps being modified in later steps.
			position.add(new Position(p));
			this.states.add(s);
			dirChange.add(dirCh);
		}
	}
}
