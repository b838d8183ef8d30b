package dorvaRio.graphical.steer;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.behaviors.Behavior;
import com.jme3.ai.agents.behaviors.npc.SimpleMainBehavior;
import com.jme3.ai.agents.behaviors.npc.steering.CompoundSteeringBehavior;
import com.jme3.ai.agents.behaviors.npc.steering.LeaderFollowingBehavior;
import com.jme3.ai.agents.behaviors.npc.steering.PathFollowBehavior;
import com.jme3.ai.agents.behaviors.npc.steering.SeparationBehavior;
import com.jme3.ai.agents.util.GameEntity;
import com.jme3.app.SimpleApplication;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import dorvaRio.data.stops.PathStep;

/**
 * Dibuja el camino con la IA de SteerBrains
 *
 */
public class SteerBrain extends SteerChangesInformer {

	// --- Criterios de validación de intersecciones y llegada a la
	// estación.-----------

	// Separacion entre vagones al colocarlos al inicio del camino.
	public static final float DISTANCE_BETWEEN = 0.3f;
	// Si se necesitan comprobar distancias sin raiz cuadrada.
	public static final float DISTANTCE_SQ_TRHESHOLD = 0.11f;

	public static final float AG_MOVE_SPEED = 0.75f;
	public static final float AG_ROT_SPEED = 5f;
	public static final float AG_MASS = 1f;
	public static final float AG_MAX_FORCE = 0.1f;
	public static final float SP_RADIOUS = 0.25f;
	public static final float SEP_MIN_DISTANCE = 0.11f;
	public static final float PATH_RADIUS = 1f;
	public static final float COHESION_STRENGTH = 0.25f;
	// Cuando acaba su recorrido un tren reseteo la posición despues de X sec.
	public static final float WAIT_TO_RESET_T_SEC = 1.5f;

	// ---------------- Componentes necesarios para hacer el camino de vagones
	// -------------
	// Lo de MonkeyBrains.
	MonkeyBrainsAppStateRootAvaliable brainsAppState;

	// Necesito tener una referencia de la aplicación
	private SimpleApplication app;
	/**
	 * Lista de todas las paradas.
	 */
	private Spatial[] stops;
	/**
	 * Nodo principal donde añade lo que quiera.
	 */
	private Node root;
	// Necesito tener una referencia al tren y a todos sus vagones.
	private Agent trainHead;
	/**
	 * Index order defines the chain: cab 0 follows the head, cab i follows cab i-1.
	 */
	private Agent[] trainCabs;
	// Posiciones y rotaciones iniciales del tren.
	private final Vector3f originalHeadPos;
	/**
	 * Copies taken at construction, so later moves of the spatials do not alter the reset pose.
	 */
	private final Quaternion originalHeadRot;
	private final Vector3f[] originalCabPos;
	private final Quaternion[] originalCabRot;

	/**
	 * True when any stop appears twice in the cleaned path; it switches cabs to stay in place and
	 * the arrival test to the head.
	 */
	private boolean thereIsReverse = false;
	// ---------------------------------------------------------------------------

	/**
	 * Configuro las paradas y el tren.
	 * 
	 * @param stops
	 *            Lista de todas las paradas de mi mapa
	 */
	public SteerBrain(SimpleApplication app, Node root, Spatial[] stops, Spatial trainHead, Spatial[] trainCabs) {
		// Guardamos las referencias a la viariables
		this.app = app;
		this.root = root;
		this.stops = stops;

		// Iniciamos el motor de simulación de movimiento
		brainsAppState = MonkeyBrainsAppStateRootAvaliable.getInstance();

		// TRAIN HEAD
		/*
		 * Configurar el primer agente para que siga un camino marcado.
		 */
		// Transformar la cabecera en Agente.
		this.trainHead = new Agent("Train Head", trainHead);

		// Definir sus estadísticas básicas.
		setStats(this.trainHead, AG_MOVE_SPEED, AG_ROT_SPEED, AG_MASS, AG_MAX_FORCE);

		// Específicamente el radio del agente.
		this.trainHead.setRadius(SP_RADIOUS);
		// Guardar su posición y rotación original.
		originalHeadPos = new Vector3f(trainHead.getLocalTranslation());
		originalHeadRot = new Quaternion(trainHead.getLocalRotation());

		// TRAIN CABS
		/*
		 * Configurar el resto de agentes para seguir al anterior pero evitando
		 * colisiones y separadios.
		 */
		this.trainCabs = new Agent[trainCabs.length];
		originalCabPos = new Vector3f[trainCabs.length];
		originalCabRot = new Quaternion[trainCabs.length];
		for (int i = 0; i < trainCabs.length; i++) {
			// Transformar los vagones en Agentes.
			this.trainCabs[i] = new Agent("Train Cab " + i, trainCabs[i]);

			originalCabPos[i] = new Vector3f(trainCabs[i].getLocalTranslation());
			originalCabRot[i] = new Quaternion(trainCabs[i].getLocalRotation());

			// Definir sus estadísticas básicas.
			setStats(this.trainCabs[i], AG_MOVE_SPEED, AG_ROT_SPEED, AG_MASS, AG_MAX_FORCE);

			// Específicamente el radio del agente.
			this.trainCabs[i].setRadius(SP_RADIOUS);
		}
	}

