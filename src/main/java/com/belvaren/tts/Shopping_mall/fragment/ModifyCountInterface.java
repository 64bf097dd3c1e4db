/*
 * Row callbacks for raising or lowering an item's quantity and for deleting it, by list position.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.view.View;

public interface ModifyCountInterface {
	public void doIncrease(int position,View showCountView,boolean isChecked);
	public void doDecrease(int position,View showCountView,boolean isChecked);
	public void childDelete(int position);
}
