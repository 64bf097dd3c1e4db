// Stand-in for pickerview 2.x (not served): called when a WheelView settles on an item.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
