package com.renrebex.locus;

/**
 * Accuracy levels, where a lower number means higher accuracy.
 */
public interface Accuracy {

    int HIGH = 1; // High accuracy
    int MEDIUM = 2; // Medium accuracy
    int LOW = 3; // Low accuracy

}
