package com.renrebex.locus.util;

import static org.junit.Assert.assertEquals;

import com.renrebex.locus.TrackInfosThree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The GPX file a ride is saved and uploaded as: what is written reads back, a bad time as 0. */
@RunWith(RobolectricTestRunner.class)
public class TrackUtilTest {

	@Test
	public void aWrittenPointReadsBackWithAllItsFigures() throws Exception {
		TrackInfosThree.Pnt written = new TrackInfosThree.Pnt("r1", 116.4012, 39.9034, 1481716800L, 52.5, 6.25f, 1.5f, "11.1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TrackUtil.writeGPX(Arrays.asList(written), out);

		List<TrackInfosThree.Pnt> read = TrackUtil.readGPX(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(1, read.size());
		TrackInfosThree.Pnt p = read.get(0);
		assertEquals(116.4012, p.getLon(), 0);
		assertEquals(39.9034, p.getLat(), 0);
		assertEquals(1481716800L, p.getTime());
		assertEquals(52.5, p.getLevel(), 0);
		assertEquals(6.25f, p.getSpeed(), 0);
		assertEquals(1.5f, p.getSlope(), 0);
		assertEquals("11.1", p.getDistance());
	}

	@Test
	public void aTimeThatIsNoNumberReadsAsZero() throws Exception {
		String gpx = "<gpx><wpt lon=\"116.4\" lat=\"39.9\"><time>x</time><speed>1.0</speed></wpt></gpx>";
		List<TrackInfosThree.Pnt> read = TrackUtil.readGPX(new ByteArrayInputStream(gpx.getBytes(StandardCharsets.UTF_8)));
		assertEquals(0, read.get(0).getTime());
		assertEquals(1.0f, read.get(0).getSpeed(), 0);
	}
}
