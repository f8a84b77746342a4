package me.jerry.mymenuofwechat.widgets.wheel;

/**
 * Items are plain strings, and getMaximumLength describes the longest text item.
 */
public interface WheelAdapter {

	/**
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 
	 * @param index the index of index
	 * @return item at specified position
	 */
	
	public String getItem(int index);
	
	/**
	 * 
	 * @return maximum length of text item
	 */
	public int getMaximumLength();
}
