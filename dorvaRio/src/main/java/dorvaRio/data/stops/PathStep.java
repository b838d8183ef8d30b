/*
 * Holds one step of a route: the metro line to ride and the stop where that ride ends. Main and
 * MarkerAttacher use the line for color and the stop for position.
 */
package dorvaRio.data.stops;

/**
 * Class holding a step of a path which consists of the line you have to take and the stop you should stop at at the end
 *
 */
public class PathStep {

    private RottLines line;
    private RottStops stop;

    /**
     * constructor
     *
     * @param stop the stop at the end of travel in certain line
     * @param line the line to take
     */
    public PathStep(RottStops stop, RottLines line) {
        this.line = line;
        this.stop = stop;
    }

    public RottLines getLine() {
        return line;
    }

    public RottStops getStop() {
        return stop;
    }
}