	private SimpleMainBehavior headFollowPath;
	// El resto de vagones.
	private SimpleMainBehavior[] cabsFollowHead = null;

	// Lista de nodos por los ya he pasado. Esta es la única forma de no
	// liarnos con los bucles.
	private List<PathStep> currentPassed;
	private List<PathStep> notPassed;

	/**
	 * Set when the tested agent enters the threshold of the next stop; a step counts as passed
	 * only on leaving it again.
	 */
	private boolean insideThreshold;

	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * A partir de la lista path pone al tren a recorrer el camino entre sus
	 * paradas.
	 * 
	 * @param path
	 */
	public void doBrainedTravel(List<PathStep> path, float tpf) {
		// Works on a copy because duplicates are removed and the list is later consumed as
		// notPassed; the caller's list is not changed.
		List<PathStep> pathC = new LinkedList<>(path);

		// Por si queda alguno activo se elimina.
		brainsAppState.cleanup();

		// Reinicio el temporizador.
		accTime = 0.0f;

		// Volvemos a registrarlos (y lo ponemos activo).
		brainsAppState.setApp(app);

		// Configuramos el nodo raíz y el GameControl necesario.
		brainsAppState.setRootNode(root);
		// A new control on every run, since cleanup above may have discarded the previous state.
		brainsAppState.setGameControl(new SteerGameControl());

		/*
		 * Primero obtener una lista ordenada de puntos a seguir.
		 */
		// Eliminar pasos consecutivos que apunten a la misma parada.
		Iterator<PathStep> pathIterator = pathC.iterator();
		// Collapses consecutive steps at the same stop, e.g. A,A,B,B,A becomes A,B,A; non-adjacent
		// repeats stay.
		PathStep previous = null; // el primero no tiene anterior con lo cual
									// nunca sería igual a sí mismo.

		// recorro mi lista obteniendo cada step.
		PathStep next;
		while (pathIterator.hasNext()) {
			next = pathIterator.next();

			// Si el anterior y el siguiente apuntan a la misma parada elimina
			// el actual.
			if (previous != null && previous.getStop().equals(next.getStop())) // Eliminar
			// el actual.
			{
				pathIterator.remove();
			}
			// Si el siguiente es diferente al anterior establece el siguiente
			// como el próximo anterior.
			else {
				previous = next;
			}
		}

		/*
		 * Una vez tengo una secuencia de paradas todo es más fácil. Directamente
		 * una lista de Vector3f. Con esa hacer el elemento follow.
		 */
		ArrayList<Vector3f> orderedPointsList = new ArrayList<>();
		for (PathStep step : pathC) {
			// Stop ordinals index the stops array, so it must hold one spatial per stop value in
			// enum order.
			orderedPointsList.add(stops[step.getStop().ordinal()].getLocalTranslation());

		}

		headFollowPath = new SimpleMainBehavior(trainHead);
		headFollowPath.addBehavior(new PathFollowBehavior(trainHead, orderedPointsList, PATH_RADIUS, SP_RADIOUS));
		trainHead.setMainBehavior(headFollowPath);
		brainsAppState.addAgent(trainHead);

		// Lo precoloco en su primera posición y lo oriento hacia la segunda.
		// A path of one stop after collapsing has no second one, so the head keeps its facing.
		Vector3f startLookingDirection = orderedPointsList.size() > 1
				? orderedPointsList.get(1).subtract(orderedPointsList.get(0)).normalize()
				: trainHead.getLocalRotation().getRotationColumn(2);

		brainsAppState.getGameControl().spawn(trainHead, orderedPointsList.get(0));

		rotateAgentTo(trainHead, startLookingDirection, tpf);

		// Configuro los vagones para que sigan al vagon/cabecera precedente.
		// Compruebo la lista PathSteps a ver si hay paradas repetidas indicando
		// marcha atrás.
		thereIsReverse = false;
		int[] repetitions = new int[stops.length];

		for (PathStep s : pathC) {
			// Counts visits per stop and stops counting at the first repeat, e.g. A,B,A marks
			// reverse on the second A.
			if (++repetitions[s.getStop().ordinal()] > 1) {
				thereIsReverse = true;
				break;
			}
		}

		cabsFollowHead = new SimpleMainBehavior[trainCabs.length];

		// Otras variables.
		Vector3f spawnPos;

		for (int i = 0; i < cabsFollowHead.length; i++) {
			// A que agente seguir.
			Agent toFollow = i - 1 >= 0 ? trainCabs[i - 1] : trainHead;

			// Creo un comportamiento padre para el vagon.
			cabsFollowHead[i] = new SimpleMainBehavior(trainCabs[i]);

			// Cuando no hay vuelta atrás hago que siga al vagón precedente.
			if (!thereIsReverse) {
				/*
				 * Super behavior: Para añado los siguientes behaviors: Padre:
				 * Compound F Leader F Path F Others
				 */
				// Padre.
				final CompoundSteeringBehavior compoundCompound = new CompoundSteeringBehavior(trainCabs[i]);

				// Compound F Leader F Path.
				CompoundSteeringBehavior compound = new CompoundSteeringBehavior(trainCabs[i]);
				// Leader.
				LeaderFollowingBehavior lf = new LeaderFollowingBehavior(trainCabs[i], toFollow);
				// Leader pull is weighted 0.25 against the path weight of 1.0 below.
				lf.setupStrengthControl(COHESION_STRENGTH);

				compound.addSteerBehavior(lf);
				// Path.
				compound.addSteerBehavior(new PathFollowBehavior(trainCabs[i], orderedPointsList, PATH_RADIUS, SP_RADIOUS));
				compound.setupStrengthControl(1.00f);

				// Añado Compound F Leader y Path a mi padre
				compoundCompound.addSteerBehavior(compound);

				// Others).
				List<GameEntity> toSeparate = new ArrayList<>();

				// Importante añadir también a la cabecera para evitar
				// acoplamientos, pero quizá no tan cerca.
				toSeparate.add(toFollow);

				// Keeps the first cab twice as far from the head (0.22) as cabs are kept from each
				// other.
				float sepDistance = toFollow.equals(trainHead) ? 0.22f : SEP_MIN_DISTANCE;

				SeparationBehavior sep = new SeparationBehavior(trainCabs[i], toSeparate, sepDistance);
				sep.setupStrengthControl(0.75f);

				compoundCompound.addSteerBehavior(sep);

				// Añado el resultado a mi padre.
				cabsFollowHead[i].addBehavior(compoundCompound);

				// La nueva posición es una retrotraida a partir del primer
				// objetivo.
				spawnPos = orderedPointsList.get(0).add(startLookingDirection.negate().mult((i + 1) * DISTANCE_BETWEEN));

				// La orientación la del primer destino.
				rotateAgentTo(trainCabs[i], startLookingDirection, tpf);

			}
			// Siempre que sea necesaria vuelta atrás basta con mantener la
			// posiciones y orientaciones iniciales.
			else {
				// With reverse the cab keeps its original pose and only has an empty main
				// behavior, so it does not move.
				spawnPos = originalCabPos[i];
				trainCabs[i].setLocalRotation(originalCabRot[i]);
			}

			trainCabs[i].setMainBehavior(cabsFollowHead[i]);

			brainsAppState.addAgent(trainCabs[i]);

			// La fijo donde le he dicho.
			brainsAppState.getGameControl().spawn(trainCabs[i], spawnPos);
		}

		// Controlador simples de cuantos ha pasado y cuantos no.
		currentPassed = new LinkedList<>();
		// The same list object is shrunk in checkChanges as steps are passed.
		notPassed = pathC;
		insideThreshold = false;

		// Start only after every agent is added and spawned.
		brainsAppState.start();
	}

	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------------------------------------------

