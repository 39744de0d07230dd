/*
 * Aggregates everything a selection screen shows: a banner header, news, two dynamic lists and
 * recommended users. The lists start empty rather than null, and isEmpty starts true.
 */
package com.renrebex.discover.entity;

import com.renrebex.entity.NewsInfoListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntitySelection implements Serializable {
    public EntitySelectionHeader header;
    public List<NewsInfoListEntity.NewsList> newsList = new ArrayList<>();
    public List<EntityDynamic> dynamics = new ArrayList<>();
    public List<EntityDynamic> dynamicList = new ArrayList<>();
    public EntitySelectionRecommendUser friends;
    /**
     * isEmpty is not updated by this class; whoever fills the lists must clear it.
     */
    public boolean isEmpty = true;
}
