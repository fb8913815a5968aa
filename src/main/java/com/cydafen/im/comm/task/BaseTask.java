/*
 * Marker type: a task is a Runnable with no added methods.
 */
package com.cydafen.im.comm.task;

public interface BaseTask extends Runnable {

}
