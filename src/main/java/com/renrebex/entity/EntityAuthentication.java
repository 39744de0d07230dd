/*
 * Holds three public string fields, title, content and type, with no logic.
 */
package com.renrebex.entity;

public class EntityAuthentication {
    public EntityAuthentication() {
    }

    public String title;
    public String content;
    public String type;
}
