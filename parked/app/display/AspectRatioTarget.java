/*
 * A single-method contract for receiving an aspect ratio as a float.
 */
package app.display;

public interface AspectRatioTarget {
    void setAspectRatio(float ratio);
}
