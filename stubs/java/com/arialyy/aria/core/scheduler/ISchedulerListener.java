// Stand-in for Aria's ISchedulerListener (com.arialyy.aria.core.scheduler): the download events, on the main thread.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.ITask;

public interface ISchedulerListener {

    /** Before the request is sent. */
    void onPre(ITask task);

    /** The server answered; the size is known. */
    void onTaskPre(ITask task);

    /** A paused download starts again. */
    void onTaskResume(ITask task);

    void onTaskStart(ITask task);

    /** Paused. */
    void onTaskStop(ITask task);

    void onTaskCancel(ITask task);

    void onTaskFail(ITask task);

    void onTaskComplete(ITask task);

    /** Progress, about every percent. */
    void onTaskRunning(ITask task);
}
