/*
 * Pairs a list of EntityEventPhotos with file_total, a separately set total. Nothing ties
 * file_total to the list size.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class EntityEventPhoto {
    private int file_total;

    public int getFile_total() {
        return file_total;
    }

    public void setFile_total(int file_total) {
        this.file_total = file_total;
    }

    public ArrayList<EntityEventPhotos> getList() {
        return list;
    }

    public void setList(ArrayList<EntityEventPhotos> list) {
        this.list = list;
    }

    private ArrayList<EntityEventPhotos> list;
}
