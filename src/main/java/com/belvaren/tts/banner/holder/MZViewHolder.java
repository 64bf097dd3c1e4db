package com.belvaren.tts.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Description : 已实现MZViewHolder的类为ViewHolder的实现
 */
public interface MZViewHolder<T> {
    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     */
    void onBind(Context context, int position, T data);
}
