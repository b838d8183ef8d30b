/*
 * Stand-in for the steering library's GameEntity, which no registry serves: a thing on the scene,
 * held by its spatial, whose local transform it reads and writes.
 */
package com.jme3.ai.agents.util;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

public abstract class GameEntity {

    protected final Spatial spatial;

    protected GameEntity(Spatial spatial) {
        this.spatial = spatial;
    }

    public Spatial getSpatial() {
        return spatial;
    }

    public Vector3f getLocalTranslation() {
        return spatial.getLocalTranslation();
    }

    public void setLocalTranslation(Vector3f translation) {
        spatial.setLocalTranslation(translation);
    }

    public Quaternion getLocalRotation() {
        return spatial.getLocalRotation();
    }

    public void setLocalRotation(Quaternion rotation) {
        spatial.setLocalRotation(rotation);
    }

    public float distanceSquaredFromPosition(Vector3f position) {
        return spatial.getLocalTranslation().distanceSquared(position);
    }
}
