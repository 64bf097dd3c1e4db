package com.belvaren.tts.ui.city.wigdet;

/**
 * 滚轮的Adapter接口
 */
public interface WheelAdapter {
    /**
     * 格式成String
     *
     * @param index item的索引
     * @return item的字符串表示
     */
    String getItem(int index);

    /**
     * 获取items的数量
     *
     * @return items的数量
     */
    int getItemsCount();

    /**
     * item的最大项目字符长度
     *
     * @return 最大项字符数
     */
    int getMaximumLength();
}
