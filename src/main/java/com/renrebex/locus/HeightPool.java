/*
 * Keeps the last ten heights in a ring buffer and averages them. For example, adding 10, 20 and 30
 * gives 60 / 3 = 20; after ten heights, each new one overwrites the oldest and the average is
 * taken over all ten.
 */
package com.renrebex.locus;

public class HeightPool {
    public static final int SIZE = 10;
    int index = 0;
    boolean full = false;
    double[] arr = new double[SIZE];

    public void add(double height) {
        if (index > SIZE - 1) {
            index = 0;
            full = true;
        }
        arr[index] = height;
        index++;
    }

    public void reset() {
        index = 0;
        full = false;
        for (int i = 0; i < SIZE; i++) {
            arr[i] = 0;
        }
    }

    public double getAverage() {

        double allRes = 0;
        for (int i = 0; i < SIZE; i++) {
            allRes += arr[i];
        }
        int length = full ? 10 : index;
        if (length == 0) {
            return 0;
        } else {
            return allRes / length;
        }
    }


}
