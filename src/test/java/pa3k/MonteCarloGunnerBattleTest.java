/*
 * Runs a three-round battle of the robot against sample.Walls on an 800 by 600 field, watched by a
 * battle listener. Each turn the listener appends the console output of every robot whose name
 * starts with "pa3k.", and at the end it keeps that robot's bullet damage, so the asserts check
 * that text and that number.
 */
package pa3k;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * The robot as Robocode loads it from the home that the build lays out, against sample.Walls.
 */
public class MonteCarloGunnerBattleTest {

	@Test
	public void learnsDumpsAndHits() {
		StringBuilder console = new StringBuilder();
		// A one-element array, because the listener's methods can only capture effectively final
		// locals; they write the damage into it.
		double[] bulletDamage = new double[1];
		RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot r : e.getTurnSnapshot().getRobots())
					if (r.getName().startsWith("pa3k."))
						console.append(r.getOutputStreamSnapshot());
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				for (BattleResults r : e.getSortedResults())
					if (r.getTeamLeaderName().startsWith("pa3k."))
						bulletDamage[0] = r.getBulletDamage();
			}
		});
		// Passing true waits until the battle is over, so both values are filled before the
		// asserts.
		engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
			engine.getLocalRepository("pa3k.MonteCarloGunner*,sample.Walls")), true);
		engine.close();
		// A dumped state ("speed 0:") followed by one of its learned changes ("  -> speed 1 ...").
		assertTrue("dump of learned changes", console.toString().contains(":\n  -> "));
		assertFalse("exception", console.toString().contains("Exception"));
		assertTrue("bullet damage", bulletDamage[0] > 0);
	}
}
