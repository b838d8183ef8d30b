/*
 * Stand-in for the steering library's LeaderFollowingBehavior, which no registry serves: heads for
 * the place just behind the leader, as far behind its centre as the two radii, slowing as it nears.
 */
package com.jme3.ai.agents.behaviors.npc.steering;

import com.jme3.ai.agents.Agent;
import com.jme3.math.Vector3f;

public class LeaderFollowingBehavior extends SteeringBehavior {

    private final Agent leader;

    public LeaderFollowingBehavior(Agent agent, Agent leader) {
        super(agent);
        this.leader = leader;
    }

    @Override
    protected Vector3f calculateSteering() {
        Vector3f behind = leader.getLocalTranslation()
                .subtract(leader.getVelocity().normalize().multLocal(leader.getRadius() + agent.getRadius()));
        return seek(behind, Math.min(agent.getMoveSpeed(), agent.getLocalTranslation().distance(behind)));
    }
}
