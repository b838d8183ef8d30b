/*
 * Supplies the agent framework's game rules mostly as no-ops: input, camera and restart hooks do
 * nothing, finish and win always report false so play never ends by itself, and spawn just places
 * an entity.
 */
package dorvaRio.graphical.steer;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.util.GameEntity;
import com.jme3.ai.agents.util.control.GameControl;
import com.jme3.input.FlyByCamera;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;

public class SteerGameControl implements GameControl {

	@Override
	public void setInputManagerMapping() {

	}

	@Override
	public void setCameraSettings(Camera cam) {

	}

	@Override
	public void setFlyCameraSettings(FlyByCamera flyCam) {

	}

	@Override
	public boolean finish() {
		return false;
	}

	@Override
	public boolean win(Agent agent) {
		return false;
	}

	@Override
	public void restart() {

	}

	@Override
	public void spawn(GameEntity gameEntity, Vector3f... area) {
		// Only the first given position is used, so callers must pass at least one, and the
		// entity's rotation is left untouched.
		gameEntity.setLocalTranslation(area[0]);

	}

}
