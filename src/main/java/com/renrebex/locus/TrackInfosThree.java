/*
 * Keeps one recorded track in memory: a Summary of totals and ranges, the ordered list of Pnt
 * samples and a list of Mark entries, with a shared instance reached through getInstance. Each new
 * sample goes through addPntAndUpdateSummary, which appends it and then rewrites the Summary's
 * string fields from it and the previous sample, so samples must be added in recording order. Pnt,
 * Mark and Summary are Parcelable so they can be passed through an Android Parcel, and a Summary
 * can also be turned into a TrackTotalEntity.TrackListItem. Distances come from
 * AMapUtils.calculateLineDistance between consecutive samples.
 */
package com.renrebex.locus;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.renrebex.entity.MedalEntity;
import com.renrebex.entity.TrackTotalEntity;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹的，一个完整的轨迹信息 包含轨迹的基本信息，和记录的轨迹位置点
 *
 */
public class TrackInfosThree {
	
	/**
	 * 单例的对象
	 */
	private static class YetuApplicationHolder {
		/**
		 * Holder idiom: the JVM creates mInstance when the private holder class is first loaded,
		 * which happens on the first getInstance call.
		 */
		private static TrackInfosThree mInstance = new TrackInfosThree();
	}

	/**
	 * Returns the same instance on every call; the public constructors still allow separate
	 * instances, which share no state with this one.
	 */
	public static synchronized TrackInfosThree getInstance() {
		return YetuApplicationHolder.mInstance;
	}
	
	/**
	 * The constructors that take s, p or m store the caller's object itself, so a list passed in
	 * becomes this track's list and later additions show up in it.
	 */
	public Summary s = new Summary();
	public List<Pnt> p = new ArrayList<Pnt>();
	public List<Mark> m = new ArrayList<Mark>();

	/**
	 * Stays -1 until setId is called.
	 */
	public long id = -1;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public TrackInfosThree() {
		super();
	}

	public TrackInfosThree(Summary summary) {
		super();
		this.s = summary;
	}

	public TrackInfosThree(Summary summary, List<Pnt> pnts) {
		super();
		this.s = summary;
		this.p = pnts;
	}

	public TrackInfosThree(Summary summary, List<Pnt> pnts, List<Mark> marks) {
		super();
		this.s = summary;
		this.p = pnts;
		this.m = marks;
	}

