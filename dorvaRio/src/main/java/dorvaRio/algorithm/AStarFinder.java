package dorvaRio.algorithm;

import java.util.List;

import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottStops;

/**
 * This abstract class is in charge of finding the best path between two RottStops
 * by fulfilling A* algorithm.
 *
 */
public abstract class AStarFinder extends AStarInformer {

    /**
     * 
     * @param from the initial RottStop of the path
     * @param to the final RottStop of the path
     * @return A list of the path steps or null if there is no path.
     */
    public abstract List<PathStep> getPath(RottStops from, RottStops to);
    
    /**
     * 
     * @return the time needed for the latest travel.
     */
    public abstract int getLastTravelPathMinsTime();
}
