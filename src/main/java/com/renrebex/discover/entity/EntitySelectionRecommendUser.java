/*
 * Wraps a list of recommended new-friend users, kept as the same list reference the constructor is
 * given.
 */
package com.renrebex.discover.entity;

import com.renrebex.entity.EntityMyNewFriends;

import java.util.List;

public class EntitySelectionRecommendUser {
    public List<EntityMyNewFriends> userList;

    public EntitySelectionRecommendUser(List<EntityMyNewFriends> userList) {
        this.userList = userList;
    }
}
