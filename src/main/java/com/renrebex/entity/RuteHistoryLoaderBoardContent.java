package com.renrebex.entity;

public class RuteHistoryLoaderBoardContent {
}
