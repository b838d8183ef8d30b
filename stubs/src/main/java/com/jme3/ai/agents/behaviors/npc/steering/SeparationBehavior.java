/*
 * Stand-in for the steering library's SeparationBehavior, which no registry serves: pushes the
 * agent away from each of the given entities that is nearer than the given distance, the harder the
 * nearer.
 */
package com.jme3.ai.agents.behaviors.npc.steering;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.util.GameEntity;
import com.jme3.math.Vector3f;

import java.util.List;

public class SeparationBehavior extends SteeringBehavior {

    private final List<GameEntity> others;
    private final float minDistance;

    public SeparationBehavior(Agent agent, List<GameEntity> others, float minDistance) {
        super(agent);
        this.others = others;
        this.minDistance = minDistance;
    }

    @Override
    protected Vector3f calculateSteering() {
        Vector3f push = new Vector3f();
        for (GameEntity other : others) {
            Vector3f away = agent.getLocalTranslation().subtract(other.getLocalTranslation());
            float distance = away.length();
            if (distance > 0f && distance < minDistance) {
                push.addLocal(away.normalizeLocal().multLocal(agent.getMoveSpeed() * (minDistance - distance) / minDistance));
            }
        }
        return push;
    }
}
