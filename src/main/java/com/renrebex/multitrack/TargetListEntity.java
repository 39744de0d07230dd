/*
 * Each instance holds one target string, but target_list is static: setTarget_list on any instance
 * replaces the list for all, and every getTarget_list returns it.
 */
package com.renrebex.multitrack;

import java.util.ArrayList;
import java.util.List;

public class TargetListEntity {

  public String target;
  public static List<TargetListEntity> target_list=new ArrayList<TargetListEntity>();

  public String getTarget() {
    return target;
  }
  public List<TargetListEntity> getTarget_list() {
    return target_list;
  }

  public void setTarget(String target) {
    this.target = target;
  }
  public void setTarget_list(List<TargetListEntity> target_list) {
    TargetListEntity.target_list = target_list;
  }
}
