/*
 * Describes one event photo as a serializable set of strings: title, full and thumbnail file URLs,
 * share link, event name, counts, sequence and storage id. Every count except is_collected is a
 * string, so collect_num, comment_num and seq must be parsed before arithmetic or numeric sorting.
 * No serialVersionUID is declared and the warning is suppressed. The runtime therefore derives one
 * from the class shape, and changing the fields stops earlier serialized copies from being read.
 */
package com.renrebex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class EntityEventPhotos implements Serializable {
  private String title;

  public String getShare_url() {
	 return share_url;
  }

  public void setShare_url(String share_url) {
	 this.share_url = share_url;
  }

  public String getEvent_name() {
	 return event_name;
  }

  public void setEvent_name(String event_name) {
	 this.event_name = event_name;
  }

  private String share_url,event_name;

  public String getCollect_num() {
    return collect_num;
  }

  public void setCollect_num(String collect_num) {
    this.collect_num = collect_num;
  }

  private String collect_num;

  public String getCaoGao() {
    return caoGao;
  }

  public void setCaoGao(String caoGao) {
    this.caoGao = caoGao;
  }

  private String caoGao;
  private String file_url;
  private String comment_num;

  /**
   * is_collected is the only int field and reads 0 until it is set.
   */
  public int getIs_collected() {
	 return is_collected;
  }

  public void setIs_collected(int is_collected) {
	 this.is_collected = is_collected;
  }

  private int is_collected;

  public String getSeq() {
	 return seq;
  }
  public void setSeq(String seq) {
	 this.seq = seq;
  }
  public String getEvent_file_storage_id() {
	 return event_file_storage_id;
  }
  public void setEvent_file_storage_id(String event_file_storage_id) {
	 this.event_file_storage_id = event_file_storage_id;
  }
  public String getTitle() {
	 return title;
  }
  public void setTitle(String title) {
	 this.title = title;
  }
  public String getFile_url() {
	 return file_url;
  }
  public void setFile_url(String file_url) {
	 this.file_url = file_url;
  }
  public String getThumb_file_url() {
	 return thumb_file_url;
  }
  public void setThumb_file_url(String thumb_file_url) {
	 this.thumb_file_url = thumb_file_url;
  }
  public String getComment_num() {
	 return comment_num;
  }
  public void setComment_num(String comment_num) {
	 this.comment_num = comment_num;
  }
  private String seq;
  private String event_file_storage_id;
  private String thumb_file_url;
}
