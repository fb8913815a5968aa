package com.cydafen.im.aui.activity.myinfo.wheel;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class LocaWheelAdapter<T> implements WheelAdapter {
    
    /** The default items length */
    public static final int DEFAULT_LENGTH = -1;
    
    // items
    private T items[];
    // length
    private int length;
    private String format;
    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public LocaWheelAdapter(T items[], int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * Constructor
     * @param items the items
     */
    public LocaWheelAdapter(T items[]) {
        this.items = items;
        this.length = DEFAULT_LENGTH;
    }

    /**
     * Any index outside the array gives null, which the WheelAdapter contract allows.
     */
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
				return items[index].toString();
            
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
    
    /**
     * DEFAULT_LENGTH (-1) here asks the wheel for its default width.
     */
    public int getMaximumLength() {
        return length;
    }

}
