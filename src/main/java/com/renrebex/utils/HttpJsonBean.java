package com.renrebex.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * A JSON array of the server read as a list of beans.
 */
public class HttpJsonBean<T> {

    private final List<T> beanList;

    public HttpJsonBean(String jsonArray, Class<T> beanClass) {
        List<T> list = new Gson().fromJson(jsonArray, YetuUtils.getListTypeFromType(beanClass));
        beanList = list == null ? new java.util.ArrayList<T>() : list;
    }

    public List<T> getBeanList() {
        return beanList;
    }
}
