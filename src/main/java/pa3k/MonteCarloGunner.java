package pa3k;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.KeyPressedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * The robot: tracks the opponents, learns how the one that hit us moves, and fires at the
 * positions that MonteCarlo predicts for it. It does not move.
 */
public class MonteCarloGunner extends AdvancedRobot {
    protected Tracking tracking;
    protected MonteCarlo monteCarlo;

    public void run() {
        Log.setRobot(this);
        tracking = new Tracking(this);
        monteCarlo = new MonteCarlo(this, tracking);
        tracking.init();
        monteCarlo.init();
        setAdjustRadarForGunTurn(true);
        while (true) {
            if (getRadarTurnRemainingRadians() == 0)
                setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
            tracking.turn();
            monteCarlo.turn();
            aim();
            execute();
        }
    }

    /**
     * Turns the gun to the mean of the predicted positions and fires when the gun is cool.
     */
    protected void aim() {
        Position my = new Position(this);
        Position[] predictions = monteCarlo.simulatePosition(Rules.getBulletSpeed(1.8), my);
        if (predictions.length == 0)
            return;
        double x = 0, y = 0;
        for (Position p : predictions) {
            x += p.x / predictions.length;
            y += p.y / predictions.length;
        }
        setTurnGunRightRadians(Utils.normalRelativeAngle(
            Math.atan2(x - my.x, y - my.y) - getGunHeadingRadians()));
        if (getGunHeat() == 0)
            setFire(1.8);
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        tracking.onScannedRobot(e);
        // Turning the radar past the opponent keeps it scanned every tick.
        setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(
            getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians()));
    }

    public void onHitByBullet(HitByBulletEvent e) {
        tracking.onHitByBullet(e);
    }

    public void onKeyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyChar() == 'o')
            monteCarlo.onOkey(new KeyPressedEvent(e));
    }
}
