/*
 * Declares an annotation for types that carries a single table-name string. RUNTIME retention
 * keeps it in the class file and visible to reflection, so storage code can read the name from the
 * class at run time.
 */
package com.renrebex.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要存储数据库的实体的类名添加注解  @Table("tablename")
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.TYPE)  
public @interface Table {
	/**
	 * No default is given, so every use must supply the name.
	 */
	public String value();
}
