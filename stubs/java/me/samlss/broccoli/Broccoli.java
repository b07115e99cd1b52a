package me.samlss.broccoli;

/**
 * Stand-in for Broccoli, written for this app: placeholders over views while their data loads. No line
 * of the app adds a view to one (no adapter implements bindBroccoli), so there is nothing to paint or to
 * give back.
 */
public class Broccoli {

    public void show() {
    }

    public void removeAllPlaceholders() {
    }
}
