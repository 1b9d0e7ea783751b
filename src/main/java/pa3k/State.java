package pa3k;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Robot State detection and prediction module. 
 * 
 * This is the hearth of the statistic prediction module. It tries 
 * to identify the current state of the enemy robot by the sequence 
 * of observations, and predicts the changes to the state. 
 * The whole system is probabilistic, each change has a likelihood, 
 * and each (targetState, changeList) pair has a likelihood again.
 * 
 * Abstract. 
 * 
 * @see Change
 */

abstract class State {
	protected int speed;
	protected List<Change> changes;

	/**
	 * Returns the change that has just occurred, or null if the opponent stays in this state.
	 */
	public abstract Change amIStillHere(
		AdvancedRobot robot,
		Opponent o,
		long now, 
		State[] states,
		boolean directionChange
	) throws Exception ;
	
	public void deleteChange(Change c) {
		changes.remove(c);
	}
	
	public State(int speed) {
		changes = new LinkedList<Change>();
		this.speed = speed;
	}
	
	public void increaseNoChangeLikelihood(
		long lastOpponentSpeedChange,
		long lastOpponentEnergyDropDelay,
		long lastOpponentHitDelay,
		long lastEnergyDropDelay,
		double lastEnergyDrop
	) {
		for (Iterator<Change> i = changes.iterator(); i.hasNext(); ) {
			Change c = i.next();
			if (c.isApplicable(
					lastOpponentSpeedChange, 										 
					lastOpponentEnergyDropDelay, 
					lastOpponentHitDelay, 
					lastEnergyDropDelay,
					lastEnergyDrop))
				c.increaseNegativeLikelihood();
		}
	}
	
	public double advancePosition(Position p, 
		double heading, double lastHeading, int direction) {
	
		// Moves one tick at speed times direction; the base state keeps the heading unchanged.
		p.modify(1, speed * direction, heading);
		return heading;
	}
	
	public Change advance(
		Position p,
		long lastOpponentSpeedChange,
		long lastOpponentEnergyDropDelay,
		long lastOpponentHitDelay,
		long lastEnergyDropDelay,
		double lastEnergyDrop
	) {
		Iterator<Change> i = changes.iterator();
		if (changes.isEmpty()) return null; 
		
		List<Change> applicableChanges = new LinkedList<Change>();

		double lkh = 0;
		double negLkh = 0;
		while (i.hasNext()) {
			Change c = i.next();
			if (c.isApplicable(
					lastOpponentSpeedChange, 										 
					lastOpponentEnergyDropDelay, 
					lastOpponentHitDelay, 
					lastEnergyDropDelay,
					lastEnergyDrop)) {
											 
				lkh += c.getLikelihood();
				negLkh += c.getNegativeLikelihood();
				applicableChanges.add(c);
			}
		}
		
		if (applicableChanges.isEmpty())
			return null; 

		Change c;
		// r lies in [0, summed likelihoods and negative likelihoods); values below the summed
		// negative likelihoods mean no change this tick.
		double r = Utils.getRandom().nextDouble() * (lkh + negLkh);
		if (r < negLkh)
			return null; 
		i = applicableChanges.iterator();
		lkh = negLkh; 
		while (i.hasNext()) {
			c = i.next();
			lkh += c.getLikelihood();
			if (r <= lkh) 
				return c; 
		}

		// Not reached: the running total ends at negLkh plus the full likelihood sum, which
		// exceeds r.
		assert false;
		return null; 
	}	

	/**
	 * Returns an existing change when c is a special case of it; otherwise adds c and may merge
	 * two changes.
	 */
	protected Change checkChanges(Change c) {
		Iterator<Change> i = changes.iterator();
		Change existing;
		
		while (i.hasNext()) {
			existing = i.next();
			if (c.isSpecialCaseOf(existing)) {
				return existing; // Change is part of an existing change
			}
		}
		
		changes.add(c);
		// Merging one pair per addition keeps each state at no more than two changes.
		if (changes.size() > 2) {
			// Generalize the two most similar changes
			// Brute force it
			LinkedList<Change> newChanges = new LinkedList<Change>();
			ListIterator<Change> it = changes.listIterator();
			Change fav1 = null;
			Change fav2 = null;			
			// Starting below 0 ensures a pair is chosen even when every comparison scores 0.
			double score = -1;
			while (it.hasNext()) {
				Change c1 = it.next();
				// Removing c1 before the inner loop compares each pair once and rebuilds the list
				// in its original order in newChanges.
				it.remove();
				newChanges.add(c1);
				ListIterator<Change> sub = changes.listIterator();
				while (sub.hasNext()) {
					Change c2 = sub.next();
					double s = c1.cmp(c2);
					if (s > score) {
						fav1 = c1; 
						fav2 = c2; 
						score = s;
					}
				}
			}
			Log.log(3, "Generalizing " + fav1 + " with " + fav2);
			fav1.generalizeWith(fav2);
			Log.log(3, "  result " + fav1);
			changes = newChanges;
			changes.remove(fav2);
		}

		return c; 
	}	
	
	public void dumpChanges() {
		Iterator<Change> i = changes.iterator();
			while (i.hasNext()) {
				Change c = i.next();
				Log.log(4, "  " + c);
			}
	}
	
	public int getSpeed() {
		return speed;
	}
}
