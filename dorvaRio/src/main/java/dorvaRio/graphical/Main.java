/*
 * Runs the 3D metro viewer. On init it loads the scene, sorts the stop objects, sets up lighting
 * effects, the camera and the GUI, and builds the arrows, the marker attacher and the steering.
 * travel() starts a background thread that runs the path finder; that thread's open and closed
 * list callbacks feed MarkerAttacher and pause between updates. On the render thread, simpleUpdate
 * polls SharedStatus and the attacher's id to swap the marks node, then opens the travelling
 * screen and drives SteerBrain. SteerBrain reports passed steps back through
 * onPathStepPassedThrough, and stropTravelProcess stops the thread with a flag plus join before
 * returning to the start screen.
 */
package dorvaRio.graphical;

import com.jme3.app.SimpleApplication;
import com.jme3.app.StatsAppState;
import com.jme3.audio.AudioNode;
import com.jme3.audio.AudioSource;
import com.jme3.light.DirectionalLight;
import com.jme3.light.Light;
import com.jme3.light.LightList;
import com.jme3.math.Vector3f;
import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.ssao.SSAOFilter;
import com.jme3.renderer.RenderManager;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.shadow.DirectionalLightShadowFilter;
import com.jme3.shadow.DirectionalLightShadowRenderer;
import com.jme3.system.AppSettings;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.screen.ScreenController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import dorvaRio.algorithm.AStarFinder;
import dorvaRio.algorithm.AStarInformListener;
import dorvaRio.algorithm.metroastar.MetroWrapper;
import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottStops;
import dorvaRio.data.stops.StopsComparator;
import dorvaRio.graphical.screens.FoundScreen;
import dorvaRio.graphical.screens.SearchingScreen;
import dorvaRio.graphical.screens.StartScreen;
import dorvaRio.graphical.screens.TravellingScreen;
import dorvaRio.graphical.steer.SteerBrain;
import dorvaRio.graphical.steer.SteerChangesListener;

/**
 * Main class containing the application logic including the launching procedure
 *
 */
public class Main extends SimpleApplication implements DoesUserInteraction, SteerChangesListener {

    // path to gui definitions
    public static final String INPUT_GUI_XML_PATH = "Interface/inputGUI.xml";
    public static final String SEARCHING_XML_PATH = "Interface/searching.xml";
    public static final String TRAVELLING_XML_PATH = "Interface/travelling.xml";
    public static final String FOUND_XML_PATH = "Interface/found.xml";

    // size of shadowmap for shadow rendering
    public static final int SHADOWMAP_SIZE = 2048;
    // amount of millis between waiting for a preview of path progres
    public static final int LIST_UPDATE_WAIT_MS = 200;

    /**
     * the main method
     *
     * @param args
     */
    public static void main(String[] args) {
        Main app = new Main();
        // AppSettings(true) starts from the engine defaults, so only the frame cap and the window
        // title differ from them.
        AppSettings settings = new AppSettings(true);

        settings.setFrameRate(120);
        settings.setTitle("Rotterdam Shortcut");
        app.setSettings(settings);
        app.start();
    }

    // references to stops
    private Spatial[] stops = new Spatial[RottStops.values().length];
    // references to indicators
    private ArrowIndicators indicators;
    // references to marks for path markers
    private Node marks;

    /**
     * Used by TravelInformerThread to run searches and by the render side to read the last route's
     * minutes for the found screen.
     */
    private AStarFinder pathFinder;
    /**
     * Filled with markers by both the search thread and onPathStepPassedThrough, and read by
     * simpleUpdate; its published node and id are exchanged under its synchronized accessors.
     */
    private MarkerAttacher attacher;
    private Nifty nifty;
    private SteerBrain steer;

    // has the application been initialized?
    private boolean initialized = false;

    // the audio to loop in background
    private AudioNode music;

    /**
     * launches the sound loop
     */
    private void makeMusicHappen() {
        // The third argument loads the file as a stream and no looping is set, so simpleUpdate
        // restarts playback whenever the status reaches Stopped. Non-positional, so it sounds the
        // same from any camera position.
        music = new AudioNode(assetManager, "Sounds/Music/bensound-happiness.ogg", true);
        music.setPositional(false);
        music.setDirectional(false);
        music.play();
    }

