/*
 * Groups four lists (bonus entries, report persons, canBoth and group ids) with two int counters,
 * member bounds and an index. equals and hashCode look only at the four lists. Two instances that
 * differ only in counters, bounds or indexok therefore compare equal and hash alike. The lists are
 * public and mutable, so changing one after the object is used as a HashSet member or HashMap key
 * changes its hash.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityEventParts implements Serializable {
  public ArrayList<EntityReportPerson> entityReportPersons;
  public ArrayList<EventBonusEntity> getEventBonusEntities() {
	 return eventBonusEntities;
  }

  public void setEventBonusEntities(ArrayList<EventBonusEntity> eventBonusEntities) {
	 this.eventBonusEntities = eventBonusEntities;
  }

  public ArrayList<EventBonusEntity> eventBonusEntities;
  /**
   * CountMan, CountWoMan, max_member and min_member are public and also have setters, so either
   * path can change them. All four start at 0.
   */
  public int CountMan = 0;

    public int getIndexok() {
        return indexok;
    }

    public void setIndexok(int indexok) {
        this.indexok = indexok;
    }

    /**
     * Starts at -1, which is outside any list index range, until setIndexok stores a value.
     */
    private int indexok = -1;
  public int getMin_member() {
	 return min_member;
  }
  public void setMin_member(int min_member) {
	 this.min_member = min_member;
  }
  public int getMax_member() {
	 return max_member;
  }
  public void setMax_member(int max_member) {
	 this.max_member = max_member;
  }
  public int getCountMan() {
	 return CountMan;
  }
  public void setCountMan(int countMan) {
	 CountMan = countMan;
  }
  public int getCountWoMan() {
	 return CountWoMan;
  }
  public void setCountWoMan(int countWoMan) {
	 CountWoMan = countWoMan;
  }
  public int CountWoMan = 0;
  public int max_member = 0;
  public int min_member = 0;
  public ArrayList<String> event_group_id_arr;

  /**
   * Uses the usual 31-multiplier fold over the same four lists that equals checks, with a null
   * list adding 0. With all four null the result is 1 → 31 → 961 → 29791 → 923521.
   */
  @Override
  public int hashCode() {
	 final int prime = 31;
	 int result = 1;
	 result = prime * result + ((canBoth == null) ? 0 : canBoth.hashCode());
	 result = prime * result + ((entityReportPersons == null) ? 0 : entityReportPersons.hashCode());
	 result = prime * result + ((eventBonusEntities == null) ? 0 : eventBonusEntities.hashCode());
    result = prime * result + ((event_group_id_arr == null) ? 0 : event_group_id_arr.hashCode());
	 return result;
  }

  /**
   * Requires exactly the same runtime class, then compares each list with null-safe equality.
   * ArrayList.equals depends on order, so the same elements in a different order are unequal.
   */
  @Override
  public boolean equals(Object obj) {
	 if (this == obj)
		return true;
	 if (obj == null)
		return false;
	 if (getClass() != obj.getClass())
		return false;
	 EntityEventParts other = (EntityEventParts) obj;
	 if (canBoth == null) {
		if (other.canBoth != null)
		  return false;
	 } else if (!canBoth.equals(other.canBoth))
		return false;
	 if (entityReportPersons == null) {
		if (other.entityReportPersons != null)
		  return false;
	 } else if (!entityReportPersons.equals(other.entityReportPersons))
		return false;
	 if (eventBonusEntities == null) {
		if (other.eventBonusEntities != null)
		  return false;
	 } else if (!eventBonusEntities.equals(other.eventBonusEntities))
		return false;
	 if (event_group_id_arr == null) {
		if (other.event_group_id_arr != null)
		  return false;
	 } else if (!event_group_id_arr.equals(other.event_group_id_arr))
		return false;
	 return true;
  }

  /**
   * Stores the caller's list references as given. max_member, CountMan and CountWoMan keep 0 and
   * indexok keeps -1.
   */
  public EntityEventParts(ArrayList<EventBonusEntity> eventBonusEntities, ArrayList<EntityReportPerson> entityReportPersons, ArrayList<String> canBoth,ArrayList<String> event_group_id_arr, int min_member) {
	 this.eventBonusEntities = eventBonusEntities;
	 this.entityReportPersons = entityReportPersons;
	 this.canBoth = canBoth;
    this.event_group_id_arr = event_group_id_arr;
    this.min_member = min_member;
  }

  public ArrayList<EntityReportPerson> getEntityReportPersons() {
	 return entityReportPersons;
  }

  public void setEntityReportPersons(ArrayList<EntityReportPerson> entityReportPersons) {
	 this.entityReportPersons = entityReportPersons;
  }

  public ArrayList<String> getEvent_group_id_arr() {
	 return event_group_id_arr;
  }

  public void setEvent_group_id_arr(ArrayList<String> event_group_id_arr) {
	 this.event_group_id_arr = event_group_id_arr;
  }
  public ArrayList<String> getCanBoth() {
	 return canBoth;
  }

  public void setCanBoth(ArrayList<String> canBoth) {
	 this.canBoth = canBoth;
  }

  public ArrayList<String> canBoth;
}
