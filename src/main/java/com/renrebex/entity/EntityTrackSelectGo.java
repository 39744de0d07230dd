package com.renrebex.entity;

//this is  赛道界面点击去赛道按钮的事件 传递to 赛道选择Fragment
public class EntityTrackSelectGo {
    private String go = "1";//点击了去赛道
}
