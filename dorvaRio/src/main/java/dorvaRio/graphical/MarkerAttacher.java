/*
 * Collects colored markers above stops into an off-scene node, then publishes that node with an
 * increasing id. Callers call attach repeatedly; the batch node is created lazily on the first
 * call. makeAttach hands the batch over and starts a fresh one. getCurrentAttached returns a new
 * holder with the published node and id, so the render thread can detect a new batch by comparing
 * ids. Markers placed at the same stop in one batch stack upward by MOVE_TOP_STEP each.
 */
package dorvaRio.graphical;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.ArrayList;
import java.util.HashMap;

import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottStops;

/**
 * Attaches markers to the scene
 *
 */
public class MarkerAttacher {

    // paths to the specific markers inside assets
    public final String CIRCLE_PATH = "Models/circle/circle.j3o";
    public final String CROSS_PATH = "Models/cross/cross.j3o";
    public final String MARK_PATH = "Models/mark/mark.j3o";
    // the step the markers are moving up by
    public final float MOVE_TOP_STEP = 0.035f;
    // the references to stops
    private final Spatial[] stops;
    // asset manager to load the marks
    private final AssetManager manager;

    /**
     * enumeration of marker types
     */
    public enum Marker {

        CIRCLE, CROSS, MARK;
    }

    /**
     * The holder of node object and its current id attached
     */
    public static class Attach {

        /**
         * Distinguishes published batches; a larger id means a later makeAttach call.
         */
        long currentAttachId;
        Node currentAttachNode;
    }
    // id for ordering the changes
    private long currentAttachIdCounter = Long.MIN_VALUE;
    /**
     * Null until the first makeAttach, so callers must check the node before attaching it.
     */
    private Node currentAttachNodeHolder = null;

    /**
     * gets attach holder which contains current node ready to be attached to
     * scene graph
     *
     * @return the current attach holder
     */
    public synchronized Attach getCurrentAttached() {
        // A new holder per call, so a caller's copy keeps its node and id when later batches are
        // published.
        Attach attach = new Attach();
        attach.currentAttachId = currentAttachIdCounter;
        attach.currentAttachNode = currentAttachNodeHolder;
        return attach;
    }

    private synchronized void updateCurrentAttached(Node holder) {
        currentAttachNodeHolder = holder;
        // Starting from Long.MIN_VALUE, the first publish yields MIN_VALUE+1, and the counter
        // stays ahead of the initial value for a very long run.
        currentAttachIdCounter++;
    }

    /**
     * Constructor
     *
     * @param stops the references to the stops
     * @param manager the asset manager to load the assets
     */
    public MarkerAttacher(Spatial[] stops, AssetManager manager) {
        // Shares Main's name-sorted stop array and reads it by RottStops ordinal.
        this.stops = stops;
        this.manager = manager;
    }

    // the current node to attach and its attaches
    private Node attachAux = null;
    /**
     * Maps each stop to its markers in the current batch, used only to count how high the next one
     * goes.
     */
    private HashMap<RottStops, ArrayList<Spatial>> attachedAux;

    /**
     * attaches a marker of certain type to a stop
     *
     * @param marker the type of marker
     * @param where the stop to attach marker to
     */
    public void attach(Marker marker, PathStep where) {
        // creates an aux node and necessary containers if not existent
        if (attachAux == null) {
            attachAux = new Node();
            attachedAux = new HashMap<>();
        }

        // The switch covers every Marker value, so spatial is set for any non-null marker.
        Spatial spatial = null;

        // creates a spatial based on the marker type
        switch (marker) {
            case CIRCLE:
                spatial = manager.loadModel(CIRCLE_PATH);
                break;
            case CROSS:
                spatial = manager.loadModel(CROSS_PATH);
                break;
            case MARK:
                spatial = manager.loadModel(MARK_PATH);
                break;
        }

        // creates a material with appropriate specular and diffuse color to asociate it with its line
        Material mat = new Material(manager, "Common/MatDefs/Light/Lighting.j3md");
        mat.setBoolean("UseMaterialColors", true);
        mat.setColor("Specular", where.getLine().getColor());
        mat.setColor("Diffuse", where.getLine().getColor());
        spatial.setMaterial(mat);

        // get the current stops attaches
        ArrayList<Spatial> atSpatials = attachedAux.get(where.getStop());
        if (atSpatials != null) {
            // if the list exists add the current spatial
            atSpatials.add(spatial);
        } else {
            // else create the list with the current spatial
            atSpatials = new ArrayList<>();
            atSpatials.add(spatial);
            // put the list to the map
            attachedAux.put(where.getStop(), atSpatials);
        }

        // put the crreated attach to attached and set its correct position related to the stop
        attachAux.attachChild(spatial);
        // Height is the stop's translation plus count × MOVE_TOP_STEP on Y. The first marker at a
        // stop sits 0.035 up, and the third sits 0.105 up.
        spatial.setLocalTranslation(stops[where.getStop().ordinal()].getLocalTranslation().
                add(new Vector3f(0, atSpatials.size() * MOVE_TOP_STEP, 0)));
    }

    // makes the attach with currently attached marks
    public void makeAttach() {
        // Called with no prior attach, this publishes a null node and still raises the id; Main's
        // check skips null nodes. Clearing both fields makes the next attach start a new batch.
        updateCurrentAttached(attachAux);
        attachAux = null;
        attachedAux = null;
    }
}
