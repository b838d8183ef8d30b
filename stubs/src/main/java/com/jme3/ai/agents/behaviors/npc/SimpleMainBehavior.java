/*
 * Stand-in for the steering library's SimpleMainBehavior, which no registry serves: an agent's
 * main behaviour, running each of its enabled behaviours in the order they were added.
 */
package com.jme3.ai.agents.behaviors.npc;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.behaviors.Behavior;

import java.util.ArrayList;
import java.util.List;

public class SimpleMainBehavior extends Behavior {

    private final List<Behavior> behaviors = new ArrayList<>();

    public SimpleMainBehavior(Agent agent) {
        super(agent);
    }

    public void addBehavior(Behavior behavior) {
        behaviors.add(behavior);
    }

    @Override
    public void update(float tpf) {
        for (Behavior behavior : behaviors) {
            if (behavior.isEnabled()) {
                behavior.update(tpf);
            }
        }
    }
}
