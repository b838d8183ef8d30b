/*
 * Drives SteerBrain without a running application: a bare SimpleApplication, stop nodes placed by
 * hand, and a head with two wagons under one root. Frames are stepped by calling checkChanges at
 * 60 a second. Each test starts from the same five-step ride, and a listener records, for every
 * report, the stops passed so far.
 */
package dorvaRio.graphical.steer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jme3.app.SimpleApplication;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottLines;
import dorvaRio.data.stops.RottStops;

public class SteerBrainTest {

    /**
     * One frame at 60 frames a second.
     */
    private static final float TPF = 1f / 60f;

    /**
     * Indexed by stop ordinal, as SteerBrain is handed it; only four stops are given a position,
     * and the rest stay at the origin.
     */
    private final Spatial[] stops = new Spatial[RottStops.values().length];
    private final Node root = new Node("Toys");
    private final Spatial head = new Node("Head");
    private final Spatial[] wagons = {new Node("Wagon1"), new Node("Wagon2")};
    /**
     * One radian about the vertical axis, a rotation other than identity, so a reset that left the
     * identity rotation would fail the pose checks.
     */
    private final Quaternion startRotation = new Quaternion().fromAngleAxis(1f, Vector3f.UNIT_Y);
    /**
     * Each entry is one listener report: the stops of every path step passed so far, in order.
     */
    private final List<List<RottStops>> heard = new ArrayList<>();
    private SteerBrain brain;

    @Before
    public void setUp() {
        for (RottStops stop : RottStops.values()) {
            stops[stop.ordinal()] = new Node(stop.toString());
        }
        // an L of stops 1.5 apart, the train standing aside
        stops[RottStops.BEURS.ordinal()].setLocalTranslation(0, 0, 0);
        stops[RottStops.STADHUIS.ordinal()].setLocalTranslation(1.5f, 0, 0);
        stops[RottStops.ROTTERDAM_CENTRAAL.ordinal()].setLocalTranslation(3f, 0, 0);
        stops[RottStops.BLIJDORP.ordinal()].setLocalTranslation(3f, 0, -1.5f);
        head.setLocalTranslation(5f, 0, 5f);
        wagons[0].setLocalTranslation(4.7f, 0, 5f);
        wagons[1].setLocalTranslation(4.4f, 0, 5f);
        for (Spatial toy : new Spatial[]{head, wagons[0], wagons[1]}) {
            toy.setLocalRotation(startRotation);
            root.attachChild(toy);
        }
        // Never started; it serves only as the application that SteerBrain is built with.
        SimpleApplication app = new SimpleApplication() {
            @Override
            public void simpleInitApp() {
            }
        };
        brain = new SteerBrain(app, root, stops, head, wagons);
        brain.registerListener(new SteerChangesListener() {
            @Override
            public void onPathStepPassedThrough(List<PathStep> currentPassed) {
                List<RottStops> passed = new ArrayList<>();
                for (PathStep step : currentPassed) {
                    passed.add(step.getStop());
                }
                heard.add(passed);
            }
        });
        // the change of line at Rotterdam Centraal is one stop for the train
        brain.doBrainedTravel(Arrays.asList(new PathStep(RottStops.BEURS, RottLines.D),
                new PathStep(RottStops.STADHUIS, RottLines.D), new PathStep(RottStops.ROTTERDAM_CENTRAAL, RottLines.D),
                new PathStep(RottStops.ROTTERDAM_CENTRAAL, RottLines.E), new PathStep(RottStops.BLIJDORP, RottLines.E)),
                TPF);
    }

    /**
     * Exact equality: the reset must put back these very values, not positions reached by
     * steering.
     */
    private void assertInStartPose() {
        assertEquals(new Vector3f(5f, 0, 5f), head.getLocalTranslation());
        assertEquals(new Vector3f(4.7f, 0, 5f), wagons[0].getLocalTranslation());
        assertEquals(new Vector3f(4.4f, 0, 5f), wagons[1].getLocalTranslation());
        assertEquals(startRotation, head.getLocalRotation());
        assertEquals(startRotation, wagons[1].getLocalRotation());
    }

    // at most a minute of frames, until the last report holds all the stops
    private void rideUntilHeard(List<RottStops> all) {
        // Stops at the first frame whose last report equals the whole list, or after 3600 frames,
        // so a ride that never ends fails on the asserts instead of hanging.
        for (int frame = 0; frame < 60 * 60 && (heard.isEmpty() || !heard.get(heard.size() - 1).equals(all)); frame++) {
            brain.checkChanges(TPF);
        }
    }

    @Test
    public void rideReportsEachStopInOrderThenResetsTheTrain() {
        List<RottStops> all = Arrays.asList(RottStops.BEURS, RottStops.STADHUIS, RottStops.ROTTERDAM_CENTRAAL,
                RottStops.BLIJDORP);
        rideUntilHeard(all);
        assertEquals(all, heard.get(heard.size() - 1));
        // the stops passed on the way come one by one, before the end reports the rest
        assertTrue(heard.size() >= 2);
        assertEquals(all.subList(0, 1), heard.get(0));
        // The ride counts as arrived once the head is within 0.34 of the last stop's position.
        assertTrue(head.getLocalTranslation().distance(stops[RottStops.BLIJDORP.ordinal()].getLocalTranslation()) < 0.34f);

        // 1.5 s after the end the train stands where it started
        for (float time = 0; time < 1.6f; time += TPF) {
            brain.checkChanges(TPF);
        }
        assertInStartPose();
    }

    @Test
    public void roundTripAndOneStopPathsRideToTheirEnd() {
        // back to the start: the head stands at the last stop before it has gone anywhere
        brain.doBrainedTravel(Arrays.asList(new PathStep(RottStops.BEURS, RottLines.D),
                new PathStep(RottStops.STADHUIS, RottLines.D), new PathStep(RottStops.BEURS, RottLines.D)), TPF);
        // Beurs appears twice, as origin and destination, so the expected final report holds it
        // twice.
        List<RottStops> all = Arrays.asList(RottStops.BEURS, RottStops.STADHUIS, RottStops.BEURS);
        rideUntilHeard(all);
        assertEquals(all.subList(0, 1), heard.get(0));
        assertEquals(all, heard.get(heard.size() - 1));

        // a change of line at one stop leaves one point to ride to
        heard.clear();
        brain.doBrainedTravel(Arrays.asList(new PathStep(RottStops.ROTTERDAM_CENTRAAL, RottLines.D),
                new PathStep(RottStops.ROTTERDAM_CENTRAAL, RottLines.E)), TPF);
        // One frame is enough: the single report already holds the stop, and no further report
        // follows in that frame.
        brain.checkChanges(TPF);
        assertEquals(Arrays.asList(Arrays.asList(RottStops.ROTTERDAM_CENTRAAL)), heard);
    }

    @Test
    public void stopAndResetMidRidePutsTheTrainBackToStay() {
        // Ninety frames is a second and a half of riding, far enough for the head to have left
        // Beurs by more than 0.3.
        for (int frame = 0; frame < 90; frame++) {
            brain.checkChanges(TPF);
        }
        assertTrue(head.getLocalTranslation().distance(stops[RottStops.BEURS.ordinal()].getLocalTranslation()) > 0.3f);
        // stopAndReset must restore the start pose at once, with no frame stepped in between.
        brain.stopAndReset();
        assertInStartPose();
        // A further second of frames must not start the ride again.
        for (int frame = 0; frame < 60; frame++) {
            brain.checkChanges(TPF);
        }
        assertInStartPose();
    }
}