    @Override
    public void simpleInitApp() {
        // Must run before the first simpleUpdate, which reads music's status every frame.
        makeMusicHappen();
        // create the pathfinder object
        pathFinder = new MetroWrapper();

        Node scene = (Node) assetManager.loadModel("Scenes/table_scene.j3o");
        // get references to marks
        marks = ((Node) scene.getChild("Marks"));

        // get the positions objects holding location information
        Node stopsPosHolder = (Node) scene.getChild("PosLocations");
        // getChildren is the node's own list, so it is copied before sorting to leave the scene
        // graph's child order untouched. The copy is written into the array sized to the RottStops
        // count, and every later stops[x.ordinal()] lookup relies on the i-th sorted object being
        // the stop with ordinal i.
        List<Spatial> stopsList = stopsPosHolder.getChildren();

        // put stops into array of stop nodes
        List<Spatial> editableTempList = new ArrayList<Spatial>(stopsList);
        // sort them by their names
        Collections.sort(editableTempList, new StopsComparator());
        // output them in the collection
        stops = editableTempList.toArray(stops);

        // reference to directional light
        LightList lightL = scene.getLocalLightList();
        // The loop keeps the last directional light on the scene root; if there is none this stays
        // null and is passed to both shadow setups.
        DirectionalLight dirLight = null;
        // get the last directional light in the scene
        for (int i = 0; i < lightL.size(); i++) {
            Light aux = lightL.get(i);
            if (aux instanceof DirectionalLight) {
                dirLight = (DirectionalLight) aux;
            }
        }

        // set up shadows
        DirectionalLightShadowRenderer dlsr = new DirectionalLightShadowRenderer(assetManager, SHADOWMAP_SIZE, 3);
        dlsr.setLight(dirLight);
        viewPort.addProcessor(dlsr);

        // Same map size and 3 splits as the renderer above, added as a filter in its own post
        // processor.
        DirectionalLightShadowFilter dlsf = new DirectionalLightShadowFilter(assetManager, SHADOWMAP_SIZE, 3);
        dlsf.setLight(dirLight);
        dlsf.setEnabled(true);
        FilterPostProcessor fppDL = new FilterPostProcessor(assetManager);
        fppDL.addFilter(dlsf);
        viewPort.addProcessor(fppDL);

        // set ssao filter and its settings
        FilterPostProcessor fppAO = new FilterPostProcessor(assetManager);
        SSAOFilter ssaoFilter = new SSAOFilter(8.94f, 5f, 0.25f, 0.2f);
        fppAO.addFilter(ssaoFilter);
        viewPort.addProcessor(fppAO);

        // set camera speed and initial orientation
        flyCam.setMoveSpeed(20f);
        // The camera starts at the CameraInitPos object and faces the first wagon with Y as up.
        cam.setLocation(scene.getChild("CameraInitPos").getWorldTranslation());
        cam.lookAt(scene.getChild("Wagon1").getWorldTranslation(), Vector3f.UNIT_Y);

        // set the gui
        NiftyJmeDisplay niftyDisplay = new NiftyJmeDisplay(assetManager, inputManager, audioRenderer, guiViewPort);
        nifty = niftyDisplay.getNifty();
        // Each screen change in this class reloads an XML file with a fresh controller bound to
        // this app; the start screen comes first.
        nifty.fromXml(INPUT_GUI_XML_PATH, "start", new ScreenController[]{new StartScreen(this)});
        guiViewPort.addProcessor(niftyDisplay);

        // enable drag to rotate
        flyCam.setDragToRotate(true);

        // disable fps counter and stats
        getStateManager().getState(StatsAppState.class).setDisplayFps(false);
        getStateManager().getState(StatsAppState.class).setDisplayStatView(false);

        // create indicators
        indicators = new ArrowIndicators(scene);
        // create marker attacher
        attacher = new MarkerAttacher(stops, assetManager);

        // attach the scene to render
        rootNode.attachChild(scene);
        // the head of the toy train
        Spatial head = scene.getChild("Head");
        // the references to the wagons positions
        Spatial[] wagons = {scene.getChild("Wagon1"), scene.getChild("Wagon2")};
        // the brain to steer the toy
        steer = new SteerBrain(this, (Node) scene.getChild("Toys"), stops, head, wagons);
        // register to the brain changes
        steer.registerListener(this);

        // mark application as initialized
        initialized = true;
    }

    /**
     * the class definition to hold the shared status states of the algorithm
     */
    private static class SharedStatus {

