/*
 * Stand-in for the steering library's Agent, which no registry serves: an entity that moves by its
 * main behaviour, with a velocity bounded by its speed, mass and force.
 */
package com.jme3.ai.agents;

import com.jme3.ai.agents.behaviors.Behavior;
import com.jme3.ai.agents.util.GameEntity;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

public class Agent extends GameEntity {

    private final String name;
    private Behavior mainBehavior;
    private final Vector3f velocity = new Vector3f();
    private float moveSpeed;
    private float maxMoveSpeed;
    private float rotationSpeed;
    private float mass = 1f;
    private float maxForce;
    private float radius;

    public Agent(String name, Spatial spatial) {
        super(spatial);
        this.name = name;
    }

    public Behavior getMainBehavior() {
        return mainBehavior;
    }

    public void setMainBehavior(Behavior mainBehavior) {
        this.mainBehavior = mainBehavior;
    }

    /**
     * The live velocity, in units a second, that steering changes in place.
     */
    public Vector3f getVelocity() {
        return velocity;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public float getMaxMoveSpeed() {
        return maxMoveSpeed;
    }

    public void setMaxMoveSpeed(float maxMoveSpeed) {
        this.maxMoveSpeed = maxMoveSpeed;
    }

    public float getRotationSpeed() {
        return rotationSpeed;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public float getMass() {
        return mass;
    }

    public void setMass(float mass) {
        this.mass = mass;
    }

    public float getMaxForce() {
        return maxForce;
    }

    public void setMaxForce(float maxForce) {
        this.maxForce = maxForce;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
