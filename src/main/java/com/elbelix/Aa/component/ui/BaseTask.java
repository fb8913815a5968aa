package com.elbelix.Aa.component.ui;

/**
* @Description: 通用线程任务接口
*/
public interface BaseTask extends Runnable 
{
}
