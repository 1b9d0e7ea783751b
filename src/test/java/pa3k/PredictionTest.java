/*
 * Unit tests of Opponent's tick counts, a State's learned changes and their random draw, the
 * target state amIStillHere picks, and Simulation's expected position. Scans go through Tracking
 * with a stub robot at the origin facing north, so every scanned opponent sits at (100, 0) and
 * only time, velocity and energy vary.
 */
package pa3k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class PredictionTest {

	/** Stands still at the origin, facing north, and writes to the test's output. */
	static class Robot extends AdvancedRobot {
		/**
		 * No battle calls Log.setRobot here, so Log's output is pointed at standard output.
		 */
		Robot() { Log.out = System.out; }
		public double getX() { return 0; }
		public double getY() { return 0; }
		public double getHeadingRadians() { return 0; }
	}

	/**
	 * JUnit makes a new instance for each test, so each test starts with no opponents.
	 */
	Tracking tracking = new Tracking(new Robot());

	/** Scans opponent "o" at tick time, 100 east of us, heading north. */
	Opponent scan(long time, double velocity, double energy) {
		ScannedRobotEvent e = new ScannedRobotEvent("o", energy, Math.PI / 2, 100, 0, velocity, false);
		e.setTime(time);
		tracking.onScannedRobot(e);
		return tracking.opponents.get("o");
	}

	/** A change to target whose speed-change range holds delay alone. */
	Change change(State target, long delay) {
		Change c = new Change(target, false);
		// An opponent scanned once, at tick 0, has kept its speed for delay ticks at tick delay.
		c.setValues(null, new PredictionTest().scan(0, 0, 100), delay + 1);
		return c;
	}

	@Test
	public void opponentCountsTicksSinceSpeedChangeAndEnergyDrop() {
		scan(10, 2, 100);
		// Velocity -2 keeps speed 2, so no speed change is counted until tick 12.
		scan(11, -2, 100);
		scan(12, 3, 98);
		scan(13, 3.2, 98);
		Opponent o = scan(15, 3, 98);
		assertEquals(1, o.getLastSpeedChange(11));
		assertEquals(0, o.getLastSpeedChange(12));
		// Tick 14 has no scan, so tick 13's answers: 14 - 12 = 2.
		assertEquals(2, o.getLastSpeedChange(14));
		assertEquals(3, o.getLastSpeedChange(15));
		assertEquals(1, o.getLastEnergyDrop(11));
		assertEquals(3, o.getLastEnergyDrop(15));
	}

	@Test
	public void checkChangesReturnsExistingAddsNewAndMergesMostAlike() {
		State s = new StateMomentumDirectionKeep(0, false);
		State a = new StateMomentumDirectionKeep(1, false);
		Change c1 = change(a, 5);
		assertSame(c1, s.checkChanges(c1));
		assertSame(c1, s.checkChanges(change(a, 5)));
		Change c3 = change(a, 20);
		assertSame(c3, s.checkChanges(c3));
		// Range 7 is nearer c1's 5 than c3's 20 (cmp gives 1/5 against 1/27); the asserts expect
		// it merged into c1: still two changes, c1 covering 6 and counting 2.
		s.checkChanges(change(a, 7));
		assertEquals(Arrays.asList(c1, c3), s.changes);
		assertTrue(c1.isApplicable(6, 0, 0, 0, 0));
		assertEquals(2.0, c1.getLikelihood(), 0);
	}

	@Test
	public void advanceDrawsChangesAndNoChangeByTheirLikelihoods() {
		State s = new StateMomentumDirectionKeep(0, false);
		Change c = s.checkChanges(change(new StateMomentumDirectionKeep(1, false), 5));
		// With one negative count the asserts expect c drawn about half the time; the 50 to 150
		// band leaves room for chance.
		c.increaseNegativeLikelihood();
		int drawn = 0;
		for (int i = 0; i < 200; i++)
			if (s.advance(null, 5, 0, 0, 0, 0) == c)
				drawn++;
		assertTrue(drawn > 50 && drawn < 150);
		assertNull(s.advance(null, 6, 0, 0, 0, 0));
	}

	@Test
	public void amIStillHerePicksTheTargetStateBySpeedAndDirection() throws Exception {
		new MonteCarlo(new Robot(), tracking);
		State[] states = MonteCarlo.states;
		// 3.4 rounds to the state's own speed 3, so no change; -4.6 gives 5, and 8 without
		// reversal maps to 15.
		assertNull(states[3].amIStillHere(null, scan(1, 3.4, 100), 1, states, false));
		assertSame(states[5], states[3].amIStillHere(null, scan(2, -4.6, 100), 2, states, false).getTargetState());
		assertSame(states[15], states[7].amIStillHere(null, scan(3, 8, 100), 3, states, false).getTargetState());
		assertSame(states[12], states[5].amIStillHere(null, scan(4, -5, 100), 4, states, true).getTargetState());
		assertSame(states[0], states[8].amIStillHere(null, scan(5, 0, 100), 5, states, true).getTargetState());
	}

	@Test
	public void simulationExpectsStraightLineWhereTheBulletMeetsIt() {
		scan(0, 5, 100);
		Opponent o = scan(1, 5, 100);
		State[] states = { new StateMomentumDirectionKeep(5, false) };
		Position my = new Position(new Robot());
		Simulation sim = new Simulation(states, states[0], 1, 14.6, my, o);
		// Bullet travels 14.6 a tick from the origin; the opponent goes north from (100, 0) at 5.
		Position p = sim.expectedPosition(states, 1, 14.6, my, o);
		// Heading north keeps x at 100; y = 35 is seven ticks at speed 5.
		assertEquals(100, p.x, 1e-9);
		assertEquals(35, p.y, 1e-9);
	}
}
