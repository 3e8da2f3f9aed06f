/*
 * Builds a bare node, with no geometry, whose RigidBodyControl gives it the collision shape and
 * mass passed in; in Bullet, a mass of 0 makes the body static.
 */
package com.cyvonor.ChatterGames;

import com.jme3.asset.AssetManager;
import com.jme3.bullet.collision.shapes.CollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.scene.Node;

/**
 * Builds the invisible physics floor that the Connect 4 discs land on.
 */
public class PhysicsTestHelper {

    public static Node createPhysicsTestNode(AssetManager manager, CollisionShape shape, float mass) {
        Node node = new Node("PhysicsTestNode");
        node.addControl(new RigidBodyControl(shape, mass));
        return node;
    }
}
