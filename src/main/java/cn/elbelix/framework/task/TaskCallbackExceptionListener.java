/*
 * Merges the task-callback and connection-exception listener contracts into one type.
 */
package cn.elbelix.framework.task;

public interface TaskCallbackExceptionListener extends AsyncTaskCallBack, ConnectExceptionListener {

}
