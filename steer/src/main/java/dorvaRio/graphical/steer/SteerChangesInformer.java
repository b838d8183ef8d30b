package dorvaRio.graphical.steer;

import java.util.LinkedList;
import java.util.List;

import dorvaRio.data.stops.PathStep;

/**
 * Según yo defino (y esto no es definición oficial) SteerChangesInformer es la
 * clase padre de las clases que dibujan el camino con SteerBrain ya que con su
 * herencia evito tener que duplicar código.
 * 
 */
public class SteerChangesInformer {

	// Listeners para cuando se cambien los pasos
	private List<SteerChangesListener> listeners = new LinkedList<>();

	/**
	 * Al ejectura este método se añade un observador para cuando se den cambios
	 * como por ejemplo que el tren haya cambiado de parada.
	 * 
	 * @param listener
	 */
	public void registerListener(SteerChangesListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice.
		listeners.add(listener);
	}

	/**
	 * Vacia todos los listeners.
	 */
	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Every listener receives the same live list, which later calls keep extending.
	 */
	protected void informPathStepPassedThrough(List<PathStep> steps) {
		// SI informamos de cuales llevamos.
		for (SteerChangesListener listener : listeners) {
			// Runs synchronously during checkChanges, inside the frame update.
			listener.onPathStepPassedThrough(steps);
		}
	}
}
