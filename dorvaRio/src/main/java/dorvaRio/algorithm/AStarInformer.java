package dorvaRio.algorithm;

import java.util.LinkedList;
import java.util.List;

import dorvaRio.data.stops.PathStep;

/**
 * This class is in charge of informing the listeners of the actual 
 * state of the A* algorithm.
 *
 */
public class AStarInformer {

    /**
     * Listeners are notified in registration order; the same listener may be registered more than
     * once.
     */
    private List<AStarInformListener> listeners;
    
    public AStarInformer() {
        this.listeners = new LinkedList<AStarInformListener>();
    }
    
    /**
     * registers an {@link AStarInformListener} to be informed
     * @param listener
     */
    public void registerListener(AStarInformListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Unregister all listeners. 
     */
    public void clearListeners() {
        listeners.clear();
    }
    
    /**
     * informs all listeners of the current open list
     * @param openList
     */
    protected void informActualOpenListToListeners(List<PathStep> openList) {
        // Listeners are called synchronously, so a slow listener delays the search that is
        // reporting progress.
        for(AStarInformListener listener : this.listeners) {
            listener.informActualOpenList(openList);
        }
    }
    
    /**
     * informs all listeners of the current closed list.
     * @param closedList
     */
    protected void informActualClosedListToListeners(List<PathStep> closedList) {
        for(AStarInformListener listener : this.listeners) {
            listener.informActualClosedList(closedList);
        }
    }
}
