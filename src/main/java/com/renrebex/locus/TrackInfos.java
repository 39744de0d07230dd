/*
 * Holds one recorded track: a Summary of statistics kept as display strings, the ordered GPS
 * points, user marks and route records. The Summary and the three nested record types are all
 * Parcelable. Points arrive one at a time through addPntAndUpdateSummary, which appends each point
 * and refreshes the speed, height, distance and time strings from it, its predecessor and the
 * first point. Because the statistics are Strings, every update parses the stored text, compares
 * or adds, and writes String.valueOf back. Segment lengths come from CalTwoPointDistance through
 * two static helpers that differ in rounding and unit scaling.
 */
package com.renrebex.locus;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.MedalEntity;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.utils.YetuLog;

import java.util.ArrayList;
import java.util.List;

public class TrackInfos {
	/**
	 * Every statistic is text that defaults to "0.00", except strStartTime, which defaults to "0".
	 * strDistance, strMaxSpeed and strMaxLevel must stay numeric text, because
	 * addPntAndUpdateSummary parses them with Double.valueOf or Float.valueOf.
	 */
	public static class Summary implements Parcelable {
		// 运动时间
		public String strSportTime = "0.00";
		// 运动暂停时间
		public String strPauseTime = "0.00";
		// 卡路里
		public String strKaluli = "0.00";
		// 坡度
		public String strPodu = "0.00";
		// 最快速度
		public String strFasterSpeed = "0.00";
		// 最高海拔
		public String strHeighLevel = "0.00";
		// 当前海拔
		public String strNowLevel = "0.00";
		// 平均速度
		public String strVagSpeed = "0.00";
		// 当前速度
		public String strNowSpeed = "0.00";
		// 距离
		public String strDistance = "0.00";
		// 最大速度
		public String strMaxSpeed = "0.00";
		// 最高海拔
		public String strMaxLevel = "0.00";
		// 开始运动时间
		public String strStartTime = "0";
		// 结束运动时间
		public String strEndTime = "0.00";
		// 天气情况
		public String str = "小雨";
        //运动方式
        public String strMode = "0.00";
        //最远距离
        public Double strDistanceLongest =0.0;

        public String note ="";

        /**
         * Null until setOnline_arr is called; it is neither written to nor read from a parcel.
         */
        public ArrayList<MedalEntity> online_arr;


		public Summary(){

		};
		/**
		 * Reads the seventeen strings in exactly the order writeToParcel writes them.
		 * strDistanceLongest and online_arr keep their defaults of 0.0 and null.
		 */
		private Summary(Parcel in) {
			strSportTime = in.readString();
			strPauseTime=in.readString();
			strKaluli=in.readString();
			strPodu=in.readString();
			strFasterSpeed=in.readString();
			strHeighLevel=in.readString();
			strNowLevel=in.readString();
			strVagSpeed=in.readString();
			strNowSpeed=in.readString();
			strDistance=in.readString();
			strMaxSpeed=in.readString();
			strMaxLevel=in.readString();
			strStartTime=in.readString();
			strEndTime=in.readString();
			str=in.readString();
            strMode=in.readString();
            note=in.readString();
		}

		public int describeContents() {
			return 0;
		}
		/**
		 * Any field added here must also be read in the Parcel constructor at the same position,
		 * or every later field is read shifted.
		 */
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(strSportTime);
			out.writeString(strPauseTime);
			out.writeString(strKaluli);
			out.writeString(strPodu);
			out.writeString(strFasterSpeed);
			out.writeString(strHeighLevel);
			out.writeString(strNowLevel);
			out.writeString(strVagSpeed);
			out.writeString(strNowSpeed);
			out.writeString(strDistance);
			out.writeString(strMaxSpeed);
			out.writeString(strMaxLevel);
			out.writeString(strStartTime);
			out.writeString(strEndTime);
			out.writeString(str);
			out.writeString(strMode);
            out.writeString(note);
		}

		public String getStrSportTime() {
			return strSportTime;
		}

		public void setStrSportTime(String strSportTime) {
			this.strSportTime = strSportTime;
		}

		public String getStrPauseTime() {
			return strPauseTime;
		}

		public void setStrPauseTime(String strPauseTime) {
			this.strPauseTime = strPauseTime;
		}

		public String getStrKaluli() {
			return strKaluli;
		}

		public void setStrKaluli(String strKaluli) {
			this.strKaluli = strKaluli;
		}

