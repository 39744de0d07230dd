/*
 * Empty class with no fields, methods or superclass beyond Object.
 */
package com.renrebex.entity;

public class MsgWeiboWrapper {
}
