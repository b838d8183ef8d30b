/*
 * Actions the screens trigger on the app: search a route between two stops, stop the search or
 * ride, and mark chosen stops.
 */
package dorvaRio.graphical;

import dorvaRio.data.stops.RottStops;

/**
 * Interface to describe methods which the main app class should contain
 *
 */
public interface DoesUserInteraction {

    public void travel(RottStops from, RottStops to);

    public void stropTravelProcess();

    public void stopTravelAnim();

    public void showFrom(RottStops from);

    public void showTo(RottStops to);
}
