/*
 * Defines the five metro lines, each tied to one engine color. MarkerAttacher uses that color as
 * both the diffuse and the specular color of a step's markers.
 */
package dorvaRio.data.stops;

import com.jme3.math.ColorRGBA;

/**
 * Enum containing data about the lines and their colors
 *
 */
public enum RottLines {
    A(ColorRGBA.Green), B(ColorRGBA.Yellow), C(ColorRGBA.Red), D(ColorRGBA.Cyan), E(ColorRGBA.Blue);

    private final ColorRGBA color;

    RottLines(ColorRGBA color) {
        this.color = color;
    }

    public ColorRGBA getColor() {
        return color;
    }
}
