/*
 * An immutable pair fixed by the constructor. image is an int resource id, loaded from the app's
 * resources, not a URL.
 */
package com.obnelor.controller.entity;

/**
 * A scene of the scene list (SceneAdpater): its name and the resource id of its image.
 */
public class Scene {
    private String name;
    private int image;

    public Scene(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
