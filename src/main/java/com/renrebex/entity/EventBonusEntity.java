/*
 * Describes one event entry with its registration rules, fees, certificate lists, package options
 * and bonus items, and can move between Android components either by Java serialization or as a
 * Parcel. writeToParcel and the Parcel constructor walk the same 29 values in the same order,
 * which is the whole contract of the parcel format. Parcelable nested types go through typed lists
 * with their own CREATORs, while AgeRange and Bonus, being only Serializable, are stored as
 * serialized values inside the parcel. isSelect and indexOk are not parceled and fall back to
 * their defaults on the receiving side. Getters hand out the stored lists themselves, so edits
 * made through them change this object.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventBonusEntity implements Serializable, Parcelable{
	/**
	 * A fixed version id keeps Java deserialization of stored instances working after compatible
	 * field changes; Bonus declares the same number.
	 */
	private static final long serialVersionUID = 8834070656643579461L;

	private boolean isSelect = false;//赛事item控件是否选定
	
	/**
	 * Starts at -1. Neither this nor isSelect is written to a Parcel, so both reset after
	 * unparceling.
	 */
	private int indexOk = -1;
	//赛事通用
	private String name = "";//赛事名称
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getIndexOk() {
		return indexOk;
	}

	public void setIndexOk(int indexOk) {
		this.indexOk = indexOk;
	}

	/**
	 * Text fields start as empty strings, except show_people_flag, max_member, min_member,
	 * deadline_flag, time_flag, cost_state and standard_cost, which start as null.
	 */
	private String distance = "";//赛事距离
	private String event_group_id = "";//活动ID event_id	
	private String begin_time = "";//赛事开始时间
	/**
	 * A public field that also has accessors, so it can be changed either way.
	 */
	public String show_people_flag;//活动对我方是否可见 1（0 够用） 仅仅是详情
	private String remaining = "";//剩余名额：1到9 显示数字，小于 0 显示0, 大于9显示大于 9
	private String third_note = "";//自定义信息
	//赛事性别要求:0表示无限制,1表示男生,2表示女生
	private String gender = "";	
	private String event_regist_flag = "";//活动报名状态 0 & 1 
	private String other_note = "";//其它或者详情说明
	private String max_member;//activity_members.max_member
	private String min_member;//activity_members.min_member
	/**
	 * Read and written only through getDeadline_time and setDeadline_time; no accessor carries the
	 * flag's own name.
	 */
	private String  deadline_flag;//报名截至时间
	/**
	 * Only Serializable, so writeToParcel stores it with writeSerializable. It stays null until
	 * set.
	 */
	private AgeRange age_range;//年龄
	private String time_flag;//活动时间截至标志 1(没过) 0 (过了)

	private boolean bFlod = false;//是否折叠or 打开
	private boolean isCheck = false;//是否选中
	
	/**
	 * bonus, opposite and canBothId start as empty lists, while need_cert, group_package,
	 * choice_cert and tags stay null until set.
	 */
	private ArrayList<Bonus> bonus = new ArrayList<Bonus>();
	private ArrayList<String> opposite = new ArrayList<String>();//和自己活动相冲突的活动
	private String cost = "";//最低费用
	private List<Need_cert> need_cert;//证件
	private List<Group_package> group_package;
	private List<Choice_cert> choice_cert;
	/**
	 * Backs both getTags/setTags and getAddinfo/setAddinfo, which read and replace this same list.
	 */
	private ArrayList<addInfo> tags;//其它自定义信息
	private String apply_unit_flag = "";// 活动报名成员(是否团体,权限是团队活动:1,权限是个人活动:0)
	private String cost_state;//报名费用标识(1表示不小于0,0表示没有报名费)
	private String standard_cost;//最低费用说明((如:0.1~0.3))
	private boolean canBoth = false;// 是否可以选多个
	private ArrayList<String> canBothId = new ArrayList<String>();//可以添加进来
	
	/**
	 * Returns the deadline_flag field despite the method name.
	 */
	public String getDeadline_time() {
		return deadline_flag;
	}

	public void setDeadline_time(String deadline_flag) {
		this.deadline_flag = deadline_flag;
	}

	public String getShow_people_flag() {
		return show_people_flag;
	}

	public void setShow_people_flag(String show_people_flag) {
		this.show_people_flag = show_people_flag;
	}

	public String getMax_member() {
		return max_member;
	}

	public void setMax_member(String max_member) {
		this.max_member = max_member;
	}

	public String getMin_member() {
		return min_member;
	}

	public void setMin_member(String min_member) {
		this.min_member = min_member;
	}

	public ArrayList<addInfo> getTags() {
		return tags;
	}

	public void setTags(ArrayList<addInfo> tags) {
		this.tags = tags;
	}

	public boolean isbFlod() {
		return bFlod;
	}

	public void setbFlod(boolean bFlod) {
		this.bFlod = bFlod;
	}

	/**
	 * 团队接口
	 * @return
	 */
	public List<Group_package> getGroup_package() {
		return group_package;
	}

	public void setGroup_package(List<Group_package> group_package) {
		this.group_package = group_package;
	}

	/**
	 * Returns the same tags list as getTags, not a separate copy.
	 */
	public ArrayList<addInfo> getAddinfo() {
		return tags;
	}

	public void setAddinfo(ArrayList<addInfo> tags) {
		this.tags = tags;
	}

	public List<Need_cert> getNeed_cert() {
		return need_cert;
	}

	public void setNeed_cert(List<Need_cert> need_cert) {
		this.need_cert = need_cert;
	}

	public List<Choice_cert> getChoice_cert() {
		return choice_cert;
	}

	public void setChoice_cert(List<Choice_cert> choice_cert) {
		this.choice_cert = choice_cert;
	}

	public String getApply_unit_flag() {
		return apply_unit_flag;
	}

	public void setApply_unit_flag(String apply_unit_flag) {
		this.apply_unit_flag = apply_unit_flag;
	}

	public ArrayList<String> getCanBothId() {
		return canBothId;
	}

	public void setCanBothId(ArrayList<String> canBothId) {
		this.canBothId = canBothId;
	}

	public ArrayList<Bonus> getBonus() {
		return bonus;
	}

	public void setBonus(ArrayList<Bonus> bonus) {
		this.bonus = bonus;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEvent_group_id() {
		return event_group_id;
	}

	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public AgeRange getAge_range() {
		return age_range;
	}

	public void setAge_range(AgeRange age_range) {
		this.age_range = age_range;
	}

	public String getTime_flag() {
		return time_flag;
	}

	public void setTime_flag(String time_flag) {
		this.time_flag = time_flag;
	}

	/**
	 * Has no declared serialVersionUID, so Java computes one from the class shape. It is not
	 * Parcelable, so it reaches a Parcel only as a serialized value.
	 */
	public static class AgeRange implements Serializable{
		private int min_age;
		private int max_age;
		public int getMin_age() {
			return min_age;
		}
		public void setMin_age(int min_age) {
			this.min_age = min_age;
		}
		public int getMax_age() {
			return max_age;
		}
		public void setMax_age(int max_age) {
			this.max_age = max_age;
		}
	}
	
	/**
	 * Implements both interfaces: the parcel path writes it through writeTypedList and its
	 * CREATOR, while Java serialization of the whole entity uses Serializable.
	 */
	public static class Need_cert implements Parcelable,Serializable{

		private String cert_id;
		private String name;
		public String getCert_id() {
			return cert_id;
		}
		public void setCert_id(String cert_id) {
			this.cert_id = cert_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(cert_id);
			out.writeString(name);
			
		}

		/**
		 * The typed-list read createTypedArrayList(Need_cert.CREATOR) uses this object to rebuild
		 * each item, and newArray supplies correctly typed arrays.
		 */
		public static final Parcelable.Creator<Need_cert> CREATOR = new Parcelable.Creator<Need_cert>() {
	        public Need_cert createFromParcel(Parcel in) {
	            return new Need_cert(in);
	        }

	        public Need_cert[] newArray(int size) {
	            return new Need_cert[size];
	        }
	    };
	    
		/**
		 * Public no-argument constructor for direct construction; CREATOR uses the protected
		 * Parcel constructor instead.
		 */
		public Need_cert(){
			
			
		}
		 protected Need_cert(Parcel in) {
			 cert_id = in.readString();
			 name = in.readString();
		    }
	}
	
	
	
	public static class Group_package implements Parcelable,Serializable{

		private String id;
		private String name;
		private String money;
		private String choice;
		private String joinersNum;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getChoice() {
			return choice;
		}
		public void setChoice(String choice) {
			this.choice = choice;
		}
		public String getJoinersNum() {
			return joinersNum;
		}
		public void setJoinersNum(String joinersNum) {
			this.joinersNum = joinersNum;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Writes five strings, and the Parcel constructor must read id, name, money, choice and
		 * joinersNum in this same order, or values land in the wrong fields. Null strings are
		 * allowed.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(id);
			out.writeString(name);
			out.writeString(money);
			out.writeString(choice);
			out.writeString(joinersNum);
			
		}
		
		public static final Parcelable.Creator<Group_package> CREATOR = new Parcelable.Creator<Group_package>() {
	        public Group_package createFromParcel(Parcel in) {
	            return new Group_package(in);
	        }

	        public Group_package[] newArray(int size) {
	            return new Group_package[size];
	        }
	    };
	    
		public Group_package(){
			
			
		}
		 protected Group_package(Parcel in) {
			 id = in.readString();
			 name = in.readString();
			 money = in.readString();
			 choice = in.readString();
			 joinersNum = in.readString();
		    }
		
	}
	
	
	
	
	/**
	 * Has the same fields and parcel layout as Need_cert, but is rebuilt through its own CREATOR
	 * for the choice_cert list.
	 */
	public static class Choice_cert implements Parcelable,Serializable{

		private String cert_id;
		private String name;
		public String getCert_id() {
			return cert_id;
		}
		public void setCert_id(String cert_id) {
			this.cert_id = cert_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel out, int flags) {
			 out.writeString(cert_id);
			 out.writeString(name);
			
		}
		
		public Choice_cert(){
			
			
		}
		
		public static final Parcelable.Creator<Choice_cert> CREATOR = new Parcelable.Creator<Choice_cert>() {
	        public Choice_cert createFromParcel(Parcel in) {
	            return new Choice_cert(in);
	        }

	        public Choice_cert[] newArray(int size) {
	            return new Choice_cert[size];
	        }
	    };
	    
		 protected Choice_cert(Parcel in) {
			 cert_id = in.readString();
			 name = in.readString();
		    }
		
	}
	
	
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}


	public String getEvent_regist_flag() {
		return event_regist_flag;
	}

	public void setEvent_regist_flag(String event_regist_flag) {
		this.event_regist_flag = event_regist_flag;
	}

	public ArrayList<String> getOpposite() {
		return opposite;
	}

	public void setOpposite(ArrayList<String> opposite) {
		this.opposite = opposite;
	}

	public boolean isCanBoth() {
		return canBoth;
	}

	public void setCanBoth(boolean canBoth) {
		this.canBoth = canBoth;
	}

	public String getOther_note() {
		return other_note;
	}

	public void setOther_note(String other_note) {
		this.other_note = other_note;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}


	public String getCost_state() {
		return cost_state;
	}

	public void setCost_state(String cost_state) {
		this.cost_state = cost_state;
	}

	public String getStandard_cost() {
		return standard_cost;
	}

	public void setStandard_cost(String standard_cost) {
		this.standard_cost = standard_cost;
	}

	@Override
	public String toString() {
		// Covers only part of the fields. Certificates, packages, tags, age range, gender, member
		// limits and fee flags other than cost are left out.
		return "EventBonusEntity [name=" + name + ", distance=" + distance
				+ ", event_group_id=" + event_group_id + ", begin_time="
				+ begin_time + ", remaining=" + remaining
				+ ", event_regist_flag=" + event_regist_flag + ", other_note="
				+ other_note + ", isCheck=" + isCheck + ", bonus=" + bonus
				+ ", opposite=" + opposite + ", cost=" + cost + ", canBoth="
				+ canBoth + ", show_people_flag="
				+ show_people_flag + "]";
	}
	

	/**
	 * A non-static inner class, so each Bonus needs an enclosing EventBonusEntity to be created.
	 * Java serialization of a Bonus also writes that enclosing object, and that serialization is
	 * how writeList stores these items in the parcel.
	 */
	public class Bonus implements Serializable{
		private static final long serialVersionUID = 8834070656643579461L;
		private String bonus_name = "";
		private String bonus_item = "";
		public String getBonus_name() {
			return bonus_name;
		}
		public void setBonus_name(String bonus_name) {
			this.bonus_name = bonus_name;
		}
		public String getBonus_item() {
			return bonus_item;
		}
		public void setBonus_item(String bonus_item) {
			this.bonus_item = bonus_item;
		}
		
	}
	
	/**
	 * Both fields are public, and getContent and setContent read and write note.
	 */
	public static class addInfo implements Parcelable,Serializable{

		public String tag;
		public String note;
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getContent() {
			return note;
		}
		public void setContent(String note) {
			this.note = note;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel out, int flags) {
			 out.writeString(tag);
			 out.writeString(note);
			
		}
		
		public static final Parcelable.Creator<addInfo> CREATOR = new Parcelable.Creator<addInfo>() {
	        public addInfo createFromParcel(Parcel in) {
	            return new addInfo(in);
	        }

	        public addInfo[] newArray(int size) {
	            return new addInfo[size];
	        }
	    };
		/**
		 * Only this two-value constructor and the Parcel one exist, so there is no no-argument
		 * constructor.
		 */
		public addInfo(String _tag,String _note){
			this.note = _note;
			this.tag = _tag;
			
			
		}
		 protected addInfo(Parcel in) {
			 tag = in.readString();
			 note = in.readString();
		    }
		
	}

	public String getThird_note() {
		return third_note;
	}

	public void setThird_note(String third_note) {
		this.third_note = third_note;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	
    /**
     * Android looks up this static field to rebuild the entity from a Parcel; it calls the
     * protected constructor.
     */
    public static final Parcelable.Creator<EventBonusEntity> CREATOR = new Parcelable.Creator<EventBonusEntity>() {
        public EventBonusEntity createFromParcel(Parcel in) {
            return new EventBonusEntity(in);
        }

        public EventBonusEntity[] newArray(int size) {
            return new EventBonusEntity[size];
        }
    };
    public EventBonusEntity(){
    	
    }

    /**
     * Reads the 29 values in exactly the order writeToParcel wrote them, so inserting or moving
     * one on either side shifts every later read. isSelect and indexOk are left out and keep their
     * initial values.
     */
    protected EventBonusEntity(Parcel in) {
       name = in.readString();
       distance = in.readString();
       event_group_id = in.readString();
       begin_time = in.readString();
       show_people_flag = in.readString();
       remaining = in.readString();
       third_note =in.readString();
       gender = in.readString();
       event_regist_flag = in.readString();
       other_note = in.readString();
       max_member = in.readString();
       min_member = in.readString();
       deadline_flag = in.readString();
       // The cast holds because writeToParcel stores an AgeRange or null at this position.
       age_range = (AgeRange)in.readSerializable();
       time_flag = in.readString();
       // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
       // back as true.
       bFlod = in.readByte() != 0;
       isCheck = in.readByte() != 0;
       // bonus is rebuilt as a fresh list and filled by readList, so it is never null after
       // unparceling.
       bonus=  new ArrayList<Bonus>();
       
       in.readList(bonus, Bonus.class.getClassLoader());
       // createStringArrayList and createTypedArrayList return null when the writer stored a null
       // list, so null lists stay null after the trip.
       opposite = in.createStringArrayList();
       need_cert = in.createTypedArrayList(Need_cert.CREATOR);
       group_package = in.createTypedArrayList(Group_package.CREATOR);
       tags = in.createTypedArrayList(addInfo.CREATOR);
       choice_cert = in.createTypedArrayList(Choice_cert.CREATOR);
       cost = in.readString();
       apply_unit_flag = in.readString();
       cost_state = in.readString();
       standard_cost = in.readString();
       canBoth = in.readByte() != 0;
       canBothId = in.createStringArrayList();
	}
    
    

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(distance);
        dest.writeString(event_group_id);
        dest.writeString(begin_time);
        dest.writeString(show_people_flag);
        dest.writeString(remaining);
        dest.writeString(third_note);
        dest.writeString(gender);
        dest.writeString(event_regist_flag);
        dest.writeString(other_note);
        dest.writeString(max_member);
        dest.writeString(min_member);
        dest.writeString(deadline_flag);     
        // AgeRange has no Parcel form, so it is written as Java-serialized bytes inside the
        // parcel.
        dest.writeSerializable(age_range);
        dest.writeString(time_flag);
        dest.writeByte((byte)(bFlod?1:0));
        dest.writeByte((byte)(isCheck?1:0));
        // writeList stores each Bonus as a Serializable value, and that value also carries its
        // enclosing entity.
        dest.writeList(bonus);
        dest.writeStringList(opposite);
        dest.writeTypedList(need_cert);
        dest.writeTypedList(group_package);
        dest.writeTypedList(tags);
        dest.writeTypedList(choice_cert);
        dest.writeString(cost);
        dest.writeString(apply_unit_flag);
        dest.writeString(cost_state);
        dest.writeString(standard_cost);
        dest.writeByte((byte)(canBoth?1:0));
        dest.writeStringList(canBothId);
	}
	/**
	 * Returns 0, declaring no file descriptors among the parceled values.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
}
