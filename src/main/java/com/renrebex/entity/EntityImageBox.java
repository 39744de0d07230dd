/*
 * Holds one summary entry keyed by event_id: name, creation and begin times, image count, and full
 * and thumbnail file URLs. Every field is a String, including image_num and both times, so callers
 * must parse them before comparing or counting. There is no constructor logic, so each field stays
 * null until its setter runs.
 */
package com.renrebex.entity;

public class EntityImageBox {
  private String event_id, create_at,name,event_begin_time,image_num,thumb_file_url,file_url;

  public void setEvent_id(String event_id) {
	 this.event_id = event_id;
  }

  public String getEvent_id() {
	 return event_id;
  }

  public void setFile_url(String file_url) {
	 this.file_url = file_url;
  }

  public String getFile_url() {
	 return file_url;
  }

  public void setThumb_file_url(String thumb_file_url) {
	 this.thumb_file_url = thumb_file_url;
  }

  public String getThumb_file_url() {
	 return thumb_file_url;
  }

  public void setCreate_at(String create_at) {
	 this.create_at = create_at;
  }

  public String getCreate_at() {
	 return create_at;
  }

  public void setName(String name) {
	 this.name = name;
  }

  public String getName() {
	 return name;
  }

  public void setEvent_begin_time(String event_begin_time) {
	 this.event_begin_time = event_begin_time;
  }

  public String getEvent_begin_time() {
	 return event_begin_time;
  }

  public void setImage_num(String image_num) {
	 this.image_num = image_num;
  }

  public String getImage_num() {
	 return image_num;
  }
}