	// Acumulador de tiempo para resetear el tren un tiempo despues de acabar
	// el recorrido.
	float accTime = 0.0f;

	/**
	 * Este método debe llamar a la geometría de avanzar y necesita saber el
	 * tiempo de frame actual para hacerlo. Además hace el control de cuando los
	 * vagones y/o la cabecera han llegado a sus objetivos.
	 * 
	 * @param tpf
	 *            Tiempo desde el ultimo frame
	 */
	public void checkChanges(float tpf) {
		// Modificar las posiciones y orientaciones.
		brainsAppState.update(tpf);

		/*
		 * Mientras queden paradas por pasar compruebo si el vagon de control
		 * ha pasado por la siguiente parada.
		 */
		if (notPassed.size() > 0) {
			// Si mi lista ESTÁ llena el acumulador de tiempo se reinicia.
			accTime = 0.0f;

			// Obtengo la distancia squared que que haya entre la cabecera y el
			// último no conseguido.
			float hDistToObj = trainHead.distanceSquaredFromPosition(stops[notPassed.get(notPassed.size() - 1).getStop().ordinal()].getLocalTranslation());

			// Si estoy lejos y quedan al menos dos paradas dejo que avance y
			// compruebo contra la segunda si he llegado. With reverse the last
			// stop may also be passed earlier, e.g. the start of A,B,A, so it only
			// counts as reached once it is the next stop.
			if ((hDistToObj > DISTANTCE_SQ_TRHESHOLD || thereIsReverse && notPassed.size() > 2) && notPassed.size() >= 2) {
				// Con marcha atrás se comprueba la cabecera, si no el ultimo
				// vagon.
				Agent toTestAgent = thereIsReverse ? trainHead : trainCabs[trainCabs.length - 1];

				// Calculo la distancia.
				float distance = toTestAgent.distanceSquaredFromPosition(stops[notPassed.get(1).getStop().ordinal()].getLocalTranslation());

				// Condición: entrar dentro del umbral y posteriormente salir de
				// el para pasar a otro no pasado. La unica forma de hacer esto
				// es con un flag.
				if (!insideThreshold && distance < DISTANTCE_SQ_TRHESHOLD) {
					insideThreshold = true;
				}
				// Acaba de salir de ese ult. espacio y asumo ser el proximo
				// objetivo.
				else if (insideThreshold && distance > DISTANTCE_SQ_TRHESHOLD) {
					insideThreshold = false;

					currentPassed.add(notPassed.get(0));
					notPassed.remove(0);

					// Informar de lo que he pasado ya hasta el momento.
					informPathStepPassedThrough(currentPassed);
				}
			}
			// Si ya estoy cerca del ultimo objetivo o quedan menos de dos
			// paradas doy el recorrido por terminado.
			else {
				// Añadiendo notPassed (no tiene por que ser solo el ultimo) a la
				// de pasados.
				currentPassed.addAll(notPassed);
				// Clearing notPassed makes later frames take the reset-timer branch instead of
				// this one.
				notPassed.clear();

				brainsAppState.stop();

				// Informando que he pasado por ellos.
				informPathStepPassedThrough(currentPassed);
			}
		}
		// Si ya no quedan paradas por pasar
		else {
			// SI el accum. de timepo es menor que el de reset lo sigo picando.
			if (accTime < WAIT_TO_RESET_T_SEC) {
				accTime += tpf;
			}
			// Si he llegado al limite de tiempo pero no he recolocado. Hacerlo.
			else if (accTime >= WAIT_TO_RESET_T_SEC && accTime != Float.MAX_VALUE) {
				// Runs once, 1.5 seconds after the path ends.
				resetTrainPositions();

				// Sentinel that marks the reset as done so it is not repeated every frame.
				accTime = Float.MAX_VALUE;
			}
		}
	}

