/*
 * Predicts where the opponent that last hit this robot will be, using a shared table of movement
 * states. Each turn, turn() first updates the current state from the observed velocity, through
 * the State and Change objects. It then drops simulations that no longer match that state and
 * draws the predicted position of each one that remains. Finally it starts new Simulation runs
 * from the latest observation. simulatePosition() reads the positions from whatever simulations
 * are live after the last turn() call.
 */
package pa3k;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import robocode.AdvancedRobot;
import robocode.KeyEvent;
import robocode.Rules;

public class MonteCarlo extends RobotModule {
    protected Tracking tracking;
    protected Opponent target;

    /**
     * Static, so every MonteCarlo instance shares these states and the changes they learn; it is
     * filled only once.
     */
    protected static State[] states = null;
    protected State currentState;

    protected double lastVelocity;

    protected List<Simulation> simulations;

    public MonteCarlo(AdvancedRobot robot, Tracking tracking) {
        super(robot);
        this.tracking = tracking;
        lastVelocity = 0;

        if (states == null) {
            states = new State[16];
            for (int i = 0; i < 8; i++)
                states[i] = new StateMomentumDirectionKeep(i, false);
            // Indices 8 to 15 hold the states built with true, for arguments 1 to 8.
            for (int i = 1; i <= 8; i++)
                states[7 + i] = new StateMomentumDirectionKeep(i, true);
        }
        currentState = states[0];
        simulations = new LinkedList<Simulation>();
    }

    public void init() {
    }

    public void turn() {
        target = tracking.getLastHitBy();
        if (target == null)
            return;
        boolean directionChange = false;
        try {
            double v = target.getLastVelocity();
            // Only a sign flip counts as a direction change.
            directionChange = (lastVelocity > 0 && v < 0) || (lastVelocity < 0 && v > 0);

            // A zero velocity is not stored, so a stop does not hide a reversal. For example,
            // after 8 the stored value stays 8 through a 0, and a later -2 is still reported as a
            // direction change.
            if (v != 0)
                lastVelocity = v;

            long now = robot.getTime();
            Change c = currentState.amIStillHere(robot, target, now, states, directionChange);
            if (c != null) {
                // The change is removed from the old state's list before currentState is
                // reassigned. The transition itself is still taken.
                if (!c.checkConsitency(currentState)) {
                    Log.log(2, "Insistent change: " + c);
                    currentState.deleteChange(c);
                }
                currentState = c.getTargetState();
                c.increaseLikelihood();
            } else {
                // No transition was seen this tick, so each change of the current state that
                // matches these delays gets a negative count.
                long lastOpponentSpeedChange = target.getLastSpeedChange(now - 1);

                long lastOpponentEnergyDropDelay = target.getLastEnergyDrop(now - 1);

                long lastOpponentHitDelay = 0;

                long lastEnergyDropDelay = 0;

                double lastEnergyDrop = 0;

                currentState.increaseNoChangeLikelihood(
                    lastOpponentSpeedChange,
                    lastOpponentEnergyDropDelay,
                    lastOpponentHitDelay,
                    lastEnergyDropDelay,
                    lastEnergyDrop);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This trips only when assertions are enabled; otherwise the turn goes on to the
            // simulation step.
            assert false;
        }

        long now = robot.getTime();
        Position my = new Position(robot);
        for (Iterator<Simulation> i = simulations.iterator(); i.hasNext();) {
            Simulation s = i.next();
            // A simulation is dropped once it is more than five ticks old or its path disagrees
            // with the observed state or direction flag.
            if (!s.isStillValid(now, currentState, directionChange)) {
                i.remove();
                continue;
            }

            Position p = s.expectedPosition(
                states,
                now,
                Rules.getBulletSpeed(1.8),
                my,
                target);
            Log.paintFilledCircle(3, p, 9, new Color(0, 255, 0, 30), 0);
        }

        // At most three simulations are added per turn, and none once ten exist. With eight, k
        // runs over 8 and 9, so two are added.
        for (int k = simulations.size(), m = 0; k < 10 && m < 3; k++, m++) {
            Simulation sim =
                new Simulation(
                    states,
                    currentState,
                    now,
                    Rules.getBulletSpeed(1.8),
                    my,
                    target);
            simulations.add(sim);
        }

        if (now % 20 == 0)
            dumpData();

    }

    public void dumpData() {
        for (State s : states) {
            Log.log(4, s + ":");
            s.dumpChanges();
        }
    }

    public void onOkey(KeyEvent e) {
        dumpData();
    }

    public Position[] simulatePosition(double bulletSpeed, Position my) {
        Position[] result = new Position[simulations.size()];
        long now = robot.getTime();
        Iterator<Simulation> it = simulations.iterator();
        // Predicts for the next tick; result has one entry per simulation, in list order.
        for (int i = 0; i < result.length; i++) {
            result[i] =
                it.next().expectedPosition(
                    states,
                    now + 1,
                    bulletSpeed,
                    my,
                    target);
        }
        return result;
    }

}
