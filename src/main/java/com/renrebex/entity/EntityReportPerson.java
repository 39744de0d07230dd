package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A registered entrant (a person the user signs up for events) with the fields events ask for.
 */
public class EntityReportPerson implements Serializable {
	private static final long serialVersionUID = 1L;
	private int a;
	private String address;
	private String area;
	private int b;
	private String birth;
	private String blood;
	private int c;
	private ArrayList<String> canBoth;
	private String cert;
	private ArrayList<CertFiles> cert_list;
	private String cert_num;
	private String cert_type;
	private String city;
	private String clothing_size;
	private int d;
	private int e;
	private String email;
	private String email_check;
	private int f;
	private int g;
	private int h;
	private String has_need_blood;
	private String has_need_cert;
	private String has_need_clothing;
	private String has_need_event_config;
	private String has_need_field;
	private String has_need_shoes;
	private int i;
	private String ins_case;
	private int j;
	private int k;
	private int l;
	private String name;
	private List<String> opt_serves;
	private String province;
	private String region_check;
	private String self_flag;
	private String sex;
	private String shoes;
	private String tel;
	private String user_entrant_id;
	private boolean choose;
	private boolean chooseIns;

	public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public ArrayList<String> getCanBoth() {
		return canBoth;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public ArrayList<CertFiles> getCert_list() {
		return cert_list;
	}

	public String getCert_num() {
		return cert_num;
	}

	public void setCert_num(String cert_num) {
		this.cert_num = cert_num;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClothing_size() {
		return clothing_size;
	}

	public void setClothing_size(String clothing_size) {
		this.clothing_size = clothing_size;
	}

	public int getD() {
		return d;
	}

	public void setD(int d) {
		this.d = d;
	}

	public int getE() {
		return e;
	}

	public void setE(int e) {
		this.e = e;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail_check() {
		return email_check;
	}

	public int getF() {
		return f;
	}

	public void setF(int f) {
		this.f = f;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getHas_need_blood() {
		return has_need_blood;
	}

	public void setHas_need_blood(String has_need_blood) {
		this.has_need_blood = has_need_blood;
	}

	public String getHas_need_cert() {
		return has_need_cert;
	}

	public void setHas_need_cert(String has_need_cert) {
		this.has_need_cert = has_need_cert;
	}

	public String getHas_need_clothing() {
		return has_need_clothing;
	}

	public void setHas_need_clothing(String has_need_clothing) {
		this.has_need_clothing = has_need_clothing;
	}

	public String getHas_need_event_config() {
		return has_need_event_config;
	}

	public void setHas_need_event_config(String has_need_event_config) {
		this.has_need_event_config = has_need_event_config;
	}

	public String getHas_need_field() {
		return has_need_field;
	}

	public String getHas_need_shoes() {
		return has_need_shoes;
	}

	public void setHas_need_shoes(String has_need_shoes) {
		this.has_need_shoes = has_need_shoes;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public String getIns_case() {
		return ins_case;
	}

	public void setIns_case(String ins_case) {
		this.ins_case = ins_case;
	}

	public int getJ() {
		return j;
	}

	public void setJ(int j) {
		this.j = j;
	}

	public int getK() {
		return k;
	}

	public void setK(int k) {
		this.k = k;
	}

	public int getL() {
		return l;
	}

	public void setL(int l) {
		this.l = l;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getOpt_serves() {
		return opt_serves;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRegion_check() {
		return region_check;
	}

	public String getSelf_flag() {
		return self_flag;
	}

	public void setSelf_flag(String self_flag) {
		this.self_flag = self_flag;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShoes() {
		return shoes;
	}

	public void setShoes(String shoes) {
		this.shoes = shoes;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUser_entrant_id() {
		return user_entrant_id;
	}

	public void setUser_entrant_id(String user_entrant_id) {
		this.user_entrant_id = user_entrant_id;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isChooseIns() {
		return chooseIns;
	}

	public static class CertFiles implements Parcelable, Serializable {
		private static final long serialVersionUID = 1L;
		private String cert_id;
		private String file_url;
		private String key;
		private String localPath;
		private String name;
		private String thumb_file_url;
		private boolean choice;

		public CertFiles() {
		}

		protected CertFiles(Parcel in) {
			cert_id = in.readString();
			name = in.readString();
			file_url = in.readString();
			thumb_file_url = in.readString();
			key = in.readString();
			localPath = in.readString();
			choice = in.readByte() != 0;
		}

		public String getCert_id() {
			return cert_id;
		}

		public void setCert_id(String cert_id) {
			this.cert_id = cert_id;
		}

		public String getFile_url() {
			return file_url;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getThumb_file_url() {
			return thumb_file_url;
		}

		public void setThumb_file_url(String thumb_file_url) {
			this.thumb_file_url = thumb_file_url;
		}

		public boolean isChoice() {
			return choice;
		}

		public void setChoice(boolean choice) {
			this.choice = choice;
		}

		public static final Creator<CertFiles> CREATOR = new Creator<CertFiles>() {
			@Override
			public CertFiles createFromParcel(Parcel in) {
				return new CertFiles(in);
			}

			@Override
			public CertFiles[] newArray(int size) {
				return new CertFiles[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Same order as the Parcel constructor.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(cert_id);
			dest.writeString(name);
			dest.writeString(file_url);
			dest.writeString(thumb_file_url);
			dest.writeString(key);
			dest.writeString(localPath);
			dest.writeByte((byte) (choice ? 1 : 0));
		}
	}
}
