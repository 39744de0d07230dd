/*
 * Holds the details of one activity as mostly text fields, with a list of Route_info points and a
 * list of Need_field entries, and lets the object pass between Android components as a Parcelable.
 * writeToParcel writes fields in a fixed sequence, the Parcel constructor reads them back in that
 * same sequence, and CREATOR is the hook Android uses to reach that constructor. Both nested
 * classes follow the same pattern, and their own CREATOR objects are what the outer class uses to
 * rebuild its two lists. Getters and setters store and return values without checks.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EntityActivityDetail implements Parcelable{

	/**
	 * Fields are text apart from collect, an int that starts at 0, and the two lists, which stay
	 * null until set. lng and lat are kept as strings, while Route_info stores its coordinates as
	 * doubles.
	 */
	private String Stringro;
	private String riding_id;
	private String image;
	private String name;
	private String cost;
	private String sort;
	private String organizer;
	private String begin_time;
	private String end_time;
	private String apply_end_time;
	private String address;
	private String contact;
	private String contact_tel;
	private String member_num;
	private String lng;
	private String lat;
	private String ins_unit_cost;
	private String ins_flag;
	private String cost_type;
	private String date_type;
	private String share_url;
	/**
	 * The list setters keep the reference they are given, so later changes a caller makes to that
	 * list show up through the getters.
	 */
	private List<Route_info> route_info;
	private int collect;
	private String intro_url;
	private String regist_num;
	private String regist;
	private String organizers_info;
	private List<Need_field> need_field;
	private String riding_time;

	private String distance;
	private String note_url;
	private String event_level;

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	/**
	 * opinion_flag, opinion_num and event_grade, like event_level above, are not among the values
	 * writeToParcel writes, so a copy rebuilt from a Parcel has them null.
	 */
	private String opinion_flag;
	private String opinion_num;
	private String event_grade;

	public String getEvent_grade() {
		return event_grade;
	}

	public void setEvent_grade(String event_grade) {
		this.event_grade = event_grade;
	}

	public String getOpinion_num() {
		return opinion_num;
	}

	public void setOpinion_num(String opinion_num) {
		this.opinion_num = opinion_num;
	}

	public String getEvent_level() {
		return event_level;
	}

	public void setEvent_level(String event_level) {
		this.event_level = event_level;
	}

	public String getRiding_time() {
		return riding_time;
	}

	public void setRiding_time(String riding_time) {
		this.riding_time = riding_time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<Route_info> getRoute_info() {
		return route_info;
	}

	public void setRoute_info(List<Route_info> route_info) {
		this.route_info = route_info;
	}

	public String getNote_url() {
		return note_url;
	}

	public void setNote_url(String note_url) {
		this.note_url = note_url;
	}

	public String getOrganizers_info() {
		return organizers_info;
	}

	public void setOrganizers_info(String organizers_info) {
		this.organizers_info = organizers_info;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public String getCost_type() {
		return cost_type;
	}

	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}

	public List<Need_field> getNeed_field() {
		return need_field;
	}

	public void setNeed_field(List<Need_field> need_field) {
		this.need_field = need_field;
	}

	public String getIns_flag() {
		return ins_flag;
	}

	public void setIns_flag(String ins_flag) {
		this.ins_flag = ins_flag;
	}

	public String getIns_unit_cost() {
		return ins_unit_cost;
	}

	public void setIns_unit_cost(String ins_unit_cost) {
		this.ins_unit_cost = ins_unit_cost;
	}

	public String getApply_end_time() {
		return apply_end_time;
	}

	public void setApply_end_time(String apply_end_time) {
		this.apply_end_time = apply_end_time;
	}

	public String getIntro_url() {
		return intro_url;
	}

	public void setIntro_url(String intro_url) {
		this.intro_url = intro_url;
	}

	public String getRegist_num() {
		return regist_num;
	}

	public void setRegist_num(String regist_num) {
		this.regist_num = regist_num;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getRegist() {
		return regist;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public void setStringro(String Stringro) {
		this.Stringro = Stringro;
	}

	public String getStringro() {
		return Stringro;
	}

	public void setRiding_id(String riding_id) {
		this.riding_id = riding_id;
	}

	public String getRiding_id() {
		return riding_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCost() {
		return cost;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact() {
		return contact;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getMember_num() {
		return member_num;
	}


	/**
	 * Returns 0 because no field holds a file descriptor, which is the only content
	 * describeContents reports.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 31 values in a fixed order, and the Parcel constructor must mirror that order one for
	 * one. A Parcel carries no field names, so inserting, removing or swapping a line on only one
	 * side shifts every later read onto the wrong value or type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Stringro);
		dest.writeString(this.riding_id);
		dest.writeString(this.image);
		dest.writeString(this.name);
		dest.writeString(this.cost);
		dest.writeString(this.sort);
		dest.writeString(this.organizer);
		dest.writeString(this.begin_time);
		dest.writeString(this.end_time);
		dest.writeString(this.apply_end_time);
		dest.writeString(this.address);
		dest.writeString(this.contact);
		dest.writeString(this.contact_tel);
		dest.writeString(this.member_num);
		dest.writeString(this.lng);
		dest.writeString(this.lat);
		dest.writeString(this.ins_unit_cost);
		dest.writeString(this.ins_flag);
		dest.writeString(this.cost_type);
		dest.writeString(this.date_type);
		dest.writeString(this.share_url);
		dest.writeString(this.organizers_info);
		dest.writeString(this.note_url);
		dest.writeString(this.intro_url);
		// writeTypedList writes the list size followed by each element's own writeToParcel output.
		// A null list is written as size -1 and comes back as null from createTypedArrayList.
		dest.writeTypedList(this.need_field);
		dest.writeString(this.regist_num);
		dest.writeTypedList(this.route_info);
		// collect is the one int field, so it is written with writeInt here and read with readInt
		// in the constructor. Writing it any other way would misalign every value after it.
		dest.writeInt(this.collect);
		dest.writeString(this.regist);
		dest.writeString(this.distance);
		dest.writeString(this.riding_time);
	}

	/**
	 * No-argument constructor for building an instance field by field through the setters. Every
	 * field starts null except collect, which starts at 0.
	 */
	public EntityActivityDetail() {
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them. For example, the 25th value is
	 * the need_field list, rebuilt through Need_field.CREATOR, and the 27th is route_info, rebuilt
	 * through Route_info.CREATOR. Fields that are not read keep their default of null.
	 */
	protected EntityActivityDetail(Parcel in) {
		this.Stringro = in.readString();
		this.riding_id = in.readString();
		this.image = in.readString();
		this.name = in.readString();
		this.cost = in.readString();
		this.sort = in.readString();
		this.organizer = in.readString();
		this.begin_time = in.readString();
		this.end_time = in.readString();
		this.apply_end_time = in.readString();
		this.address = in.readString();
		this.contact = in.readString();
		this.contact_tel = in.readString();
		this.member_num = in.readString();
		this.lng = in.readString();
		this.lat = in.readString();
		this.ins_unit_cost = in.readString();
		this.ins_flag = in.readString();
		this.cost_type = in.readString();
		this.date_type = in.readString();
		this.share_url = in.readString();
		this.organizers_info = in.readString();
		this.note_url = in.readString();
		this.intro_url = in.readString();
		this.need_field = in.createTypedArrayList(Need_field.CREATOR);
		this.regist_num = in.readString();
		this.route_info = in.createTypedArrayList(Route_info.CREATOR);
		this.collect = in.readInt();
		this.regist = in.readString();
		this.distance = in.readString();
		this.riding_time = in.readString();
	}

	/**
	 * Android looks up this public static field named CREATOR by reflection when it unparcels an
	 * EntityActivityDetail, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<EntityActivityDetail> CREATOR = new Parcelable.Creator<EntityActivityDetail>() {
		@Override
		public EntityActivityDetail createFromParcel(Parcel source) {
			return new EntityActivityDetail(source);
		}

		// Only allocates the array; every slot starts null.
		@Override
		public EntityActivityDetail[] newArray(int size) {
			return new EntityActivityDetail[size];
		}
	};

	/**
	 * Static nested class holding one route point as two doubles, both 0.0 until set. Because it
	 * is static it can be created without an outer instance, which its CREATOR does when
	 * createTypedArrayList calls it.
	 */
	public static class Route_info implements Parcelable {
		private double lat;
		private double lon;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes lat and then lon, and the Parcel constructor reads them in that order. Since both
		 * are doubles, swapping the order on one side would exchange the coordinates without any
		 * error.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeDouble(this.lat);
			dest.writeDouble(this.lon);
		}

		public Route_info() {
		}

		protected Route_info(Parcel in) {
			this.lat = in.readDouble();
			this.lon = in.readDouble();
		}

		public static final Creator<Route_info> CREATOR = new Creator<Route_info>() {
			@Override
			public Route_info createFromParcel(Parcel source) {
				return new Route_info(source);
			}

			@Override
			public Route_info[] newArray(int size) {
				return new Route_info[size];
			}
		};
	}

	/**
	 * Static nested record of three strings, name, label and value, all null until set. It is
	 * parceled in the order name, label, value, matching its Parcel constructor.
	 */
	public static class Need_field implements Parcelable {
		private String name;
		private String label;
		private String value;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.name);
			dest.writeString(this.label);
			dest.writeString(this.value);
		}

		public Need_field() {
		}

		protected Need_field(Parcel in) {
			this.name = in.readString();
			this.label = in.readString();
			this.value = in.readString();
		}

		/**
		 * Used by the outer class's Parcel constructor to rebuild each need_field element, so it
		 * needs the same name and modifiers as the outer CREATOR.
		 */
		public static final Parcelable.Creator<Need_field> CREATOR = new Parcelable.Creator<Need_field>() {
			@Override
			public Need_field createFromParcel(Parcel source) {
				return new Need_field(source);
			}

			@Override
			public Need_field[] newArray(int size) {
				return new Need_field[size];
			}
		};
	}
}
