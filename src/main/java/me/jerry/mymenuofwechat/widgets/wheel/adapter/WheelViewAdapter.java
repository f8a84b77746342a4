package me.jerry.mymenuofwechat.widgets.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * Connect wheel view , and adapter. the purpose of the adapter 
 * is to provide wheel implementation given a view for each item
 * in wheel view.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a view for an item in wheel view
	 * @param index the items index
	 * @param cachedView the old view for reusing if possible.
	 * @param parent the parent that this view will be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
     * Gets a view for an item in wheel view
     * @param cachedView the old view for reusing if possible.
     * @param parent the parent that this view will be attached to
     * @return the wheel item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     *  Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered via
     * registerDataSetObserver
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
