/*
 * Stand-in for the steering library's Behavior, which no registry serves: something an agent does
 * each update while it is enabled.
 */
package com.jme3.ai.agents.behaviors;

import com.jme3.ai.agents.Agent;

public abstract class Behavior {

    protected final Agent agent;
    private boolean enabled = true;

    protected Behavior(Agent agent) {
        this.agent = agent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Acts for tpf seconds.
     */
    public abstract void update(float tpf);
}
