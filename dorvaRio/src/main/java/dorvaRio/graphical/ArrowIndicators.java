/*
 * Moves two arrow objects, looked up by name in the scene, onto the chosen origin and destination
 * stops, and hides them with the Always cull hint. Each setter first makes its own arrow visible.
 * If the other arrow is shown at the given position, the setter hides its arrow again instead of
 * moving it. So picking the same stop for both ends shows only the arrow that was placed there
 * first.
 */
package dorvaRio.graphical;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

/**
 * Controller class for the arrows indicating the origin and destination of the
 * journey
 *
 */
public class ArrowIndicators {

    // references to arrows
    private Spatial originArrow;
    private Spatial destinationArrow;

    /**
     * constructor
     *
     * @param sceneRoot the root of the scene where arrows are located
     */
    public ArrowIndicators(Node sceneRoot) {
        // get the references
        this.originArrow = sceneRoot.getChild("arrowB-geom-0");
        this.destinationArrow = sceneRoot.getChild("arrowO-geom-0");
    }

    /**
     * A hidden arrow keeps its old translation, which the other setter does not compare against.
     */
    public void setOriginArrow(Vector3f pos) {
        // make arrow visible
        originArrow.setCullHint(Spatial.CullHint.Dynamic);
        // if origin arrow is not in same place as a shown destination arrow, set it
        if (destinationArrow.getCullHint() == Spatial.CullHint.Always || !destinationArrow.getLocalTranslation().equals(pos)) {
            originArrow.setLocalTranslation(pos);
        } else {
            // else hide it
            originArrow.setCullHint(Spatial.CullHint.Always);
        }
    }

    public void setDestinationArrow(Vector3f pos) {
        // make arrow visible
        destinationArrow.setCullHint(Spatial.CullHint.Dynamic);
        // if destination arrow is not in same place as a shown origin arrow, set it
        if (originArrow.getCullHint() == Spatial.CullHint.Always || !originArrow.getLocalTranslation().equals(pos)) {
            destinationArrow.setLocalTranslation(pos);
        } else {
            // hide the arrow
            destinationArrow.setCullHint(Spatial.CullHint.Always);
        }
    }

    public void hideOriginArrow() {
        originArrow.setCullHint(Spatial.CullHint.Always);
    }

    public void hideDestnationArrow() {
        destinationArrow.setCullHint(Spatial.CullHint.Always);
    }
}
