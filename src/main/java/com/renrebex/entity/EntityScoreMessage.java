package com.renrebex.entity;

/**
 * Fields are public with no accessors. Every value, including the numeric codes listed below, is a
 * raw string.
 */
public class EntityScoreMessage {
	// event_group_id* string 组别id
	// event_name* string 活动名称
	// event_group_name* string 组别名称
	// integral* string 积分
	// pic* string 活动log
	// user_name* string 用户名字
	// create_at* string 登录时间
	// score_type* string 0：领取积分或金额 1：发放积分或金额
	// event_type* string 1:保险 2：售票 3售卡 4活动
	// club_type*	string	club_type 为3的时候需要特殊处理，显示俱乐部信息而不是用户信息
	// league_id*	string	联盟id
	// event_level*	string	活动级别 1：一级活动 2：二级活动
	// is_double*	string	是否双倍
	// rank*	string	排名
	public String event_group_id;
	public String event_name;
	public String event_group_name;
	public String integral;
	public String pic;
	public String user_name;
	public String create_at;
	public String score_type;
	public String event_type;
	public String club_type;
	public String league_id;
	public String event_level;
	public String is_double;
	public String rank;
}
