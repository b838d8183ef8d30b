/*
 * Stand-in for the steering library's PathFollowBehavior, which no registry serves: heads for the
 * path's points in order, a point being reached once it lies within the agent's radius, and
 * stops at the last. Strayed farther from the path than the path's radius, it first heads back to
 * the nearest place on the path.
 */
package com.jme3.ai.agents.behaviors.npc.steering;

import com.jme3.ai.agents.Agent;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

import java.util.List;

public class PathFollowBehavior extends SteeringBehavior {

    private final List<Vector3f> path;
    private final float pathRadius;
    private final float agentRadius;
    // index of the point headed for
    private int next = 0;

    public PathFollowBehavior(Agent agent, List<Vector3f> path, float pathRadius, float agentRadius) {
        super(agent);
        this.path = path;
        this.pathRadius = pathRadius;
        this.agentRadius = agentRadius;
    }

    @Override
    protected Vector3f calculateSteering() {
        Vector3f position = agent.getLocalTranslation();
        int last = path.size() - 1;
        while (next < last && position.distance(path.get(next)) <= agentRadius) {
            next++;
        }
        Vector3f target = path.get(next);
        if (next > 0) {
            Vector3f from = path.get(next - 1);
            Vector3f segment = target.subtract(from);
            float along = FastMath.clamp(position.subtract(from).dot(segment) / segment.lengthSquared(), 0f, 1f);
            Vector3f onPath = from.add(segment.multLocal(along));
            if (position.distance(onPath) > pathRadius) {
                return seek(onPath, agent.getMoveSpeed());
            }
        }
        float speed = next == last ? Math.min(agent.getMoveSpeed(), position.distance(target)) : agent.getMoveSpeed();
        return seek(target, speed);
    }
}
