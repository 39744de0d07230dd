/*
 * Carries no data, so only its type identifies the event to a receiver.
 */
package com.renrebex.discover.entity;

public class PhotoOnTouch {
}
