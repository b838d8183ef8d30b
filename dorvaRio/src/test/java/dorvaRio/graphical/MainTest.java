/*
 * Starts the whole application once for the class and drives its Nifty screens from the test
 * thread, queueing each action and each check onto the application's update thread. Helpers poll a
 * condition there every 100 ms until it holds or the wait runs out. The Nifty instance, the Marks
 * node, the Head spatial and its first position are found at start-up and shared by every step,
 * and each step ends back on the start screen that the next one waits for.
 */
package dorvaRio.graphical;

import static org.junit.Assert.assertEquals;

import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.post.SceneProcessor;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;
import com.jme3.math.Vector3f;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.DropDown;
import de.lessvoid.nifty.elements.render.TextRenderer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dorvaRio.algorithm.metroastar.MetroWrapper;
import dorvaRio.data.stops.RottStops;

/**
 * Runs the program as it starts, without the settings dialog, and drives its screens as a user's
 * clicks do. The first search must be the one cancelled, so the steps run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {

    /**
     * Three minutes, used both for each queued task's result and for each polling wait.
     */
    private static final long WAIT_MS = 180000;

    private static Main app;
    private static Nifty nifty;
    private static Node marks;
    private static Spatial head;
    private static Vector3f headStart;

    // jME's task answers null as a time-out, so every task here returns a value
    private static <T> T on(Callable<T> task) throws Exception {
        // The task runs on the application's update thread, the one that may touch the scene and
        // the GUI, while get blocks the test thread for at most WAIT_MS.
        return app.enqueue(task).get(WAIT_MS, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(final Callable<Boolean> condition, String what) throws Exception {
        // The deadline is checked only after a false answer, so a condition that holds at once
        // never sleeps; each check may itself block for up to WAIT_MS.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!on(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    private static void waitForScreen(final String id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nifty.getCurrentScreen() != null && nifty.getCurrentScreen().getScreenId().equals(id);
            }
        }, "screen " + id);
    }

    private static void waitForMarks(final boolean shown) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Shown means Marks holds at least one child and that first child, cast to a Node,
                // has children of its own; hidden means Marks is empty.
                return shown ? marks.getQuantity() > 0 && ((Node) marks.getChild(0)).getQuantity() > 0
                        : marks.getQuantity() == 0;
            }
        }, shown ? "marks" : "no marks");
    }

    private static void waitForHeadAtStart(final boolean atStart) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares exact float coordinates, so the train counts as at start only when put
                // back on the saved first position, not merely near it.
                return head.getLocalTranslation().equals(headStart) == atStart;
            }
        }, atStart ? "the train in its start pose" : "the train under way");
    }

    private static void pick(final String dropDown, final RottStops stop) throws Exception {
        on(new Callable<Boolean>() {
            @Override
            @SuppressWarnings("unchecked")
            public Boolean call() {
                // Items are chosen by index, so this relies on each drop-down listing the stops in
                // RottStops declaration order.
                nifty.getCurrentScreen().findNiftyControl(dropDown, DropDown.class).selectItemByIndex(stop.ordinal());
                return true;
            }
        });
    }

    private static void click(final String button) throws Exception {
        on(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                nifty.getCurrentScreen().findElementById(button).onClickAndReleasePrimaryMouseButton();
                return true;
            }
        });
    }

    private static void travel(RottStops from, RottStops to) throws Exception {
        waitForScreen("start");
        pick("oDropDown", from);
        pick("dDropDown", to);
        click("travelButton");
        waitForScreen("searching");
        // The search counts as begun once the first search mark node has children.
        waitForMarks(true);
    }

    // the button brings back the start screen with the marks gone and the train in its start pose
    private static void backToStart(String button) throws Exception {
        click(button);
        waitForScreen("start");
        waitForMarks(false);
        waitForHeadAtStart(true);
    }

    @BeforeClass
    public static void startTheProgram() throws Exception {
        // start launches the application on its own thread; the task queued below runs only once
        // the app has initialised, so the nodes it looks up exist by then.
        app = new Main();
        AppSettings settings = new AppSettings(true);
        settings.setTitle("Rotterdam Shortcut");
        app.setSettings(settings);
        app.setShowSettings(false);
        app.start();
        on(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nifty is reached through the display processor on the GUI viewport; if several
                // were attached, the last one found wins.
                for (SceneProcessor processor : app.getGuiViewPort().getProcessors()) {
                    if (processor instanceof NiftyJmeDisplay) {
                        nifty = ((NiftyJmeDisplay) processor).getNifty();
                    }
                }
                marks = (Node) app.getRootNode().getChild("Marks");
                head = app.getRootNode().getChild("Head");
                // Cloned so the saved start pose is not the live translation vector that moving
                // the train may change.
                headStart = head.getLocalTranslation().clone();
                return true;
            }
        });
    }

    @AfterClass
    public static void stopTheProgram() {
        app.stop(true);
    }

    @Test
    public void step1PickingStopsPlacesTheArrows() throws Exception {
        waitForScreen("start");
        pick("oDropDown", RottStops.BEURS);
        pick("dDropDown", RottStops.BLAAK);
        // The arrow named arrowB follows the origin drop-down and arrowO the destination, as the
        // asserts below show.
        final Spatial origin = app.getRootNode().getChild("arrowB-geom-0");
        final Spatial destination = app.getRootNode().getChild("arrowO-geom-0");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return origin.getCullHint() == Spatial.CullHint.Dynamic
                        && destination.getCullHint() == Spatial.CullHint.Dynamic;
            }
        }, "both arrows");
        // the stops stand still, so they are read from here
        assertEquals(app.getRootNode().getChild(RottStops.BEURS.toString()).getLocalTranslation(),
                origin.getLocalTranslation());
        assertEquals(app.getRootNode().getChild(RottStops.BLAAK.toString()).getLocalTranslation(),
                destination.getLocalTranslation());

        // Choosing the origin as the destination too must hide the destination arrow but leave the
        // origin arrow in view.
        pick("dDropDown", RottStops.BEURS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return destination.getCullHint() == Spatial.CullHint.Always;
            }
        }, "the destination arrow hidden");
        assertEquals(Spatial.CullHint.Dynamic, origin.getCullHint());
    }

    @Test
    public void step2CancelDuringTheFirstSearch() throws Exception {
        // This long route keeps the first search running while cancel is clicked; its search marks
        // must already be shown when that happens.
        travel(RottStops.DEN_HAAG_CENTRAAL, RottStops.NESSELANDE);
        backToStart("cancelButton");
    }

    @Test
    public void step3RideToTheFoundScreenAndBack() throws Exception {
        travel(RottStops.BEURS, RottStops.LEUVEHAVEN);
        waitForScreen("travelling");
        waitForScreen("found");
        // A fresh wrapper computes the same route to get the minutes that the found screen should
        // print.
        MetroWrapper finder = new MetroWrapper();
        finder.getPath(RottStops.BEURS, RottStops.LEUVEHAVEN);
        String text = on(new Callable<String>() {
            @Override
            public String call() {
                return nifty.getCurrentScreen().findElementById("fo_text").getRenderer(TextRenderer.class)
                        .getOriginalText();
            }
        });
        assertEquals("Finished in " + finder.getLastTravelPathMinsTime() + " mins.", text);
        backToStart("backButton");
    }

    @Test
    public void step4StopDuringARide() throws Exception {
        travel(RottStops.BEURS, RottStops.MELACHTHONWEG);
        waitForScreen("travelling");
        // Waiting for the train to leave its start pose proves the ride has begun before stop is
        // pressed.
        waitForHeadAtStart(false);
        backToStart("stopButton");
    }

    @Test
    public void step5CancelOnceTheRouteIsFoundStartsNoRide() throws Exception {
        travel(RottStops.BEURS, RottStops.BLAAK);
        // the search marks go when the route is found, 0.6 s before the ride would start
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled on the update thread: while marks remain, the search is still running;
                // once they are gone, cancel is clicked within that same check.
                if (marks.getQuantity() > 0) {
                    return false;
                }
                nifty.getCurrentScreen().findElementById("cancelButton").onClickAndReleasePrimaryMouseButton();
                return true;
            }
        }, "the route found");
        waitForScreen("start");
        // Waits 1.5 s, past the moment a ride would have begun, then requires the screen to still
        // be start.
        Thread.sleep(1500);
        assertEquals("start", on(new Callable<String>() {
            @Override
            public String call() {
                return nifty.getCurrentScreen().getScreenId();
            }
        }));
        waitForMarks(false);
        waitForHeadAtStart(true);
    }
}