	/**
	 * Detener todas las animaciones. Sin delay.
	 */
	public void stopAndReset() {
		// Before the first doBrainedTravel the train has not moved and there is nothing to stop.
		if (headFollowPath == null) {
			return;
		}
		// Desactivo todos los comportamientos.
		headFollowPath.setEnabled(false);

		for (Behavior b : cabsFollowHead) {
			b.setEnabled(false);
		}
		brainsAppState.stop();

		resetTrainPositions();
	}

	// ------------------------------------------------------------------------------------------------------------------------------------
	// AUX. METHODS.

	private void resetTrainPositions() {
		// Seteo todos los Spatial a origin.
		trainHead.setLocalTranslation(originalHeadPos);
		// Sets the stored quaternion instances on the spatials.
		trainHead.setLocalRotation(originalHeadRot);

		for (int i = 0; i < trainCabs.length; i++) {
			trainCabs[i].setLocalTranslation(originalCabPos[i]);
			trainCabs[i].setLocalRotation(originalCabRot[i]);
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------------------
	// AUX. METHODS.

	private void setStats(Agent myAgent, float moveSpeed, float rotationSpeed, float mass, float maxForce) {

		myAgent.setMoveSpeed(moveSpeed);
		// Equal speed and max speed keep agents from accelerating beyond the base speed.
		myAgent.setMaxMoveSpeed(moveSpeed);

		myAgent.setRotationSpeed(rotationSpeed);

		myAgent.setMass(mass);
		myAgent.setMaxForce(maxForce);
	}

	// Añade movimiento de orientar un agente a una determinada orientación.
	private void rotateAgentTo(Agent agent, Vector3f lookDirection, float tpf) {
		// Construyo una identidad cuaternicia y lo guio al vector dirección
		// puesto. El segundo parámetro es el vector Up (0, 1, 0).
		Quaternion q = new Quaternion();
		q.lookAt(lookDirection, Vector3f.UNIT_Y);

		// Turns the agent fully, so it starts facing the given direction.
		agent.setLocalRotation(q);
	}
}
