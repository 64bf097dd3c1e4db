package com.belvaren.tts.Shopping_mall;

/**
 * Callback for a group checkbox changing state.
 */
public interface CheckInterface {
    /**
     * 组选框状态改变触发的事件
     *
     * @param groupPosition 组元素位置
     * @param isChecked     组元素选中与否
     */
    public void checkGroup(int groupPosition, boolean isChecked);

}