	/**
	 * Synchronized on this instance, like the point and mark getters below. The first sample only
	 * seeds start and end time and the slope and level extremes; distance, calories, speeds,
	 * extremes and climb are updated from the second sample on.
	 */
	public synchronized void addPntAndUpdateSummary(Pnt pnt) {
		p.add(pnt);
		int size = p.size();
		if (1 == size) {// 第一个点时，只初始化，基本信息(开始时间，最大最小坡度，最大最小海拔)
			// end_time is seeded from the sample's own time here, but later samples set it from
			// the wall clock instead.
			s.setStart_time(String.valueOf(String.valueOf(pnt.time)));
			s.setEnd_time(String.valueOf(String.valueOf(pnt.time)));
			s.setMin_slope(pnt.getSlope() + "");
			s.setMax_slope(pnt.getSlope() + "");
			s.setMax_level(pnt.getLevel() + "");
			s.setMin_level(pnt.getLevel() + "");
		} else {// 之后的点，更新轨迹信息
			// currentTimeMillis()/1000 gives whole epoch seconds, independent of pnt.time.
			s.setEnd_time(String.valueOf(System.currentTimeMillis()/1000));	
			
			// The new point is already last in p, so the second-to-last element is the previous
			// sample; with at least two points here it is never null.
			Pnt lastPnt = getLast2ndPnt();
			double distance = distance(lastPnt, pnt);
			// A step of 50 m or more between consecutive samples counts as zero, so a single jump
			// is dropped rather than added: a 12.4 m step adds 12.4, a 75 m step adds 0.
			if(distance >= 50) {
				distance = 0;
			}
			// The running total lives as a String and is reparsed on every sample; a non-numeric
			// route_distance throws NumberFormatException here.
			double totalDistance = Double.valueOf(s.getRoute_distance()) + distance;
			
			s.setRoute_distance(String.valueOf(totalDistance));
			// Average speed in km/h (metres per rid_time second times 3.6) and elapsed hours
			// (rid_time/3600) go to Tools.calculateCalorieThree along with the constant 60. Both
			// divisions are floating point, so rid_time "0" gives Infinity or NaN rather than an
			// exception. Example: 1000 m over 400 s passes 9.0 and about 0.111.
			s.setKcal(Tools.calculateCalorieThree(Double.valueOf(s.getRoute_distance())/Double.valueOf(s.getRid_time())*3.6, 60, Float.valueOf(s.getRid_time())/3600)+"");
			// route_distance holds a String of a double such as "12.5"; the point records it
			// truncated to whole metres.
			try {
				pnt.setDistance(Double.valueOf(s.getRoute_distance()).intValue()+"");
			} catch (Exception e) {
			}
			// Stored in metres per rid_time unit, unlike the km/h value passed for calories: 1000
			// m over 400 s stores "2.5".
			s.setAvg_speed(Double.valueOf(s.getRoute_distance())/Double.valueOf(s.getRid_time())+"");
			// Speed extremes are compared as floats parsed from the stored strings and written
			// back from the raw speed field.
			if(pnt.getSpeed() > Float.valueOf(s.getFast_speed())){
				s.setFast_speed(pnt.speed+"");
			}
			if(pnt.getSpeed() < Float.valueOf(s.getSlow_speed())){
				s.setSlow_speed(pnt.speed+"");
			}
			// Max and min level and slope are updated by comparing against the stored extremes,
			// so they hold a running maximum and minimum.
			if(pnt.getLevel() > Double.valueOf(s.getMax_level())) {
				s.setMax_level(String.valueOf(pnt.getLevel()));
			}
			if(pnt.getLevel() < Double.valueOf(s.getMin_level())) {
				s.setMin_level(String.valueOf(pnt.getLevel()));
			}
			if(pnt.getSlope() > Float.valueOf(s.getMax_slope())) {
				s.setMax_slope(String.valueOf(pnt.getSlope()));
			}
			if(pnt.getSlope() < Float.valueOf(s.getMin_slope())){
				s.setMin_slope(String.valueOf(pnt.getSlope()));
			}

			// Every 20th sample compares the mean level of the newest 10 samples with that of the
			// 10 before them and adds the rise to climbing or the drop to decline. Windows do not
			// overlap between runs: at size 40 they are p[39..30] and p[29..20], while p[19..0]
			// was used at size 20.
			if (p.size() % 20 == 0 && p.size() >= 20) {
				List<Double> level1List = new ArrayList<Double>();
				List<Double> level2List = new ArrayList<Double>();

				double max = p.get(p.size() - 1).getLevel();
				double min = p.get(p.size() - 1).getLevel();
				// i from 1 to 10 reads p[size-1] down to p[size-10], the newest window, tracking
				// its lowest and highest level.
				for (int i = 1; i < 11; i++) {
					level1List.add(p.get(p.size() - i).getLevel());
					if (max < p.get(p.size() - i).getLevel()) {
						max = p.get(p.size() - i).getLevel();
					}
					if (min > p.get(p.size() - i).getLevel()) {
						min = p.get(p.size() - i).getLevel();
					}
				}
				// Boxed Double arguments select List.remove(Object), which drops the first equal
				// element; removing one min and one max trims the extremes, leaving 8 levels. If
				// all ten are equal both removals still find a match, again leaving 8.
				level1List.remove(min);
				level1List.remove(max);
				double level1Total = 0;
				for (int i = 0; i < level1List.size(); i++) {
					level1Total += level1List.get(i);
				}

				// The older window, i from 11 to 20, reads p[size-11] down to p[size-20] and is
				// trimmed and summed the same way.
				max = p.get(p.size() - 9).getLevel();
				min = p.get(p.size() - 9).getLevel();
				for (int i = 11; i < 21; i++) {

					level2List.add(p.get(p.size() - i).getLevel());
					if (max < p.get(p.size() - i).getLevel()) {
						max = p.get(p.size() - i).getLevel();
					}
					if (min > p.get(p.size() - i).getLevel()) {
						min = p.get(p.size() - i).getLevel();
					}
				}
				// remove(Object) leaves the list unchanged when no element equals the argument, so
				// level2List can keep 9 or 10 entries; the average below divides by its actual
				// size.
				level2List.remove(min);
				level2List.remove(max);
				double level2Total = 0;
				for (int i = 0; i < level2List.size(); i++) {

					level2Total += level2List.get(i);
				}

				// Both lists keep at least 8 entries, so neither division is by zero. Example:
				// newest mean 105.0 and older mean 102.5 give changeLevel 2.5, which is added to
				// climbing.
				double level1Avg = level1Total / level1List.size();
				double level2Avg = level2Total / level2List.size();
				double changeLevel = level1Avg-level2Avg;

				// A zero change takes the else branch and adds nothing; a negative change is added
				// as its absolute value, so decline grows as a positive total.
				if(changeLevel > 0) {
					s.setClibing(Double.valueOf(s.getClibing()) + changeLevel+"");
				}else {
					s.setDecline(
							Math.abs(Double.valueOf(s.getDecline()) + Math.abs(changeLevel))+"");
				}
			}
		}
		
	}

