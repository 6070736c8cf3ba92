/*
 * Declares storage for per-thread download progress, with records keyed by file URL plus thread id
 * and the finished amount updated in place.
 */
package com.elsanix.honourfamily.views.download;

import java.util.List;

public interface ThreadDAO {
	//插入线程信息
	public void insertThread(ThreadInfo threadInfo);
	//删除线程信息
	public void deleteThread(String url);
	//更新线程信息
	public void updateThread(String url,int thread_id,int finished);
	//查询文件的线程信息
	public List<ThreadInfo> queryThreads(String url);
	//判断线程是否存在
	public boolean isExists(String url,int thread_id);
}
