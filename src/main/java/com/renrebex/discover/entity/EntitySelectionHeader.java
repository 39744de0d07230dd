/*
 * Wraps the banner list for a selection header; ads is null until assigned.
 */
package com.renrebex.discover.entity;

import com.renrebex.entity.EntityBanner;

import java.util.List;

public class EntitySelectionHeader {
    public List<EntityBanner> ads;
}
