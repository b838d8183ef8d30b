/*
 * Adapts Metro to the finder contract: each query builds a fresh Metro, listens to it, passes its
 * open and closed list updates on to this object's own listeners, and reverses the result into
 * origin-first order.
 */
package dorvaRio.algorithm.metroastar;

import java.util.Collections;
import java.util.List;

import dorvaRio.algorithm.AStarFinder;
import dorvaRio.algorithm.AStarInformListener;
import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottStops;

public class MetroWrapper extends AStarFinder implements AStarInformListener {

    private Metro m;
    
    @Override
	public List<PathStep> getPath(RottStops from, RottStops to) {
    	if(m != null) {
    		m.clearListeners();
    	}
        // A new Metro per query makes every search start with null predecessor links, since
        // recorrido leaves them set on the nodes.
        m = new Metro();
        m.registerListener(this);
        List<PathStep> l = m.getPath(from, to);
        if (l != null) {
            Collections.reverse(l);
        }
        return l;
    }
    
    @Override
    public int getLastTravelPathMinsTime() {
    	// Throws a NullPointerException if called before any getPath, because m is still null.
    	return m.getLastTravelPathMinsTime();
    }

    @Override
    public void informActualOpenList(List<PathStep> openList) {
        super.informActualOpenListToListeners(openList);
    }

    @Override
    public void informActualClosedList(List<PathStep> closedList) {
        super.informActualClosedListToListeners(closedList);
    }

}