        // the states of the traveling
        enum TravellingStatus {
            /**
             * JUST_STARTED_TRAVELLING is set by the search thread and consumed by simpleUpdate,
             * which does the one-time setup and then moves to TRAVELLING.
             */
            NOT_TRAVELLING, JUST_STARTED_TRAVELLING, TRAVELLING;
        }
        // is current path being processed?
        private boolean processing = false;
        // information about changes of attaches
        private MarkerAttacher.Attach currentAttach = null;
        // is algorithm waiting to travel
        private boolean waitingToTravel = false;
        // are we travelling?
        private TravellingStatus travelling = TravellingStatus.NOT_TRAVELLING;
        // the path to travel
        private List<PathStep> currentPath = null;

        /**
         * Each accessor locks only for its own field, so a sequence of calls in simpleUpdate sees
         * each value as it was at that call.
         */
        synchronized boolean getWaitingToTravel() {
            return waitingToTravel;
        }

        synchronized void setWaitingToTravel(boolean waitingToTravel) {
            this.waitingToTravel = waitingToTravel;
        }

        synchronized boolean getProcessing() {
            return processing;
        }

        synchronized void setProcessing(boolean processing) {
            this.processing = processing;
        }

        synchronized MarkerAttacher.Attach getCurrentAttach() {
            return currentAttach;
        }

        synchronized void setCurrentAttach(MarkerAttacher.Attach currentAttach) {
            this.currentAttach = currentAttach;
        }

        synchronized TravellingStatus getTravelling() {
            return travelling;
        }

        synchronized void setTravelling(TravellingStatus travelling) {
            this.travelling = travelling;
        }

        synchronized List<PathStep> getCurrentPath() {
            return currentPath;
        }

        synchronized void setCurrentPath(List<PathStep> currentPath) {
            this.currentPath = currentPath;
        }
    }
    // the instance of the shared status to use
    private SharedStatus sharedStatus = new SharedStatus();

    @Override
    public void simpleUpdate(float tpf) {

        // Restarts the background track once a play-through ends, because the node is not set to
        // loop.
        if (music.getStatus().equals(AudioSource.Status.Stopped)) {
            makeMusicHappen();
        }

        // get if processing
        boolean processing = sharedStatus.getProcessing();
        // get reference to the current attach
        MarkerAttacher.Attach oldA = sharedStatus.getCurrentAttach();

        // if currently processing
        if (processing) {
            // attach new attaches to the screen if available
            MarkerAttacher.Attach attach = attacher.getCurrentAttached();
            // Swaps only when a node has been published and its id differs from the one last
            // shown. Ids rise by one per makeAttach, so oldA at MIN_VALUE+3 and a current id of
            // MIN_VALUE+4 means a new snapshot. A null oldA, as at the start of a search, accepts
            // any published node.
            if (attach.currentAttachNode != null && (oldA == null || attach.currentAttachId != oldA.currentAttachId)) {
                // children of marks node to see number od marks
                List<Spatial> children = marks.getChildren();
                // remove previous marks if there are any
                if (children.size() > 0) {
                    // marks holds at most the one latest snapshot node, so removing index 0 clears
                    // the previous snapshot before the new one is added.
                    children.remove(0);
                }
                // add new marks
                marks.attachChild(attach.currentAttachNode);
                // mark this last nod eproperly
                sharedStatus.setCurrentAttach(attach);
            }
            // if not processing
        } else if (!processing && oldA != null) {
            // if there was something there, remove old marks
            removeMarks();
            // Clearing the remembered attach makes the next search's first snapshot count as new.
            sharedStatus.setCurrentAttach(null);
        }

        // if just started travelling
        if (sharedStatus.getTravelling().equals(SharedStatus.TravellingStatus.JUST_STARTED_TRAVELLING)) {
            // visualise it
            nifty.fromXml(TRAVELLING_XML_PATH, "travelling", new ScreenController[]{new TravellingScreen(this)});
            // Both arrows are hidden for the ride; showFrom and showTo bring them back when a stop
            // is chosen again.
            indicators.hideDestnationArrow();
            indicators.hideOriginArrow();
            // Hands the found path to the steering once; the state moves to TRAVELLING right
            // after, so later frames only advance the animation.
            steer.doBrainedTravel(sharedStatus.getCurrentPath(), tpf);
            // mark as travelling finally
            sharedStatus.setTravelling(SharedStatus.TravellingStatus.TRAVELLING);
        } else if (sharedStatus.getTravelling().equals(SharedStatus.TravellingStatus.TRAVELLING)) {
            // update the travel animation if travelling
            updateTravelAnimation(tpf);
        } else if (sharedStatus.getCurrentPath() != null && !sharedStatus.getWaitingToTravel()) {
            // else reset travelling if wasnt travelling before
            removeMarks();
            // Reached when a path is kept but no ride is running and no ride is pending, for
            // example after stropTravelProcess has set NOT_TRAVELLING mid-ride. The next frame
            // removes the route marks and drops the path.
            sharedStatus.setCurrentPath(null);
        }
    }