	/**
	 * 插入一个精灵信息
	 * 
	 * @param mark
	 */
	public void addMark(Mark mark) {
		// Appends without locking and without touching the Summary.
		this.m.add(mark);
	}

	/**
	 * 已知两点的经纬度，求距离
	 * 
	 * @param p1
	 *            点1
	 * @param p2
	 *            点2
	 * @return 距离
	 */
	public synchronized static double distance(Pnt p1, Pnt p2) {
		// Static synchronized locks the class, not an instance, so it does not serialize with the
		// instance methods. The result is in metres; a null argument throws NullPointerException
		// at the field access.
		LatLng gp1 = new LatLng(p1.lat, p1.lon);
		LatLng gp2 = new LatLng(p2.lat, p2.lon);
		return AMapUtils.calculateLineDistance(gp1, gp2);
	}

	/**
	 * Returns the live Summary, not a copy; changes made through it are seen by
	 * addPntAndUpdateSummary.
	 */
	public synchronized Summary getSummary() {
		return s;
	}

	public List<Mark> getMarks() {
		return m;
	}

	/**
	 * Returns the live list without locking; iterating it while another thread adds points can
	 * throw ConcurrentModificationException.
	 */
	public List<Pnt> getPnts() {
		return p;
	}

	public int getPntsSize() {
		return p.size();
	}

