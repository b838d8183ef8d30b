package dorvaRio.graphical.steer;

import com.jme3.ai.agents.util.control.MonkeyBrainsAppState;
import com.jme3.scene.Node;

/**
 * Subclass of the MonkeyBrains app state that lets the caller supply the scene root, shared as one
 * lazily created instance.
 */
public class MonkeyBrainsAppStateRootAvaliable extends MonkeyBrainsAppState {

	public void setRootNode(Node root) {
		// Writes the inherited protected field directly, so the root must be set again before
		// agents are added.
		super.rootNode = root;
	}

	public static MonkeyBrainsAppStateRootAvaliable getInstance() {
		// The holder class delays construction until the first call, and class initialization
		// makes it happen once.
		return GameHolder.INSTANCE;
	}

	// Estimación de la máquina virtual, que las variables INSTANCE se iniciarán
	// solo cuando la clase GameHolder sea accedida la primera vez.
	private static class GameHolder {
		private static final MonkeyBrainsAppStateRootAvaliable INSTANCE = new MonkeyBrainsAppStateRootAvaliable();
	}
}
