/*
 * Integer codes shared by the ranking board for sex, ranking type, bike type and statistics
 * period.
 */
package com.renrebex.board.util;

/**
 * <p>Title com.renrebex.board.util.BoardConstant
 * <p>Package com.renrebex.board.util.BoardConstant
 * <p>Description: 排行榜中常用到的常量
 */
public interface BoardConstant {
  int SEX_BOY = 1;
  int SEX_GIRL = 2;

  //按大洲统计(0)、按省统计(1)、按市统计(2)、下坡王(3)、小轮(4)
  int TYPE_CONUNTRY = 0;
  int TYPE_PROVINCE = 1;
  int TYPE_CITY = 2;
  int TYPE_SPEED_DOWN = 3;
  int TYPE_SMALL_WHEEL = 4;

  // 公路(1)、山地(2)
  int TYPE_ROAD = 1;
  int TYPE_MOUNTAIN = 2;

  // 按年，按月统计
  int DATE_YEAR = 1;
  int DATE_MONTH = 2;
}
