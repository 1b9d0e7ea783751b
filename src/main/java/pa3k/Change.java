package pa3k;

import robocode.AdvancedRobot;
import robocode.Rules;

/** 
 * Changes onto states. This is the core of the movement engine: 
 * it works with State to detect when the opponent has a state 
 * change, and predicts when the state change will occur, 
 * and the position the enemy is at in the future. 
 * 
 * A change always has the targetState and a set of ranges, 
 * which determine when a change should be applied.
 * Each Change maintains a likelihood value - the likelihood that 
 * a change occurs when the ranges apply. 
 * 
 * @see State 
 */

class Change {

	/** 
	 * Likelihood of this change. 
	 */
	protected double lkh;
	
	/** 
	 * Negative likelihood for this change. 
	 */
	protected double negLkh;
	
	/** 
	 * Full target state for this change. 
	 */
	protected State newState;
	
	/**
	 * Range for the opponent's last speed change [1.0...n]
	 */
	protected Range lastOpponentSpeedChange;
	
	/**
	 * Range for the opponent's last energy drop [1.0...n]
	 */
	protected Range lastOpponentEnergyDropDelay;
	
	/**
	 * Range for my last hit by [1.0...n]
	 */
	protected Range lastOpponentHitDelay;
		
	/**
	 * Range for my last energy drop [1.0...n]
	 */
	protected Range lastEnergyDropDelay;
	
	/**
	 * Range for the opponent's energy drops [1.0...n]
	 */
	protected Range lastEnergyDrop;
	
	/** 
	 * Flag for changing heading direction. 
	 */
	protected boolean reverseDir;
	
	/**
	 * Only the speed-change range is put here by setValues. Comparison, generalization and
	 * toString walk this array, so setValues must run first, and both changes must have arrays of
	 * the same length.
	 */
	protected Range[] ranges;


	/** 
	 * Initialize a new change, and set the given state as its 
	 * target state. 
	 */
	public Change(State newState) {
		// Starting at 1 gives a new change a nonzero weight in State.advance and keeps the
		// percentage in toString from dividing by zero.
		lkh = 1.0;
		negLkh = 0.0;
		this.newState = newState;
		this.reverseDir = false;
	}
	
	/** 
	 * Check the consistency of the new state with the old state. 
	 * Only drastic deceleratino and moderate acceleration are feasible. 
	 */
	public boolean checkConsitency(State oldState) {
		// Speed may rise by at most 1 and fall by at most 2; an old speed of 4 accepts target
		// speeds 2 to 5.
		int s = oldState.getSpeed(); 
		if (newState.getSpeed() > s + Rules.ACCELERATION) 
			return false; // change not consistent with the old velocity
		if (newState.getSpeed() < s - Rules.DECELERATION)
			return false; // change not consistent with the old velocity
		return true;
	}
	
	/** 
	 * Increase the negative likelihood of this change. 
	 */
	public void increaseNegativeLikelihood() {
		negLkh++;
	}
	
	public boolean isChangingDirection() {
		return reverseDir;
	}

	/** 
	 * Initialize a new direction change, and set the given state as its 
	 * target state. 
	 */
	public Change(State newState, boolean reverseDir) {
		lkh = 1.0;
		negLkh = 0.0;
		this.newState = newState;
		this.reverseDir = reverseDir;
	}

	/** 
	 * Increase the likelihood of this change. 
	 */
	public void increaseLikelihood() {
		lkh++; 
	}

	/**
	 * Check that this change applies with the given conditions. 
	 * Only the opponent's last speed change is tested.
	 */
	public boolean isApplicable(
		long lastOpponentSpeedChange,
		long lastOpponentEnergyDropDelay,
		long lastOpponentHitDelay,
		long lastEnergyDropDelay,
		double lastEnergyDrop
	) {
		// The other arguments are accepted but never tested.
		if (!this.lastOpponentSpeedChange.test(lastOpponentSpeedChange))
			return false; 
		
		return true; 
	}
	
	/**
	 * Probability that a change occurs if the conditions are met. 
	 */
	public double getLikelihood() {
		return lkh; 
	}

	/**
	 * Probability that a change does not occur if the condition 
	 * are met. 
	 */
	public double getNegativeLikelihood() {
		return negLkh; 
	}

	/** 
	 * The full target state for this change. 
	 */
	public State getTargetState() {
		return newState;
	}

	/** 
	 * Set the range for the change. 
	 */
	public void setValues(
		AdvancedRobot robot, 
		Opponent o,
		long now
	) {
		// The speed-change delay is taken at now-1, while the energy-drop delay is taken at now.
		lastOpponentSpeedChange = new Range(
			o.getLastSpeedChange(now-1));
			
		lastOpponentEnergyDropDelay = new Range(
			o.getLastEnergyDrop(now));
			
		lastOpponentHitDelay = new Range(0);

		lastEnergyDropDelay = new Range(0);
		
		lastEnergyDrop = new Range(0);
		
		ranges = new Range[1];
		
		ranges[0] = lastOpponentSpeedChange;
		
	}
		
	/** 
	 * Check if this change is a special case of the given generalChange. 
	 */
	public boolean isSpecialCaseOf(Change generalChange) {
		// Target states are compared by identity, so both changes must point into the same shared
		// state array.
		if (newState != generalChange.newState) return false;
		
		if (reverseDir != generalChange.reverseDir) 
			return false; 
		
		for (int i=0; i<ranges.length; i++) {
			if (!ranges[i].isSpecialCaseOf(generalChange.ranges[i]))
				return false;
		}
	
		return true; 
	
	}
		
	/** 
	 * Compare this change with the given change.
	 */
	public double cmp(Change c) {
		if (newState != c.newState) return 0; 
		
		if (reverseDir != c.reverseDir) 
			return 0; // not same state or direction

		double score = 0;
		for (int i=0; i<ranges.length; i++) {
			score += ranges[i].cmp(c.ranges[i]);
		}
		// Average score per range; with one range this is just that range's score.
		return (score / ranges.length);

	}
	
	/**
	 * Generalize this Change with the given specialChange.
	 */
	public void generalizeWith(Change c) {
		// Counts are summed so the merged change keeps the evidence of both.
		lkh += c.lkh;
		negLkh += c.negLkh;
		for (int i=0; i<ranges.length; i++) {
			ranges[i].generalizeWith(c.ranges[i]);
		}
	}
  
	@Override
	public String toString() {
		String s = "-> " + newState + (reverseDir ? " reverse dir " : "");
		for (int i=0; i<ranges.length; i++) {
			s += " " + ranges[i]; 
		}
		// Percentage of positive outcomes, for example 3 positive and 1 negative gives 75.
		return s + " (" + (100.0 *lkh/(lkh+negLkh)) + ")";
	}	
}
