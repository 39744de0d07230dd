package com.renrebex.discover.entity;

/**
 * used by the EventBus, it means finish tracking interface.
 */
public class EventTrackFinishDiscover {
}
