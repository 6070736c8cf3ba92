// Stand-in for Aria's ITask (com.arialyy.aria.core.inf): a download as its listener sees it.
package com.arialyy.aria.core.inf;

public interface ITask {

    /**
     * @return 0 to 100
     */
    int getPercent();
}
