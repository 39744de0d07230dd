package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventItemDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private Contact contact;
	private String name;
	private ArrayList<Tags> tags;

	public Contact getContact() {
		return contact;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Tags> getTags() {
		return tags;
	}

	public static class Contact implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<Contact.ContactBean> organizer;
		private String organizer_flag;
		private List<Contact.ContactBean> yetu;

		public List<Contact.ContactBean> getOrganizer() {
			return organizer;
		}

		public String getOrganizer_flag() {
			return organizer_flag;
		}

		public List<Contact.ContactBean> getYetu() {
			return yetu;
		}

		public static class ContactBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String contact;
			private String info;
			private String name;
			private String way;

			public String getContact() {
				return contact;
			}

			public String getInfo() {
				return info;
			}

			public String getName() {
				return name;
			}

			public String getWay() {
				return way;
			}
		}
	}

	public static class Tags implements Serializable {
		private static final long serialVersionUID = 1L;
		private String note;
		private String tag;

		public String getNote() {
			return note;
		}

		public String getTag() {
			return tag;
		}
	}
}
