/*
 * Carries one opinion entry as sixteen string fields, each with a getter and setter and no other
 * logic. It combines ids (opinion, event, riding), content, grades, anonymity, creation time, icon
 * and image links, names, and vip, self and apply flags. Flags and grades stay as raw strings, so
 * calling code decides what their values mean. All fields start null, and only the default
 * constructor exists.
 */
package com.renrebex.entity;

public class EntityItemOpinion
{
/**
 * grade and event_grade are separate fields, as are name and nickname. Each has its own accessors,
 * so setting one leaves its partner unchanged.
 */
private String opinion_num, event_grade, vip_flag, self_flag, event_opinion_id, content, grade, event_id, riding_id, anonymity, create_at, icon_url, nickname, apply_flag, name, image_url;

  public String getOpinion_num() {
	 return opinion_num;
  }

  public void setOpinion_num(String opinion_num) {
	 this.opinion_num = opinion_num;
  }

  public String getEvent_grade() {
	 return event_grade;
  }

  public void setEvent_grade(String event_grade) {
	 this.event_grade = event_grade;
  }

  public String getVip_flag() {
	 return vip_flag;
  }

  public void setVip_flag(String vip_flag) {
	 this.vip_flag = vip_flag;
  }

  public String getSelf_flag() {
	 return self_flag;
  }

  public void setSelf_flag(String self_flag) {
	 this.self_flag = self_flag;
  }

  public void setEvent_opinion_id(String event_opinion_id)
  {
	 this.event_opinion_id=event_opinion_id;
  }
  public String getEvent_opinion_id()
  {
	 return event_opinion_id;
  }
  public void setContent(String content)
  {
	 this.content=content;
  }
  public String getContent()
  {
	 return content;
  }
  public void setGrade(String grade)
  {
	 this.grade=grade;
  }
  public String getGrade()
  {
	 return grade;
  }
  public void setEvent_id(String event_id)
  {
	 this.event_id=event_id;
  }
  public String getEvent_id()
  {
	 return event_id;
  }
  public void setRiding_id(String riding_id)
  {
	 this.riding_id=riding_id;
  }
  public String getRiding_id()
  {
	 return riding_id;
  }
  public void setAnonymity(String anonymity)
  {
	 this.anonymity=anonymity;
  }
  public String getAnonymity()
  {
	 return anonymity;
  }
  public void setCreate_at(String create_at)
  {
	 this.create_at=create_at;
  }
  public String getCreate_at()
  {
	 return create_at;
  }
  public void setIcon_url(String icon_url)
  {
	 this.icon_url=icon_url;
  }
  public String getIcon_url()
  {
	 return icon_url;
  }
  public void setNickname(String nickname)
  {
	 this.nickname=nickname;
  }
  public String getNickname()
  {
	 return nickname;
  }
  public void setApply_flag(String apply_flag)
  {
	 this.apply_flag=apply_flag;
  }
  public String getApply_flag()
  {
	 return apply_flag;
  }
  public void setName(String name)
  {
	 this.name=name;
  }
  public String getName()
  {
	 return name;
  }
  public void setImage_url(String image_url)
  {
	 this.image_url=image_url;
  }
  public String getImage_url()
  {
	 return image_url;
  }
}