    /**
     * removes marks from the scene
     */
    private void removeMarks() {
        // Under the one-snapshot rule for marks, removing the first child clears every marker at
        // once.
        List<Spatial> children = marks.getChildren();
        if (children.size() > 0) {
            children.remove(0);
        }
    }

    @Override
    public void simpleRender(RenderManager rm) {
        // no op
    }

    // flag to send signal to stop the thread from the outside
    private boolean wait = true;
    /**
     * Replaced on each travel() call; checkAndStopTravelThread signals and joins only the most
     * recent one.
     */
    private TravelInformerThread travelThread;

    /**
     * The thread class informing about the process of algorithm running
     */
    private class TravelInformerThread extends Thread implements AStarInformListener {

        private RottStops from;
        private RottStops to;

        TravelInformerThread(RottStops from, RottStops to) {
            this.from = from;
            this.to = to;
            // Resets the shared stop flag for each new thread, so a flag cleared to stop an
            // earlier search does not silence this one's updates.
            Main.this.wait = true;
        }

        /**
         * getPath blocks this thread for the whole search. Listeners are cleared first so only
         * this thread receives the list updates.
         */
        @Override
        public void run() {
            // clear finder
            pathFinder.clearListeners();
            // register to finder
            pathFinder.registerListener(this);
            // get path
            sharedStatus.setCurrentPath(pathFinder.getPath(from, to));
            // Set before processing drops to false. Otherwise the render thread's reset branch
            // could clear currentPath during the pause below. When no path is found, this stays
            // true and travelling stays NOT_TRAVELLING, so no ride starts.
            sharedStatus.setWaitingToTravel(true);
            // no longer processing
            sharedStatus.setProcessing(false);
            // if something was found
            if (sharedStatus.getCurrentPath() != null) {
                // wait for tasks to execute
                try {
                    // During this pause the render thread sees processing false with a remembered
                    // attach and removes the search marks before the travel screen appears.
                    Thread.sleep(600);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
                // signal travel start, unless stropTravelProcess cancelled the search during the
                // pause
                if (getWait()) {
                    sharedStatus.setTravelling(SharedStatus.TravellingStatus.JUST_STARTED_TRAVELLING);
                }
                // Cleared only after the state switch, so there is no frame where a waiting path
                // is neither pending nor travelling; a cancelled path is then dropped by
                // simpleUpdate.
                sharedStatus.setWaitingToTravel(false);
            }

        }

        // send thread finish signal
        public synchronized void justFinish() {
            // Once false, both list callbacks return at once without attaching or sleeping. The
            // rest of the search then runs without pauses and join returns sooner.
            Main.this.wait = false;
        }

        private synchronized boolean getWait() {
            return Main.this.wait;
        }
        // temporary open and closed lists
        private List<PathStep> currentOpenList = null;
        private List<PathStep> currentClosedList = null;

        @Override
        public void informActualOpenList(List<PathStep> openList) {
            // Each update stores the newest list, rebuilds markers from both stored lists and then
            // sleeps LIST_UPDATE_WAIT_MS in the calling thread. For example, ten open and ten
            // closed updates add about four seconds to the search.
            if (getWait()) {
                currentOpenList = openList;
                // signal marker attacher
                callAttacher();
                try {
                    Thread.sleep(LIST_UPDATE_WAIT_MS);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        @Override
        public void informActualClosedList(List<PathStep> closedList) {
            // Mirrors the open-list callback; the stored closed list stays and is drawn again with
            // every later open-list update.
            if (getWait()) {
                currentClosedList = closedList;
                // signal marker attacher
                callAttacher();
                try {
                    Thread.sleep(LIST_UPDATE_WAIT_MS);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        /**
         * calls marker attacher to attach requested markers
         */
        private void callAttacher() {
            // Builds a complete new snapshot each time: circles for open steps and crosses for
            // closed ones. A stop found in both lists gets its markers stacked upward.
            if (currentOpenList != null) {
                for (PathStep step : currentOpenList) {
                    attacher.attach(MarkerAttacher.Marker.CIRCLE, step);
                }
            }
            if (currentClosedList != null) {
                for (PathStep step : currentClosedList) {
                    attacher.attach(MarkerAttacher.Marker.CROSS, step);
                }
            }
            // Publishes the batch with a new id for simpleUpdate to pick up and starts an empty
            // batch for the next call.
            attacher.makeAttach();
        }
    }

    /**
     * updates the travel animation of the toy train
     *
     * @param tpf
     */
    private void updateTravelAnimation(float tpf) {
        // informs the brain that time has passed
        steer.checkChanges(tpf);
    }

    @Override
    public void onPathStepPassedThrough(List<PathStep> steps) {
        // Every passed step gets a MARK marker in one new batch, so the shown route grows as the
        // steering reports progress.
        for (PathStep step : steps) {
            attacher.attach(MarkerAttacher.Marker.MARK, step);
        }
        attacher.makeAttach();
        // Reads back the snapshot just published; this path swaps the marks node itself rather
        // than waiting for simpleUpdate's id check.
        MarkerAttacher.Attach attach = attacher.getCurrentAttached();
        // children of marks node to see number of marks
        List<Spatial> children = marks.getChildren();

        // remove previous marks if there are any
        if (children.size() > 0) {
            children.remove(0);
        }

        // add new marks
        marks.attachChild(attach.currentAttachNode);

        // gets current paths last
        List<PathStep> cp = sharedStatus.getCurrentPath();

        // if just passed through the last step which needs to be present in list
        // inform that found
        if (steps.get(steps.size() - 1).getStop().equals(
                cp.get(cp.size() - 1).getStop())) {
            // Compares the stop of the last passed step with the final stop of the path. A match
            // opens the found screen with the finder's last route time. This expects a non-empty
            // steps list and a set currentPath.
            nifty.fromXml(FOUND_XML_PATH, "found",
                    new ScreenController[]{new FoundScreen(this, pathFinder.getLastTravelPathMinsTime())});
        }
    }

    @Override
    public void travel(RottStops from, RottStops to) {
        // creates travel informer
        travelThread = new TravelInformerThread(from, to);
        // signal start of processing
        sharedStatus.setProcessing(true);
        // start processing
        nifty.fromXml(SEARCHING_XML_PATH, "searching", new ScreenController[]{new SearchingScreen(this)});
        // Processing is set before the thread starts, so simpleUpdate begins showing search
        // snapshots and stopAlgInfo knows a thread may need joining.
        travelThread.start();
    }

    // tries to stop travelInformer
    @Override
    public void stropTravelProcess() {
        // The search thread is stopped and joined first; then any ride is reset; then the start
        // screen is reloaded.
        stopAlgInfo();
        if (!sharedStatus.getTravelling().equals(SharedStatus.TravellingStatus.NOT_TRAVELLING)) {
            // stop travelling animation and reset it
            sharedStatus.setTravelling(SharedStatus.TravellingStatus.NOT_TRAVELLING);
            // Runs only when a ride was pending or under way. simpleUpdate then clears the marks
            // and path on its next frame.
            steer.stopAndReset();
        }
        nifty.fromXml(INPUT_GUI_XML_PATH, "start", new ScreenController[]{new StartScreen(this)});
    }

    /**
     * stops the algorithm info thread
     */
    private void stopAlgInfo() {
        // if not already stopped
        if (sharedStatus.getProcessing() || sharedStatus.getWaitingToTravel()) {
            // Once getPath has returned, processing is already false, but the thread still pauses
            // before starting the ride, so it is joined while the path waits to travel.
            checkAndStopTravelThread();
            // set a flag that noo-one is processing now
            sharedStatus.setProcessing(false);
        }
    }

    /**
     * checks if travel thread is running, and if it is, stops it
     */
    private void checkAndStopTravelThread() {
        // if there is thread, send a signal to finish and wait unil it finishes
        if (travelThread != null) {
            // The flag is cleared before join so the thread's callbacks stop sleeping. join still
            // blocks the caller until getPath returns.
            travelThread.justFinish();
            // wait until the thread realy finishes
            try {
                travelThread.join();
            } catch (InterruptedException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void stopTravelAnim() {
        // Stopping the animation uses the same path as stopping a search: thread, ride state and
        // screen are all reset.
        stropTravelProcess();
    }

    @Override
    public void showFrom(RottStops from) {
        // Screen controllers can call this while simpleInitApp is still running, before indicators
        // and the sorted stops exist; the flag skips those calls. The stop object is found by
        // ordinal in the name-sorted array.
        if (initialized) {
            // get correct stop
            indicators.setOriginArrow(stops[from.ordinal()].getLocalTranslation());
        }
    }

    @Override
    public void showTo(RottStops to) {
        if (initialized) {
            indicators.setDestinationArrow(stops[to.ordinal()].getLocalTranslation());
        }
    }
}
