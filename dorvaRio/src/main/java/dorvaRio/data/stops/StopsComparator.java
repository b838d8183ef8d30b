/*
 * Orders scene objects by name, ignoring case, so that Main can index its sorted stop array by
 * RottStops ordinal.
 */
package dorvaRio.data.stops;

import com.jme3.scene.Spatial;

import java.util.Comparator;

/**
 * The comparator for comparing the position objects by names
 *
 */
public class StopsComparator implements Comparator<Spatial> {

    @Override
    public int compare(Spatial o1, Spatial o2) {
        return String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
    }
}
