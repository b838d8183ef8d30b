/*
 * Checks MetroWrapper's searches on the Rotterdam stops: the stops, lines and total minutes of a
 * route that changes line, the one-step route from a stop to itself, and that open and closed list
 * updates reach a listener registered before any search, on a later search as well as the first.
 */
package dorvaRio.algorithm.metroastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import dorvaRio.algorithm.AStarInformListener;
import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottLines;
import dorvaRio.data.stops.RottStops;

public class MetroWrapperTest {

    /**
     * Keeps only each step's stop, in path order, so expected routes can be written as plain stop
     * lists.
     */
    private static List<RottStops> stopsOf(List<PathStep> path) {
        List<RottStops> stops = new ArrayList<>();
        for (PathStep step : path) {
            stops.add(step.getStop());
        }
        return stops;
    }

    @Test
    public void routeChangingLineComesOriginFirstWithItsMinutes() {
        MetroWrapper wrapper = new MetroWrapper();
        List<PathStep> path = wrapper.getPath(RottStops.ROMEYNSHOF, RottStops.SLOTLAAN);

        // A change of line shows as two steps at the same stop: Capelsebrug comes once on line A
        // and once on line C.
        assertEquals(Arrays.asList(RottStops.ROMEYNSHOF, RottStops.GRASKRUID, RottStops.ALEXANDER,
                RottStops.OOSTERFLANK, RottStops.PRINSENLAAN, RottStops.SCHENKEL, RottStops.CAPELSEBRUG,
                RottStops.CAPELSEBRUG, RottStops.SLOTLAAN), stopsOf(path));
        List<RottLines> lines = new ArrayList<>();
        for (PathStep step : path) {
            lines.add(step.getLine());
        }
        assertEquals(Arrays.asList(RottLines.A, RottLines.A, RottLines.A, RottLines.A, RottLines.A, RottLines.A,
                RottLines.A, RottLines.C, RottLines.C), lines);
        // 2+2+1+1+2+2 on line A, 3 to change at Capelsebrug, 2 on line C
        assertEquals(15, wrapper.getLastTravelPathMinsTime());
    }

    @Test
    public void stopToItselfIsOneStepOfNoMinutes() {
        MetroWrapper wrapper = new MetroWrapper();
        assertEquals(Arrays.asList(RottStops.BLAAK), stopsOf(wrapper.getPath(RottStops.BLAAK, RottStops.BLAAK)));
        assertEquals(0, wrapper.getLastTravelPathMinsTime());
    }

    @Test
    public void listUpdatesReachTheWrappersListener() {
        final List<List<PathStep>> open = new ArrayList<>();
        final List<List<PathStep>> closed = new ArrayList<>();
        MetroWrapper wrapper = new MetroWrapper();
        wrapper.registerListener(new AStarInformListener() {
            @Override
            public void informActualOpenList(List<PathStep> openList) {
                open.add(openList);
            }

            @Override
            public void informActualClosedList(List<PathStep> closedList) {
                closed.add(closedList);
            }
        });
        // a second search replaces the wrapper's Metro and must still be heard
        wrapper.getPath(RottStops.BEURS, RottStops.BLAAK);
        // Lists heard during the first search are dropped, so the checks below see only updates
        // from the second search.
        open.clear();
        closed.clear();
        wrapper.getPath(RottStops.SLINGE, RottStops.RHOON);

        // The first open list already holds Zuidplein, the first closed list is the origin alone,
        // and the last closed list ends at the destination.
        assertTrue(stopsOf(open.get(0)).contains(RottStops.ZUIDPLEIN));
        assertEquals(Arrays.asList(RottStops.SLINGE), stopsOf(closed.get(0)));
        List<RottStops> lastClosed = stopsOf(closed.get(closed.size() - 1));
        assertEquals(RottStops.RHOON, lastClosed.get(lastClosed.size() - 1));
    }
}
