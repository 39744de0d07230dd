package com.renrebex.board;

import com.renrebex.ofmy.team.ActivityUserAssociation;

/**
 * 周边车队：附近的车队列表。这个页面就是车队俱乐部页（按所在省市列出附近车队，可搜索、创建、加入），
 * 发现页和旧的车队页从这里打开它。
 */
public class ActivityLocalTeam extends ActivityUserAssociation {
}
