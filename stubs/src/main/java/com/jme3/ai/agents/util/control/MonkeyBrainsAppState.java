/*
 * Stand-in for the steering library's MonkeyBrainsAppState, which no registry serves: holds the
 * agents, and once started, until stopped, each update runs every agent's enabled main behaviour.
 */
package com.jme3.ai.agents.util.control;

import com.jme3.ai.agents.Agent;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AbstractAppState;
import com.jme3.scene.Node;

import java.util.ArrayList;
import java.util.List;

public class MonkeyBrainsAppState extends AbstractAppState {

    // where added agents' spatials are attached; the application's root unless set otherwise
    protected Node rootNode;
    private GameControl gameControl;
    private final List<Agent> agents = new ArrayList<>();
    private boolean running = false;

    public void setApp(SimpleApplication app) {
        rootNode = app.getRootNode();
    }

    public GameControl getGameControl() {
        return gameControl;
    }

    public void setGameControl(GameControl gameControl) {
        this.gameControl = gameControl;
    }

    public void addAgent(Agent agent) {
        agents.add(agent);
        rootNode.attachChild(agent.getSpatial());
    }

    public void start() {
        running = true;
    }

    /**
     * Halts every agent where it stands.
     */
    public void stop() {
        running = false;
        for (Agent agent : agents) {
            agent.getVelocity().zero();
        }
    }

    @Override
    public void update(float tpf) {
        if (running) {
            for (Agent agent : agents) {
                if (agent.getMainBehavior() != null && agent.getMainBehavior().isEnabled()) {
                    agent.getMainBehavior().update(tpf);
                }
            }
        }
    }

    /**
     * Stops and forgets every agent; their spatials stay where they are.
     */
    @Override
    public void cleanup() {
        stop();
        agents.clear();
    }
}
