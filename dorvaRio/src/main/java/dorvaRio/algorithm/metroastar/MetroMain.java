/*
 * Runs the wrapper over every ordered pair of stops, including each stop to itself, and throws if
 * any pair returns no path.
 */
package dorvaRio.algorithm.metroastar;

import dorvaRio.data.stops.RottStops;

public class MetroMain {

	public static void main(String[] args) throws Exception {
        MetroWrapper w = new MetroWrapper();
        for (RottStops o : RottStops.values()) {
            for (RottStops d : RottStops.values()) {
            	if(w.getPath(o, d) == null ) {
            		throw new Exception("Not working...");
            	}
            }
        }
        System.out.println("Working !! :)");
	}

}
