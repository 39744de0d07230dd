package com.renrebex.entity;

/**
 * Public fields only; each stays null when it is not set.
 */
public class VersionMsg {
	public String Version;  //版本号
	public String Path; //更新地址
	public String Size; //包大小
	public String log; //更新日志
}
