/*
 * Stand-in for the steering library's GameControl, which no registry serves: the game's own rules
 * around the agents; MonkeyBrainsAppState hands it on to whoever places agents with spawn.
 */
package com.jme3.ai.agents.util.control;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.util.GameEntity;
import com.jme3.input.FlyByCamera;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;

public interface GameControl {

    void setInputManagerMapping();

    void setCameraSettings(Camera cam);

    void setFlyCameraSettings(FlyByCamera flyCam);

    boolean finish();

    boolean win(Agent agent);

    void restart();

    /**
     * Places the entity in the given area.
     */
    void spawn(GameEntity gameEntity, Vector3f... area);
}
