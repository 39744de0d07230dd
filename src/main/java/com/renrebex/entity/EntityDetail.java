/*
 * Holds one row of detail data as plain strings, filled through one of four overlapping
 * constructors or through setters. Every constructor first calls the three-argument one for name,
 * count and free, then sets its own extra fields. group_package is set only by its setter. No
 * field is checked or parsed, so counts and states stay exactly as the caller passed them.
 */
package com.renrebex.entity;

public class EntityDetail {
  /**
   * Every string field starts null unless a constructor or setter sets it. count and free are
   * strings, so callers must parse them before any numeric check.
   */
  private String group_package,name,count,free,prefix;
  private boolean isCore;
  private String costState;

  public String getEvent_packageName() {
	 return event_packageName;
  }
  public void setEvent_packageName(String event_packageName) {
	 this.event_packageName = event_packageName;
  }
  private String event_packageName;

  public EntityDetail(String name,String count,String free)
  {
	 this.name=name;
	 this.count=count;
	 this.free=free;
  }

  /**
   * prefix is assigned after delegation, so the three-argument constructor leaves it alone. With
   * this form isCore stays false and costState stays null.
   */
  public EntityDetail(String name,String count,String free,String prefix)
  {
	 this(name,count,free);
	 this.prefix=prefix;
  }

  /**
   * Leaves prefix and event_packageName null. Only the costState/isCore constructors give isCore a
   * value other than the boolean default false.
   */
  public EntityDetail(String name,String count,String free,String costState,boolean isCore)
  {
	 this(name,count,free);
	 this.isCore=isCore;
	 this.costState=costState;
  }

  /**
   * Same as the five-argument form, with event_packageName added. prefix still stays null here.
   */
  public EntityDetail(String name,String count,String free,String costState,boolean isCore,String event_packageName)
  {
	 this(name,count,free);
	 this.isCore=isCore;
	 this.costState=costState;
	 this.event_packageName = event_packageName;
  }

  public String getGroup_package() {
	 return group_package;
  }
  public void setGroup_package(String group_package) {
	 this.group_package = group_package;
  }
  public String getName() {
	 return name;
  }
  public void setName(String name) {
	 this.name = name;
  }
  public String getCount() {
	 return count;
  }
  public void setCount(String count) {
	 this.count = count;
  }
  public String getFree() {
	 return free;
  }
  public void setFree(String free) {
	 this.free = free;
  }
  public String getPrefix() {
	 return prefix;
  }
  public void setPrefix(String prefix) {
	 this.prefix = prefix;
  }
public boolean isCore() {
	return isCore;
}
public void setCore(boolean isCore) {
	this.isCore = isCore;
}
public String getCostState() {
	return costState;
}
public void setCostState(String costState) {
	this.costState = costState;
}
  
  
}
