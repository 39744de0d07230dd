package com.renrebex.entity;

//this is  赛道选择  转into 赛道选择弹出Dialog
public class EntityTrackSelectOne {
    private String index = "1";//选择了无跟随的第二个
}