		public String getStrPodu() {
			return strPodu;
		}

		public void setStrPodu(String strPodu) {
			this.strPodu = strPodu;
		}

		public String getStrFasterSpeed() {
			return strFasterSpeed;
		}

		public void setStrFasterSpeed(String strFasterSpeed) {
			this.strFasterSpeed = strFasterSpeed;
		}

		public String getStrHeighLevel() {
			return strHeighLevel;
		}

		public void setStrHeighLevel(String strHeighLevel) {
			this.strHeighLevel = strHeighLevel;
		}

		public String getStrNowLevel() {
			return strNowLevel;
		}

		public void setStrNowLevel(String strNowLevel) {
			this.strNowLevel = strNowLevel;
		}

		public String getStrVagSpeed() {
			return strVagSpeed;
		}

		public void setStrVagSpeed(String strVagSpeed) {
			this.strVagSpeed = strVagSpeed;
		}

		public String getStrNowSpeed() {
			return strNowSpeed;
		}

		public void setStrNowSpeed(String strNowSpeed) {
			this.strNowSpeed = strNowSpeed;
		}

		public String getStrDistance() {
			return strDistance;
		}

		public void setStrDistance(String strDistance) {
			this.strDistance = strDistance;
		}

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getStrMaxSpeed() {
			return strMaxSpeed;
		}

		public void setStrMaxSpeed(String strMaxSpeed) {
			this.strMaxSpeed = strMaxSpeed;
		}
		/**
		 * This lower-case pair and getStrMaxLevel/setStrMaxLevel both access strMaxLevel. In the
		 * same way, getstrStartTime and getStrStartTime both access strStartTime.
		 */
		public String getstrMaxLevel() {
			return strMaxLevel;
		}
		public void setstrMaxLevel(String strMaxLevel) {
			this.strMaxLevel = strMaxLevel;
		}

		public String getStrMaxLevel() {
			return strMaxLevel;
		}

		public void setStrMaxLevel(String strMaxLevel) {
			this.strMaxLevel = strMaxLevel;
		}

		public String getstrStartTime() {
			return strStartTime;
		}

		public void setstrStartTime(String strStartTime) {
			this.strStartTime = strStartTime;
		}

		public String getStr() {
			return str;
		}

		public void setStr(String str) {
			this.str = str;
		}

		public String getStrMode() {
			return strMode;
		}

		public void setStrMode(String strMode) {
			this.strMode = strMode;
		}

		public String getStrEndTime() {
			return strEndTime;
		}

		public void setStrEndTime(String strEndTime) {
			this.strEndTime = strEndTime;
		}

		public String getStrStartTime() {
			return strStartTime;
		}

		public void setStrStartTime(String strStartTime) {
			this.strStartTime = strStartTime;
		}

/**
 * Android rebuilds a Summary from a parcel through this creator, which calls the private Parcel
 * constructor.
 */
public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
	public Summary createFromParcel(Parcel in) {
		return new Summary(in);
	}

