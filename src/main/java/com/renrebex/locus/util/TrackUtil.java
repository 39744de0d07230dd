/*
 * Saves and loads track points as GPX-style XML. initGPXFile picks the directory for a track file,
 * writeGPX serializes a list of TrackInfosThree.Pnt as wpt elements, and readGPX parses that same
 * layout back into a list. Each wpt carries lon and lat attributes plus time, speed, level, slope
 * and distance child elements.
 */
package com.renrebex.locus.util;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.renrebex.applications.AppSettings;
import com.renrebex.locus.TrackInfosThree;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TrackUtil {

	/**
	 * Static and reassigned by initGPXFile, so once external storage is seen unmounted, every
	 * later call in the process uses the data directory.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	
	public static File initGPXFile(String fileName){
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!PHOTO_DIR.isDirectory()) {
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}
		// Only the directory is created; the returned File is not created or opened.
		File track_path = new File(PHOTO_DIR, fileName);
		return track_path;
	}
	
	
	public static ArrayList<TrackInfosThree.Pnt> readGPX(InputStream inStream)
			throws Exception {
		ArrayList<TrackInfosThree.Pnt> list = new ArrayList<TrackInfosThree.Pnt>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		// Child tags are applied to the most recent wpt, so they must appear after a wpt start
		// tag.
		TrackInfosThree.Pnt point = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("wpt".equals(parser.getName())) {
						point = new TrackInfosThree.Pnt();
						// A missing or non-numeric lon or lat makes Double.valueOf throw out of
						// readGPX.
						double longitude = Double.valueOf(parser.getAttributeValue(
								null, "lon"));
						double latitude = Double.valueOf(parser.getAttributeValue(
								null, "lat"));
						point.setLat(latitude);
						point.setLon(longitude);
					}
					else if ("time".equals(parser.getName())) {
						// Only time tolerates bad text, falling back to 0; bad speed, level or
						// slope text throws NumberFormatException to the caller.
						try {
							point.setTime(Long.valueOf(parser.nextText()));
						} catch (Exception e) {
							point.setTime(0);
						}
					}
					else if ("speed".equals(parser.getName())) {
						String speed = parser.nextText();
						point.setSpeed(Float.valueOf(speed).floatValue());
					}
					else if ("level".equals(parser.getName())) {
						String level = parser.nextText();
						point.setLevel(Float.valueOf(level).floatValue());
					}
					else if ("distance".equals(parser.getName())) {
						String distance = parser.nextText();
						// distance is kept as the raw string.
						point.setDistance(distance);
					}
					else if ("slope".equals(parser.getName())) {
						String slope = parser.nextText();
						point.setSlope(Float.valueOf(slope).floatValue());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("wpt".equals(parser.getName())) {
						// Points are added at their wpt end tags, so the list keeps file order.
						list.add(point);
					} else if ("gpx".equals(parser.getName())) {
						point = null;
					}
					break;
			}
			Log.e("yp>>>>>>>>>",JSON.toJSONString(point));
			eventType = parser.next();
		}
		return list;

	}

	/**
	 * 将信息写入GPX文件方法
	 * 
	 * @param pointlist
	 *            轨迹信息集合
	 * @param outStream
	 *            输出流
	 * @throws Exception
	 */
	public static void writeGPX(List<TrackInfosThree.Pnt> pointlist, OutputStream outStream)
			throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(outStream, "UTF-8");
		serializer.startDocument("UTF-8", true);
		
		serializer.startTag(null, "gpx");
		// Written for every file but ignored by readGPX.
		serializer.attribute(null, "description", "zxy");
		for (TrackInfosThree.Pnt point : pointlist) {
			serializer.startTag(null, "wpt");
			// Values are written by string concatenation, the same text readGPX parses back with
			// Double.valueOf, Long.valueOf and Float.valueOf.
			serializer.attribute(null, "lon", point.getLon() + "");
			serializer.attribute(null, "lat", point.getLat() + "");
			serializer.startTag(null, "time");
			serializer.text(point.getTime() + "");
			serializer.endTag(null, "time");
			serializer.startTag(null, "speed");
			serializer.text(point.getSpeed() + "");
			serializer.endTag(null, "speed");
			serializer.startTag(null, "level");
			serializer.text(point.getLevel() + "");
			serializer.endTag(null, "level");
			serializer.startTag(null, "slope");
			serializer.text(point.getSlope() + "");
			serializer.endTag(null, "slope");
			serializer.startTag(null, "distance");
			serializer.text(point.getDistance() + "");
			serializer.endTag(null, "distance");

			serializer.endTag(null, "wpt");
		}
		serializer.endTag(null, "gpx");
		serializer.endDocument();
		// The caller's stream is flushed and closed here, so it cannot be reused afterwards.
		outStream.flush();
		outStream.close();
	}
}
