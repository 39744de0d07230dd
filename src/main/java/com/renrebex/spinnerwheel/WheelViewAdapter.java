package com.renrebex.spinnerwheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
  * Adapter interface for wheel view.
 */
public interface WheelViewAdapter {
    /**
     * Register an DataSetObserver to receive notifications of changes 
     * in underlying data source.
     * @param observer the DataSetObserver to register
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister a DataSetObserver that has previously been registered 
     * with this WheelViewAdapter
     * @param observer the DataSetObserver to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Returns total number of items in a wheel view
     * @return the total number of items in a wheel view.
     */
    int getItemsCount();

    /**
     * Gets a View that displays the data at the specified position in the current wheel view.
     * Either create a new View or reuse an existing View (convertView).
     * Please note: Views provided by this method are automatically re-used.
     * @param index Position of a wheel item
     * @param convertView Old view to reuse if possible.
     * @param parent Parent view.
     * @return a View corresponding to the data at the specified position.
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets a View object that will be shown above or below of wheel item. Mostly is a empty space.
     * Either create a new View object or use an existing View (convertView)
     * Please note: Views provided by this method are automatically re-used.
     * @param convertView Old view to reuse if possible.
     * @param parent Parent view
     * @return a View corresponding to empty item space.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
