/*
 * Generic base for list adapters that keeps its items in an ArrayList created in the constructor,
 * plus a hasMore flag that starts true. getView asks a subclass to build a view through
 * onCreateView only when no recycled view is given, then always calls onBindView, so all per-row
 * data must be set in onBindView. The add, remove and clear methods change the list without
 * notifying observers, so callers call notifyDataSetChanged afterwards.
 */
package com.renrebex.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class EventBaseAdapter<T> extends BaseAdapter{
    protected Context mContext;
    protected List<T> data;
    protected ImageLoader mImageLoader;
    protected boolean hasMore=true;

    public EventBaseAdapter(Context context){
        this.mContext=context;
        this.data=new ArrayList<>();
        mImageLoader=ImageLoader.getInstance();
    }

    public void addAll(Collection<T> collection){
        // A null collection is ignored rather than added.
        if (collection==null) return;
        this.data.addAll(collection);
    }

    public void add(T item){
        this.data.add(item);
    }

    public void add(int location,T item){
        this.data.add(location,item);
    }

    public void remove(int location){
        this.data.remove(location);
    }

    public void remove(T item){
        this.data.remove(item);
    }

    public void clear(){
        this.data.clear();
    }

    public void setHasMore(boolean hasMore){
        this.hasMore=hasMore;
    }

    public boolean hasMore(){
        return this.hasMore;
    }

    /**
     * Returns the live list, so changes made through it act on the adapter's data.
     */
    public List<T> getData(){
        return data;
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The view type is used only when a new view is created.
        int type=getItemViewType(position);
        if (convertView==null){
            view=onCreateView(type,parent,position);
        }else {
            view=convertView;
        }
        onBindView(position,view);
        return view;
    }

    public abstract View onCreateView(int type,final ViewGroup parent,final int position);
    public abstract void onBindView(int position,View view);

}
