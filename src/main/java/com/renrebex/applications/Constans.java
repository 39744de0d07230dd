/*
 * Process-wide constants plus a few mutable static fields shared between screens: request and
 * result codes for team create and edit flows, yes/no ints, cache folder suffixes and a
 * symbol-filter pattern. The non-final fields are plain globals with no synchronization, and they
 * return to their initial values whenever the process restarts.
 */
package com.renrebex.applications;

public class Constans 
{
	//webView————onclickKey 自定义的点击字段
	public final static String goPhoto = "goPhoto";
	public final static String takeCamera = "takeCamera";
	
	/**在圈子分享后获得的图片上传之用*/
	public static final String HER = "HER";
	public static final String ME = "ME";
	/**
	 * Mutable; initialized to the same value as HER.
	 */
	public static String  isMe  = Constans.HER;
	/** 图片标注类型*/
	public static  String  photoType  = "";
	
	
	/** 创建圈子 */
	/** 不删除请求码*/
	public static final int REQUEST_NODELETE_TEAM = 101;
	public static final int REQUEST_TEAM_NAME = 1001;
	public static final int REQUEST_NAME = 1004;
	public static final int RESULT_TEAM_NAME = 2001;
	public static final int RESULT_TEAM_INTRO = 2003;
	public static final int RESULT_NAME = 2004;
	public static final int REQUEST_TEAM_ADDRESS = 996;
	
	/** 编辑圈子  */
	/** 不删除请求码*/
	public static final int REQUEST_NODELETE_TIESAN = 102;
	public static final int REQUEST_TEAM_INTRO = 1003;
	public static final int REQUEST_TEL = 1005;
	public static final int REQUEST_MEMBER_MANAGER = 1007;
	public static final int REFRESH_LEADER = 1006;
	public static final int REQUEST_DELETE_TEAM = 1008;
	public static final int RESULT_TEL = 2005;
	public static final int REQUEST_DELETE_TEAM_NO = 1009;
	public static final int REFRESH_ASSO = 1010;
	public static final int REQUEST_DELETE_TIESAN = 1011;
	public static final int RESULT_TEAM_NLOCAL = 2002;
	
	public static final int NO  = 0;	
	public static final int YES = 1;	
	public final static String HAS_POSITION = "HAS_POSITION";
	
	
	/**图片加载缓存目录*/
	public static final String IMAGELOADER_FOLDER_CACHE  ="/yetu/res/ImageLoader";
	/**消息数据库路径*/
	public static final String DATABASE_FOLDER_CACHE = "/yetu/res/DataBase/Message.db";
	
	
	/**正则表达式*/
	public final static String regEx="[`~!@#$%^&*()丶+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？^(?!_)(?!.*?_$)]";

	//选择的是成就哪个用户
	public static String shouldSelectAchievementUserName = "";
}
