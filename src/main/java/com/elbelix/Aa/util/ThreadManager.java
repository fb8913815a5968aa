package com.elbelix.Aa.util;

/**
 * 线程池管理: program A's shared pool (com.cydafen.im.comm.utils.ThreadManager), under B's name.
 */
public class ThreadManager extends com.cydafen.im.comm.utils.ThreadManager {
}
