package com.renrebex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalTwoPointDistanceTest {

    @Test
    public void distanceIsAlongTheEarthsSurfaceInMetres() {
        CalTwoPointDistance calc = new CalTwoPointDistance();
        assertEquals(0, calc.GetLongDistance(116.4, 39.9, 116.4, 39.9), 0.01);
        // a degree of latitude is about 111.2 km
        assertEquals(111194, calc.GetLongDistance(116.4, 39.0, 116.4, 40.0), 100);
        // along a parallel the degree is shorter: cos(40°) of it
        assertEquals(85180, calc.GetLongDistance(116.0, 40.0, 117.0, 40.0), 100);
    }
}