	public Summary[] newArray(int size) {
		return new Summary[size];
	}
};



    public ArrayList<MedalEntity> getOnline_arr() {
        return online_arr;
    }

    public void setOnline_arr(ArrayList<MedalEntity> online_arr) {
        this.online_arr = online_arr;
    }
}

	/**
	 * One GPS sample: longitude and latitude in degrees, a time value, a height and a speed that
	 * defaults to 0.
	 */
	public static class Pnt implements Parcelable {
		public double lon;
		public double lat;
		public long time;
		public double height;
		public float speed = 0;

		public Pnt() {
		}

		public Pnt(double lon, double lat, long time, double height, float speed) {
			this.lon = lon;
			this.lat = lat;
			this.time = time;
			this.height = height;
			this.speed = speed;
		}

		/**
		 * Builds the LatLng as (lat, lon), as getLngLat does; toGeoPointMineExchange passes
		 * (lon, lat) instead, so it gives swapped coordinates.
		 */
		public static LatLng toGeoPointMine(Pnt pt){
			LatLng g = new LatLng(pt.lat,
					pt.lon);
			return g;
		}
        public static LatLng toGeoPointMineExchange(Pnt pt){
            LatLng g = new LatLng(pt.lon,
                    pt.lat);
            return g;
        }


		/**
		 * Reads lon, lat, time, height and speed in the same order writeToParcel writes them.
		 */
		private Pnt(Parcel in) {
			this.lon = in.readDouble();
			this.lat = in.readDouble();
			this.time = in.readLong();
			this.height = in.readDouble();
			this.speed = in.readFloat();
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel out, int flag) {
			out.writeDouble(lon);
			out.writeDouble(lat);
			out.writeLong(time);
			out.writeDouble(height);
			out.writeFloat(speed);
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

		public float getSpeed() {
			return speed;
		}

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		public static Parcelable.Creator<Pnt> getCreator() {
			return CREATOR;
		}

		/**
		 * Uses the same (lat, lon) order as toGeoPointMine, so both give an equal LatLng.
		 */
		public LatLng getLngLat() {
			return new LatLng(this.lat, this.lon);
		}

		public static final Parcelable.Creator<Pnt> CREATOR = new Parcelable.Creator<Pnt>() {
			public Pnt createFromParcel(Parcel in) {
				return new Pnt(in);
			}

			public Pnt[] newArray(int size) {
				return new Pnt[size];
			}
		};
	}

    /**
     * Stays -1 until setId assigns a value; neither constructor sets it.
     */
    public long id = -1;
	/**
	 * The no-argument constructor keeps these fresh empty lists and a default Summary.
	 */
	public Summary s = new Summary();
	public List<Pnt> p = new ArrayList<Pnt>();
	public List<Mark> m = new ArrayList<Mark>();
	public List<RuteStoreImformation> rute = new ArrayList<RuteStoreImformation>();

	public TrackInfos() {

	}

	/**
	 * Keeps the passed Summary and lists themselves, so later adds through this object also show
	 * up in the caller's lists.
	 */
	public TrackInfos(Summary s, List<Pnt> pnts, List<Mark> marks,List<RuteStoreImformation> ruteList) {
		this.s = s;
		this.p = pnts;
		this.m = marks;
        this.rute = ruteList;
	}

    public void setId(long id) {
        this.id = id;
    }

    public long getId() { return id; }

	/**
	 * Appends the point and then updates the Summary under the instance lock, which it shares with
	 * getSummary and the getLast and getPreN lookups. addMark, getPnts and getPntsSize take no
	 * lock.
	 */
	public synchronized void addPntAndUpdateSummary(Pnt pt) {
		p.add(pt);
		// if this is the first point
		if (1 == p.size()) {
			s.setStrPauseTime(String.valueOf(pt.time));
			s.setStrDistance("0.00");
			s.setStrNowSpeed(String.valueOf(pt.speed));
			s.setStrVagSpeed(String.valueOf(pt.speed));
			s.setStrNowLevel(String.valueOf(pt.height));
			s.setStrMaxSpeed(String.valueOf(pt.speed));
		} else {
			s.setStrNowSpeed(String.valueOf(pt.speed));
			
			// p0 is the first point and p1 is the point appended just before pt, which now sits at
			// index size-1.
			Pnt p0 = p.get(0);
			Pnt p1 = p.get(p.size() - 2);
			Pnt p2 = pt;
			// distance() is in kilometres, so strDistance adds up metres.
			double dPlus = distance(p1, p2) * 1000;
			// Example: with strDistance at "0.00" and a 0.25 km step, dPlus is 250.0 and is stored
			// as "250.0". Each later call parses that text and adds the next step.
			s.setStrDistance(String.valueOf(Double.valueOf(s.getStrDistance())+dPlus));
            // Measured from the first point to the previous point, so pt's own distance from the
            // start is counted only on the next call.
            s.strDistanceLongest = distance(p0, p1);

			if(YetuApplication.DEBUG){
				YetuLog.d("TrackInfos----dPlus ", "" + dPlus);
				YetuLog.d("TrackInfos----strDistance ", "" + s.getStrDistance());
				YetuLog.d("TrackInfos----speed ", "" + p1.speed);
				YetuLog.d("TrackInfos----height ", "" + p1.height);
				YetuLog.d("TrackInfos----p1 ", p1.lat+"======"+p1.lon);
				YetuLog.d("TrackInfos----p2 ", p2.lat+"======"+p2.lon);
			}
			// update maxSpeed parameter
			if (pt.speed > Float.valueOf(s.strMaxSpeed)) {
				s.setStrMaxSpeed(String.valueOf(pt.speed));
			}
			// update maxHeight
			if (pt.height > Double.valueOf(s.strMaxLevel)) {
				s.setStrMaxLevel(String.valueOf(pt.height));
			}
			//local distance to start pnt
			if(distance(p0,p1) > s.strDistanceLongest){
				s.strDistanceLongest =distance(p0,p1);
			}
			// strSportTime holds the newest point's time, while strPauseTime holds the first
			// point's time.
			s.setStrSportTime(String.valueOf(pt.time));

		}
	}

	/**
	 * Not synchronized, unlike the point update.
	 */
	public void addMark(Mark mk) {
		m.add(mk);
	}
	
	// the distance between the two points in kilometres
	public static synchronized double distance(com.renrebex.locus.TrackInfos.Pnt p1, com.renrebex.locus.TrackInfos.Pnt p2) {
		com.baidu.mapapi.model.LatLng baidu1 = new com.baidu.mapapi.model.LatLng(p1.lat, p1.lon);
		com.baidu.mapapi.model.LatLng baidu1After = new com.baidu.mapapi.model.LatLng(p2.lat, p2.lon);
		
		return new CalTwoPointDistance().GetLongDistance(baidu1.longitude, baidu1.latitude, baidu1After.longitude, baidu1After.latitude) / 1000; 
	}

	/**
	 * Scales degrees by 1e6 and truncates to int before building LatLng. For example, 39.9042
	 * becomes 39904200, which is divided back to degrees when the LatLng is built.
	 */
	public static synchronized double distaceSelf(com.renrebex.locus.TrackInfos.Pnt p1, com.renrebex.locus.TrackInfos.Pnt p2) {
		// The int cast truncates toward zero and drops digits past the sixth decimal place. 180
		// degrees becomes 180000000, well inside int range.
		int lat1 = (int) (p1.lat * 1000000);
		int lng1 = (int) (p1.lon * 1000000);
		int lat2 = (int) (p2.lat * 1000000);
		int lng2 = (int) (p2.lon * 1000000);

		LatLng ll1 = new LatLng(lat1 / 1000000.0, lng1 / 1000000.0);
		LatLng ll2 = new LatLng(lat2 / 1000000.0, lng2 / 1000000.0);

		CalTwoPointDistance distance   = new CalTwoPointDistance();

		// Unlike distance, this result is not divided by 1000, so for the same points it is about
		// 1000 times distance's value.
		return distance.GetLongDistance(ll1.longitude,ll1.latitude,ll2.longitude,ll2.latitude);
	}

	public synchronized Summary getSummary() {
		return s;
	}

	public List<Mark> getMarks() {
		return m;
	}

	public List<Pnt> getPnts() {
		return p;
	}

	public int getPntsSize() {
		return p.size();
	}

	/**
	 * Returns null when the list is empty: get(0) then throws, and the catch returns null instead.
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
			return p.get(p.size() - 1);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null when no route record has been added.
	 */
	public synchronized RuteStoreImformation getLastRute(){
		try {
			return rute.get(rute.size()-1);
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized Mark getLastMark() {
		try {
			return m.get(m.size() - 1);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Needs at least two points; otherwise it returns null.
	 */
	public synchronized Pnt getLast2ndPnt() {
		try {
			return p.get(p.size() - 2);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * n counts back from the end, so n=1 is the last point and n=2 the one before it. An n of 0, a
	 * negative n, or an n above the size gives null.
	 */
	public synchronized Pnt getPreNPnt(int n) {
		try {
			return p.get(p.size() - n);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Reads the point list p with the same index rule, so it returns what getPreNPnt(n) returns.
	 */
	public synchronized Pnt getPreNRute(int n) {
		try {
			return p.get(p.size() - n);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Mode, note and the str field handled below all live in the Summary, so they travel with it
	 * when it is parcelled.
	 */
	public void setMode(String mode) {
		s.strMode = mode;
	}
	
	public String getMode() {
		return s.strMode;
	}
	
	public void setNote(String note) {
		s.note = note;
	}
	
	public String getNote() {
		return s.note;
	}
	
	/**
	 * set and get read and write Summary.str, the field commented as the weather.
	 */
	public void set(String str) {
		s.str = str;
	}
	
	public String get() {
		return s.str;
	}

    /**
     * A stored route record: position as doubles, speed, altude, calorie, distance and slope as
     * floats, and create_time as text.
     */
    public static class RuteStoreImformation implements Parcelable{
        public long ruteid;
        public double lng;
        public double lat;
        public float speed = 0;
        public float altude;
        public float calorie;
        public float distance;
        public String create_time;
        public float slope;

        public RuteStoreImformation() {
        }

        public RuteStoreImformation(long ruteid, double lng, double lat, float speed, float altude,
                                    float calorie, float distance, String create_time,float slope) {
            this.ruteid = ruteid;
            this.lng = lng;
            this.lat = lat;
            this.speed = speed;
            this.altude = altude;
            this.calorie = calorie;
            this.distance = distance;
            this.create_time = create_time;
            this.slope = slope;
        }

        /**
         * Reads ruteid, lng, lat, speed, altude, calorie, distance, create_time and slope, the
         * same order writeToParcel uses.
         */
        private RuteStoreImformation(Parcel in) {
            this.ruteid = in.readLong();
            this.lng = in.readDouble();
            this.lat = in.readDouble();
            this.speed = in.readFloat();
            this.altude = in.readFloat();
            this.calorie = in.readFloat();
            this.distance = in.readFloat();
            this.create_time = in.readString();
            this.slope = in.readFloat();
        }

        /**
         * getId and setId map to ruteid and are separate from TrackInfos.id.
         */
        public long getId() {
            return ruteid;
        }

        public void setId(long ruteid) {
            this.ruteid = ruteid;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getAltude() {
            return altude;
        }

        public void setAltude(float altude) {
            this.altude = altude;
        }

        public float getCalorie() {
            return calorie;
        }

        public void setCalorie(float calorie) {
            this.calorie = calorie;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public float getSlope() {
            return slope;
        }

        public void setSlope(float slope) {
            this.slope = slope;
        }

        /**
         * Passes lat first, like Pnt.getLngLat.
         */
        public LatLng getLngLat() {
            return new LatLng(this.lat, this.lng);
        }

        public void writeToParcel(Parcel out, int flag) {
            out.writeLong(ruteid);
            out.writeDouble(lng);
            out.writeDouble(lat);
            out.writeFloat(speed);
            out.writeFloat(altude);
            out.writeFloat(calorie);
            out.writeFloat(distance);
            out.writeString(create_time);
            out.writeFloat(slope);
        }

        public int describeContents() {
            return 0;
        }

        public static Parcelable.Creator<RuteStoreImformation> getCreator() {
            return CREATOR;
        }

        public static final Parcelable.Creator<RuteStoreImformation> CREATOR = new Parcelable.Creator<RuteStoreImformation>() {
            public RuteStoreImformation createFromParcel(Parcel in) {
                return new RuteStoreImformation(in);
            }

            public RuteStoreImformation[] newArray(int size) {
                return new RuteStoreImformation[size];
            }
        };
    }

	/**
	 * A user mark at a position and time, with free text, an address string and an image path.
	 */
	public static class Mark implements Parcelable {
		public double lon;
		public double lat;
		public long time;
		public double height;
		public String text;
		public String  addr;
		public String imgPath;
		public Mark() {
		}

		/**
		 * The parameters come in the order addr, imgPath, text, while the parcel holds text, addr,
		 * imgPath; callers must follow the parameter order.
		 */
		public Mark(double lon, double lat, long time, double height,
				String addr, String imgPath, String text) {
			this.lon = lon;
			this.lat = lat;
			this.time = time;
			this.height = height;
			this.addr = addr;
			this.imgPath = imgPath;
			this.text = text;
		}

		/**
		 * Passes the mark's latitude and longitude in degrees.
		 */
		public static LatLng toGeoPoint(Mark m){
			LatLng g = new LatLng(m.lat,
					m.lon);
			return g;
		}

		/**
		 * Reads lon, lat, time, height, text, addr and imgPath, matching writeToParcel.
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

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel out, int flag) {
			out.writeDouble(lon);
			out.writeDouble(lat);
			out.writeLong(time);
			out.writeDouble(height);
			out.writeString(text);
			out.writeString(addr);
			out.writeString(imgPath);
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

		public static final Parcelable.Creator<Mark> CREATOR = new Parcelable.Creator<Mark>() {
			public Mark createFromParcel(Parcel in) {
				return new Mark(in);
			}

			public Mark[] newArray(int size) {
				return new Mark[size];
			}
		};
	}

	/**
	 * Start and end times are written straight into the Summary strings; nothing here parses or
	 * checks them.
	 */
	public void setStartTime(String time) {
		s.strStartTime = time;
		
	}

	public String getStartTime() {
		return s.strStartTime;
	}

	public void setEndTime(String time) {
		s.strEndTime = time;
	}
}
