package com.belvaren.tts.eventBus;

/**
 * Event codes used to tag bus events.
 */
public class C {
    /**
     * 1118481开头
     */
    public static final class EventCode {
        /**
         * Each code repeats one hex digit six times. A is 0x111111, which is 1118481 in decimal,
         * matching the note above.
         */
        public static final int A = 0x111111;//更新列表
        public static final int B = 0x222222;//更新数据(主要用于跟更多列表无关的 零散的 数据或信息)
        public static final int C = 0x333333;//退出
        public static final int D = 0x444444;//修改图标
    }
}
