package com.renrebex.entity;

/**
 * An entry of the route leaderboard.
 */
public class RuteHistoryLoaderBoardContent {
}
