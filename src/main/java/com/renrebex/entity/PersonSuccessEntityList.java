/*
 * Groups the sections of a person's achievement data into one object: achievements, achievement
 * tags, per-type speed, map, level, type, rank and integral info, plus an all_empty marker. Every
 * field is public and also has accessors, and no logic links the sections.
 */
package com.renrebex.entity;

import java.util.ArrayList;
import java.util.List;

public class PersonSuccessEntityList {
	
	/**
	 * The list fields stay null until set, so readers must handle null as well as empty.
	 */
	public List<AchieveInfo> achieve;
	
	public ArrayList<ActivityHomePageEntity.Success> achieve_tag;//存的是成就类型tag
	
	public List<TypeSpeed> type_speed;
	
	public MapInfo map_info;
	
	public List<LevelInfo> level_info;
	
	public TypeInfo type_info;
	
	public List<RankInfo> rank_info;
	
	public IntegralInfo integral_info;
	
	/**
	 * all_empty is a plain string. It is not computed from whether the other sections are null or
	 * empty.
	 */
	public String all_empty;

	public ArrayList<ActivityHomePageEntity.Success> getAchieve_tag() {
		return achieve_tag;
	}

	public void setAchieve_tag(
			ArrayList<ActivityHomePageEntity.Success> achieve_tag) {
		this.achieve_tag = achieve_tag;
	}

	public List<RankInfo> getRank_info() {
		return rank_info;
	}

	public void setRank_info(List<RankInfo> rank_info) {
		this.rank_info = rank_info;
	}

	public IntegralInfo getIntegral_info() {
		return integral_info;
	}

	public void setIntegral_info(IntegralInfo integral_info) {
		this.integral_info = integral_info;
	}

	public TypeInfo getType_info() {
		return type_info;
	}

	public void setType_info(TypeInfo type_info) {
		this.type_info = type_info;
	}

	public List<LevelInfo> getLevel_info() {
		return level_info;
	}

	public void setLevel_info(List<LevelInfo> level_info) {
		this.level_info = level_info;
	}

	public MapInfo getMap_info() {
		return map_info;
	}

	public void setMap_info(MapInfo map_info) {
		this.map_info = map_info;
	}

	public List<AchieveInfo> getAchieve() {
		return achieve;
	}

	public void setAchieve(List<AchieveInfo> achieve) {
		this.achieve = achieve;
	}
	
	public List<TypeSpeed> getType_speed() {
		return type_speed;
	}

	public void setType_speed(List<TypeSpeed> type_speed) {
		this.type_speed = type_speed;
	}

	public String getAll_empty() {
		return all_empty;
	}

	public void setAll_empty(String all_empty) {
		this.all_empty = all_empty;
	}
	
	
}
