package com.belvaren.tts.provider.databaselistener;

/**
 * 数据监听接口
 */
public interface OperationListener<T> {

    //在获取数据信息的时候回调该接口
    //可传递回查询到的数据，也可添加、删除等等，看自己需求
    //也可以是不传递数据，取决于数据操作方式和你的传入参数而定
    void onOperationListener(T t);

}
