/*
 * Stand-in for the steering library's CompoundSteeringBehavior, which no registry serves: the sum of
 * its enabled parts' steerings, each weighted by its strength.
 */
package com.jme3.ai.agents.behaviors.npc.steering;

import com.jme3.ai.agents.Agent;
import com.jme3.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

public class CompoundSteeringBehavior extends SteeringBehavior {

    private final List<SteeringBehavior> parts = new ArrayList<>();

    public CompoundSteeringBehavior(Agent agent) {
        super(agent);
    }

    public void addSteerBehavior(SteeringBehavior part) {
        parts.add(part);
    }

    @Override
    protected Vector3f calculateSteering() {
        Vector3f sum = new Vector3f();
        for (SteeringBehavior part : parts) {
            if (part.isEnabled()) {
                sum.addLocal(part.getSteering());
            }
        }
        return sum;
    }
}
