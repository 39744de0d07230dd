package com.renrebex.locus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the AMap recorder's summary rests on: distance adds up between consecutive points, a
 * jump of 50 m or more counts as nothing, the fastest speed is kept, and climbing is counted over
 * windows of twenty points.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackInfosThreeTest {

	private static TrackInfosThree.Pnt pnt(double lat, double lon, double level, float speed) {
		return new TrackInfosThree.Pnt("r1", lon, lat, 0, level, speed, 0, "0");
	}

	@Test
	public void distanceAddsUpAndAJumpOfFiftyMetresOrMoreCountsAsNothing() {
		TrackInfosThree track = new TrackInfosThree();
		track.s.setRid_time("10");
		track.addPntAndUpdateSummary(pnt(39.9000, 116.4, 50, 3f));
		track.addPntAndUpdateSummary(pnt(39.9001, 116.4, 50, 6f));
		track.addPntAndUpdateSummary(pnt(39.9002, 116.4, 50, 4f));
		double twoSteps = Double.valueOf(track.s.getRoute_distance());
		assertEquals(22.2, twoSteps, 0.2);
		// About 111 m away: dropped from the distance, but still a point.
		track.addPntAndUpdateSummary(pnt(39.9012, 116.4, 50, 5f));
		assertEquals(twoSteps, Double.valueOf(track.s.getRoute_distance()), 0.001);
		assertEquals(4, track.getPntsSize());
		assertEquals("6.0", track.s.getFast_speed());
		// Average speed is distance over riding seconds.
		assertEquals(twoSteps / 10, Double.valueOf(track.s.getAvg_speed()), 0.001);
	}

	/**
	 * The newer ten (100..109 m) trimmed of their extremes average 104.5; the older ten are trimmed
	 * with extremes seeded from a newer point, leaving 91..99, average 95.
	 */
	@Test
	public void climbingIsTheRiseBetweenTwoWindowsOfTenPointsEveryTwentiethPoint() {
		TrackInfosThree track = new TrackInfosThree();
		track.s.setRid_time("100");
		for (int i = 0; i < 20; i++) {
			// The older ten at 90..99 m, the newer ten at 100..109 m.
			track.addPntAndUpdateSummary(pnt(39.9 + i * 0.00001, 116.4, 90 + i, 5f));
		}
		assertEquals(9.5, Double.valueOf(track.s.getClibing()), 0.01);
		assertEquals(0.0, Double.valueOf(track.s.getDecline()), 0.01);
	}
}
