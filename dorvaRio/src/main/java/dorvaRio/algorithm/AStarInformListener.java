package dorvaRio.algorithm;

import java.util.List;

import dorvaRio.data.stops.PathStep;

/**
 * Listeners of this interface want to be informed of the current A* status
 * at any time. The algorithm will inform of the actual state of the open
 * state and the closed state.
 *
 */
public interface AStarInformListener {
    /**
     * Both callbacks receive a fresh list of PathSteps built for each call, not the algorithm's
     * own collections.
     */
    void informActualOpenList(List<PathStep> openList);
    void informActualClosedList(List<PathStep> closedList);
}
