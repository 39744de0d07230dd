package com.renrebex.entity;

/**
 * The user profile response.
 */
public class UserInfoEntity {
	private UserInfoData data;

	public UserInfoData getData() {
		return data;
	}

	/**
	 * Only the exact string "1" in the profile's vip_flag counts as authenticated.
	 */
	public boolean isAuthentication() {
		return data != null && "1".equals(data.getVip_flag());
	}

	public static class UserInfoData {
		private String birthday;
		private String education;
		private int height;
		private String icon_url;
		private String income;
		private String location_city;
		private String location_province;
		private String nickname;
		private String profession;
		private String sex;
		private String signature;
		private String tel_account;
		private String user_id;
		private String vip_flag;
		private String entry_flag;
		private String insurance_url;
		private String weight;

		public String getBirthday() {
			return birthday;
		}

		public String getEducation() {
			return education;
		}

		public int getHeight() {
			return height;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public String getIncome() {
			return income;
		}

		public String getLocation_city() {
			return location_city;
		}

		public String getLocation_province() {
			return location_province;
		}

		public String getNickname() {
			return nickname;
		}

		public String getProfession() {
			return profession;
		}

		public String getSex() {
			return sex;
		}

		public String getSignature() {
			return signature;
		}

		public String getTel_account() {
			return tel_account;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getVip_flag() {
			return vip_flag;
		}

		public String getEntry_flag() {
			return entry_flag;
		}

		public String getInsurance_url() {
			return insurance_url;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		/**
		 * The weight string read as a whole number; callers turn an empty string into "0" first.
		 */
		public int getWeight() {
			return Integer.parseInt(weight);
		}
	}
}
