package dorvaRio.graphical.steer;

import java.util.List;

import dorvaRio.data.stops.PathStep;

/**
 * Esta define una interfaz para todas aquellas clases interesdas en escuchar el
 * desarrollo de SteerBrain en cuanto a cambios de posición que puedan darse
 * durante el avance por el camino. Para ello SteerBrain extiende
 * SteerChangesInformer, que informa cada vez que tenga un cambio que avisar.
 * 
 */
public interface SteerChangesListener {
	/**
	 * Se lanza el onPathStepPassedThrough cuando SteerBrain ha determinado que
	 * se ha pasado por un paso del camino.
	 * 
	 * @param currentPassed
	 *            Los pasos que ya lleva pasados.
	 */
	public void onPathStepPassedThrough(List<PathStep> currentPassed);
}
