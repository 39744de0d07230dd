/*
 * Marks fields; runtime retention lets reflection find it, as on AbstractEntity.identity.
 */
package com.renrebex.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {}