	/**
	 * An empty list makes get throw IndexOutOfBoundsException, which is caught and turned into
	 * null; the getters below follow the same pattern.
	 */
	public synchronized Pnt getFirstPnt() {
		try {
			return p.get(0);
		} catch (Exception e) {
			return null;
		}
	}
	public synchronized Pnt getLastPnt() {
		try {
			return p.get(p.size()-1);
		} catch (Exception e) {
			return null;
		}
	}
	public synchronized Mark getLastMark() {
		try {
			return m.get(m.size()-1);
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized Pnt getLast2ndPnt() {
		try {
			return p.get(p.size() - 2);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * i counts back from the end: 1 is the last sample and 2 the one before; 0, a negative value
	 * or one larger than the size yields null.
	 */
	public synchronized Pnt getPreNPnt(int i) {
		try {
			return p.get(this.p.size() - i);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same lookup as getPreNPnt.
	 */
	public synchronized Pnt getPreNRute(int i) {
		try {
			return p.get(p.size() - i);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 用于表示精灵。。。
	 *
	 */
	public static class Mark implements Parcelable {
		public double lon;// 当前经度
		public double lat;// 当前纬度
		public long time; // 当前时间
		public double height;// 海拔高度
		public String text;
		public String addr;
		public String imgPath;

		/**
		 * Parameter order (addr, imgPath, text) differs from the field order and from the Parcel
		 * order (text, addr, imgPath), so calls must follow this signature.
		 */
		public Mark(double lon, double lat, long time, double height, String addr, String imgPath, String text) {
			super();
			this.lon = lon;
			this.lat = lat;
			this.time = time;
			this.height = height;
			this.addr = addr;
			this.imgPath = imgPath;
			this.text = text;
		}

		public Mark() {
			super();
		}

		public static LatLng toGeoPoint(Mark m) {
			// Coordinates are passed as degrees to LatLng, like Pnt.toGeoPointMine.
			return new LatLng(m.lat, m.lon);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the private Parcel constructor's read order exactly; adding a
			// field means changing both.
			dest.writeDouble(lon);
			dest.writeDouble(lat);
			dest.writeLong(time);
			dest.writeDouble(height);
			dest.writeString(text);
			dest.writeString(addr);
			dest.writeString(imgPath);
		}

		/**
		 * Reached only through CREATOR.createFromParcel.
		 */
		private Mark(Parcel in) {
			this.lon = in.readDouble();
			this.lat = in.readDouble();
			this.time = in.readLong();
			this.height = in.readDouble();

			this.text = in.readString();
			this.addr = in.readString();
			this.imgPath = in.readString();
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public double getHeight() {
			return height;
		}

		public void setHeight(double height) {
			this.height = height;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getImgPath() {
			return imgPath;
		}

		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}

		public static Parcelable.Creator<Mark> getCreator() {
			return CREATOR;
		}

		/**
		 * Android's Parcelable contract looks up this static CREATOR field by name to rebuild
		 * Marks and arrays of them.
		 */
		public static final Parcelable.Creator<Mark> CREATOR = new Parcelable.Creator<Mark>() {
			public Mark createFromParcel(Parcel source) {
				return new Mark(source);
			}

			public Mark[] newArray(int size) {
				return new Mark[size];
			}
		};

	}

	/**
	 * 用于表示轨迹点..
	 *
	 */
	public static class Pnt implements Parcelable {
		/**
		 * Holds whole metres as a String; addPntAndUpdateSummary overwrites it with the
		 * rounded-down running route total, not the step from the previous sample.
		 */
		public String distance = "0";
		public String track_id;
		public double lon = 0d;// 当前经度
		public double lat = 0d;// 当前纬度
		public float speed = 0f;// 当前速度
		public double level = 0;// 当前海拔
		public long time = 0;// 当前时间
		public float slope = 0;// 当前坡度

		public Pnt() {
		}

		/**
		 * Reads in writeToParcel's order (track_id, lon, lat, level, speed, time, slope,
		 * distance), which differs from the public constructor's parameter order.
		 */
		private Pnt(Parcel in) {
			this.track_id = in.readString();
			this.lon = in.readDouble();
			this.lat = in.readDouble();
			this.level = in.readDouble();
			this.speed = in.readFloat();
			this.time = in.readLong();
			this.slope = in.readFloat();
			this.distance = in.readString();

		}

		/**
		 * time comes before level here, unlike in the Parcel order.
		 */
		public Pnt(String track_id, double lon, double lat, long time, double level, float speed, float slope,
				String distance) {
			super();
			this.track_id = track_id;
			this.lon = lon;
			this.lat = lat;
			this.level = level;
			this.speed = speed;
			this.time = time;
			this.slope = slope;
			this.distance = distance;
		}

		public String getDistance() {
			return distance;
		}

		public Pnt setDistance(String distance) {
			this.distance = distance;
			return this;
		}

		public float getSlope() {
			return slope;
		}

		public Pnt setSlope(float slope) {
			this.slope = slope;
			return this;
		}

		public String getTrack_id() {
			return track_id;
		}

		public void setTrack_id(String track_id) {
			this.track_id = track_id;
		}

		public float getSpeed() {
			return speed;
		}

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		/**
		 * LatLng takes latitude first, so lat is passed before lon.
		 */
		public static LatLng toGeoPointMine(Pnt p) {

			return new LatLng(p.lat, p.lon);
		}

		/**
		 * Swaps the two fields, so lon becomes the latitude and lat the longitude.
		 */
		public static LatLng toGeoPointMineExchange(Pnt p) {

			return new LatLng(p.lon, p.lat);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(track_id);
			dest.writeDouble(lon);
			dest.writeDouble(lat);
			dest.writeDouble(level);
			dest.writeFloat(speed);
			dest.writeLong(time);
			dest.writeFloat(slope);
			dest.writeString(distance);
		}

		public static final Parcelable.Creator<Pnt> CREATOR = new Parcelable.Creator<Pnt>() {
			public Pnt createFromParcel(Parcel source) {
				return new Pnt(source);
			}

			public Pnt[] newArray(int size) {
				return new Pnt[size];
			}
		};

		public double getLon() {
			return lon;
		}

		public void setLon(double f) {
			this.lon = f;
		}

		public double getLevel() {
			return level;
		}

		/**
		 * Takes a float but stores it in a double field, so values carry only float precision.
		 */
		public void setLevel(float level) {
			this.level = level;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public static Parcelable.Creator<Pnt> getCreator() {
			return CREATOR;
		}

		/**
		 * Same result as toGeoPointMine, as an instance method.
		 */
		public LatLng getLngLat() {
			return new LatLng(lat, lon);
		}
	}

	/**
	 * Plain holder of a name and an H5 URL string; TrackInfosThree itself does not use it.
	 */
	public static class OnlineEvent{
		private String name;
		private String h5_url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getH5_url() {
			return h5_url;
		}

		public void setH5_url(String h5_url) {
			this.h5_url = h5_url;
		}
	}

	/**
	 * 用于表示运动轨迹的概略信息 包含路线ID,里程，能量消耗，平均速度，最快速度，时间等等
	 *
	 */
	public static class Summary implements Parcelable {

		public Summary() {
			super();
		}

		/**
		 * Reads fields in writeToParcel's order; days and online_arr are not in the Parcel, so a
		 * rebuilt Summary has days "0" and online_arr null.
		 */
		private Summary(Parcel in) {
			this.route_app_id = in.readString();
			this.json = in.readString();
			this.mode = in.readString();
			this.route_distance = in.readString();
			this.kcal = in.readString();
			this.ave_speed = in.readString();
			this.max_speed = in.readString();
			this.slow_speed = in.readString();
			this.total_time = in.readString();
			this.rid_time = in.readString();
			this.start_time = in.readString();
			this.end_time = in.readString();
			this.max_level = in.readString();
			this.min_level = in.readString();
			this.level_range = in.readString();

			this.slope = in.readString();
			this.climbing = in.readString();
			this.decline = in.readString();
			this.max_slope = in.readString();
			this.min_slope = in.readString();
			this.weather = in.readString();
			this.ps = in.readString();
			this.enable = in.readString();
			this.submite = in.readString();
			this.pause_time = in.readString();
			this.route_file = in.readString();
			this.share_url = in.readString();
			this.online_flag = in.readString();
			this.is_hide_map = in.readString();
			this.is_wrong_url = in.readString();
		}

		/**
		 * getDay and setDay read and write the days field.
		 */
		public String getDay() {
			return days;
		}

		public void setDay(String days) {
			this.days = days;
		}

		public String getKcal() {
			return kcal;
		}

		public void setKcal(String kcal) {
			this.kcal = kcal;
		}

		public String getAvg_speed() {
			return ave_speed;
		}

		public void setAvg_speed(String ave_speed) {
			this.ave_speed = ave_speed;
		}

		/**
		 * getClibing and setClibing read and write climbing.
		 */
		public String getClibing() {
			return climbing;
		}

		public void setClibing(String clibing) {
			this.climbing = clibing;
		}

		/**
		 * Each numeric value is a decimal String defaulting to "0"; addPntAndUpdateSummary parses
		 * them with Double.valueOf or Float.valueOf, so each must stay parseable. route_file and
		 * share_url default to empty strings.
		 */
		public String route_app_id = "0";
		public String json = "0";
		public String mode = "0";
		public String route_distance = "0";
		public String kcal = "0";
		public String ave_speed = "0";
		public String max_speed = "0";
		public String days = "0";
		public String slow_speed = "0";
		public String total_time = "0";// 运动时间
		public String rid_time = "0";
		public String start_time = "0";
		public String end_time = "0";
		public String max_level = "0";
		public String min_level = "0";
		public String level_range = "0";

		public String slope = "0";
		public String climbing = "0";
		public String decline = "0";
		public String max_slope = "0";
		public String min_slope = "0";
		public String weather = "0";

		public String ps = "0";
		public String enable = "0";
		public String submite = "0";
		public String pause_time = "0";
		public String route_file = "";
		public String share_url = "";
		public String online_flag="0";
		public String is_hide_map="0";
		public String is_wrong_url="0";
		/**
		 * Starts null and is set only through setOnline_arr.
		 */
		private List<MedalEntity> online_arr;

		/**
		 * isNotYetUpload is true unless enable is exactly "1", so the default "0" marks the track
		 * as not uploaded. route_app_id comes from getRoute_id and is_wrong_ful from
		 * getIsWrongful.
		 */
		public TrackTotalEntity.TrackListItem convertToTrackListItem() {
			TrackTotalEntity.TrackListItem item = new TrackTotalEntity.TrackListItem();
			item.start_time = getStart_time();
			item.route_app_id = getRoute_id();
			item.route_distance = getRoute_distance();
			item.rid_time = getRid_time();
			item.ave_speed = getAvg_speed();
			item.share_url = getShare_url();
			item.isNotYetUpload = "1".equals(getEnable()) ? false : true;
			item.is_hide_map = getIsHideMap();
			item.is_wrong_ful = getIsWrongful();
			return item;
		}

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}

		public String getLevel_range() {
			return level_range;
		}

		public void setLevel_range(String level_range) {
			this.level_range = level_range;
		}

		public String getMax_level() {
			return max_level;
		}

		public void setMax_level(String max_level) {
			this.max_level = max_level;
		}

		public String getMax_slope() {
			return max_slope;
		}

		public void setMax_slope(String max_slope) {
			this.max_slope = max_slope;
		}

		public String getMin_level() {
			return min_level;
		}

		public void setMin_level(String min_level) {
			this.min_level = min_level;
		}

		public String getMin_slope() {
			return min_slope;
		}

		public void setMin_slope(String min_slope) {
			this.min_slope = min_slope;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getPs() {
			return ps;
		}

		public void setPs(String ps) {
			this.ps = ps;
		}

		/**
		 * The rid_time and total_time accessors lock the Summary itself, a different lock from
		 * TrackInfosThree's, so they serialize only with each other.
		 */
		public synchronized String getRid_time() {
			return rid_time;
		}

		public synchronized void setRid_time(String rid_time) {
			this.rid_time = rid_time;
		}

		public String getRoute_distance() {
			return route_distance;
		}

		public void setRoute_distance(String route_distance) {
			this.route_distance = route_distance;
		}

		public String getRoute_id() {
			return route_app_id;
		}

		public void setRoute_id(String route_app_id) {
			this.route_app_id = route_app_id;
		}

		public String getSlope() {
			return slope;
		}

		public void setSlope(String slope) {
			this.slope = slope;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getSubmite() {
			return submite;
		}

		public void setSubmite(String submite) {
			this.submite = submite;
		}

		public synchronized String getTotal_time() {
			return total_time;
		}

		public synchronized void setTotal_time(String total_time) {
			this.total_time = total_time;
		}

		public String getWeather() {
			return weather;
		}

		public void setWeather(String weather) {
			this.weather = weather;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getEnable() {
			return enable;
		}

		public void setEnable(String enable) {
			this.enable = enable;
		}

		public static Parcelable.Creator<Summary> getCREATOR() {
			return CREATOR;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Order must match the Parcel constructor one for one; a field added on one side only
		 * shifts every later read.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(route_app_id);
			dest.writeString(json);
			dest.writeString(mode);
			dest.writeString(route_distance);
			dest.writeString(kcal);
			dest.writeString(ave_speed);
			dest.writeString(max_speed);
			dest.writeString(slow_speed);
			dest.writeString(total_time);
			dest.writeString(rid_time);
			dest.writeString(start_time);
			dest.writeString(end_time);
			dest.writeString(max_level);
			dest.writeString(min_level);
			dest.writeString(level_range);

			dest.writeString(slope);
			dest.writeString(climbing);
			dest.writeString(decline);
			dest.writeString(max_slope);
			dest.writeString(min_slope);
			dest.writeString(weather);
			dest.writeString(ps);
			dest.writeString(enable);
			dest.writeString(submite);
			dest.writeString(pause_time);
			dest.writeString(route_file);
			dest.writeString(share_url);
			dest.writeString(online_flag);
			dest.writeString(is_hide_map);
			dest.writeString(is_wrong_url);
		}

		public String getDecline() {
			return decline;
		}

		public void setDecline(String decline) {
			this.decline = decline;
		}

		/**
		 * Fast speed is stored in max_speed.
		 */
		public String getFast_speed() {
			return max_speed;
		}

		public void setFast_speed(String max_speed) {
			this.max_speed = max_speed;
		}

		public String getSlow_speed() {
			return slow_speed;
		}

		/**
		 * setSlow_speed, setPause_time, setFile_url and setShare_url return this so calls can be
		 * chained.
		 */
		public Summary setSlow_speed(String slow_speed) {
			this.slow_speed = slow_speed;
			return this;
		}

		public String getPause_time() {
			return pause_time;
		}

		public Summary setPause_time(String pause_time) {
			this.pause_time = pause_time;
			return this;
		}

		/**
		 * The file URL is stored in route_file.
		 */
		public String getFile_url() {
			return route_file;
		}

		public Summary setFile_url(String file_url) {
			this.route_file = file_url;
			return this;
		}

		public String getShare_url() {
			return share_url;
		}

		public Summary setShare_url(String share_url) {
			this.share_url = share_url;
			return this;
		}
		/**
		 * online_flag backs both getOnline_track and setOnline_track.
		 */
		public String getOnline_track(){
			return online_flag;
		}

		public String getIsHideMap() {
			return is_hide_map;
		}

		public void setIsHideMap(String is_hide_map) {
			this.is_hide_map = is_hide_map;
		}

		/**
		 * The wrongful accessors read and write is_wrong_url.
		 */
		public String getIsWrongful() {
			return is_wrong_url;
		}

		public void setIsWrongful(String is_wrong_url) {
			this.is_wrong_url = is_wrong_url;
		}

		public void setOnline_track(String online_flag){
			this.online_flag=online_flag;
		}

		public List<MedalEntity> getOnline_arr() {
			return online_arr;
		}

		public void setOnline_arr(List<MedalEntity> online_arr) {
			this.online_arr = online_arr;
		}

		/**
		 * Rebuilds a Summary through the private Parcel constructor; newArray only allocates empty
		 * slots.
		 */
		public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
			public Summary createFromParcel(Parcel source) {
				return new Summary(source);
			}

			public Summary[] newArray(int size) {
				return new Summary[size];
			}
		};
	}
}
