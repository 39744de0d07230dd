package com.renrebex.locus;

/**
 * Receives heading changes in degrees from the orientation listener.
 */
public interface ActivityTracking$OnOrientationListener
{
    public abstract void onOrientationChanged(float f);
}
