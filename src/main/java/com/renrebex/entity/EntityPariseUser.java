/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.renrebex.entity;

public class EntityPariseUser {
}
