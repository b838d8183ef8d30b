/*
 * Stand-in for the steering library's steering behaviours, which no registry serves: the base of
 * CompoundSteeringBehavior, LeaderFollowingBehavior, PathFollowBehavior and SeparationBehavior.
 * A steering is a change of velocity wished for this update, weighted by the strength; run on its
 * own, it moves the agent within its force, mass and speed and turns it to face where it goes.
 */
package com.jme3.ai.agents.behaviors.npc.steering;

import com.jme3.ai.agents.Agent;
import com.jme3.ai.agents.behaviors.Behavior;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

public abstract class SteeringBehavior extends Behavior {

    private float strength = 1f;

    protected SteeringBehavior(Agent agent) {
        super(agent);
    }

    public void setupStrengthControl(float strength) {
        this.strength = strength;
    }

    /**
     * The unweighted change of velocity that this behaviour asks for.
     */
    protected abstract Vector3f calculateSteering();

    public Vector3f getSteering() {
        return calculateSteering().multLocal(strength);
    }

    /**
     * The change of velocity that reaches target's direction at the given speed.
     */
    protected Vector3f seek(Vector3f target, float speed) {
        return target.subtract(agent.getLocalTranslation()).normalizeLocal().multLocal(speed)
                .subtractLocal(agent.getVelocity());
    }

    @Override
    public void update(float tpf) {
        Vector3f force = getSteering();
        if (force.length() > agent.getMaxForce()) {
            force.normalizeLocal().multLocal(agent.getMaxForce());
        }
        Vector3f velocity = agent.getVelocity().addLocal(force.divideLocal(agent.getMass()));
        if (velocity.length() > agent.getMaxMoveSpeed()) {
            velocity.normalizeLocal().multLocal(agent.getMaxMoveSpeed());
        }
        agent.setLocalTranslation(agent.getLocalTranslation().add(velocity.mult(tpf)));
        if (velocity.lengthSquared() > FastMath.ZERO_TOLERANCE) {
            Quaternion facing = new Quaternion();
            facing.lookAt(velocity, Vector3f.UNIT_Y);
            Quaternion rotation = agent.getLocalRotation().clone();
            rotation.slerp(facing, Math.min(1f, agent.getRotationSpeed() * tpf));
            agent.setLocalRotation(rotation);
        }
    }
}
