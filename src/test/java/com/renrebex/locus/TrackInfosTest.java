package com.renrebex.locus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old recorder's summary: distance() is in kilometres and the summary adds up metres; the
 * fastest speed and the highest point are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackInfosTest {

	@Test
	public void distanceAddsUpInMetresAndTheFastestAndHighestAreKept() {
		TrackInfos.Pnt a = new TrackInfos.Pnt(116.4, 39.9000, 1000, 50, 4f);
		TrackInfos.Pnt b = new TrackInfos.Pnt(116.4, 39.9010, 2000, 80, 7f);
		TrackInfos.Pnt c = new TrackInfos.Pnt(116.4, 39.9020, 3000, 60, 5f);
		assertEquals(0.111, TrackInfos.distance(a, b), 0.001);

		TrackInfos track = new TrackInfos();
		track.addPntAndUpdateSummary(a);
		assertEquals("0.00", track.s.strDistance);
		track.addPntAndUpdateSummary(b);
		track.addPntAndUpdateSummary(c);
		assertEquals(222.4, Double.valueOf(track.s.strDistance), 0.5);
		assertEquals("7.0", track.s.strMaxSpeed);
		assertEquals("80.0", track.s.strMaxLevel);
	}
}
