/*
 * Models a live topic with an id, a name, a use count and a selected flag for choosing topics in a
 * list.
 */
package com.elsanix.honourfamily.beans.live;

import java.io.Serializable;

/**
 * 话题
 */
public class LiveTopicBean implements Serializable {

	private int topicId;
	/**
	 * 创建话题名称
	 */
	private String topic;
	/**
	 * 使用次数
	 */
	private int useNumber;

	private boolean isSelcted = false;

	public boolean isSelcted() {
		return isSelcted;
	}

	public LiveTopicBean setSelcted(boolean selcted) {
		isSelcted = selcted;
		return this;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getUseNumber() {
		return useNumber;
	}

	public void setUseNumber(int useNumber) {
		this.useNumber = useNumber;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LiveTopicBean topicBean = (LiveTopicBean) o;
		// Topics are equal only when id, use count and name all match, and two null names count as
		// equal. The selected flag plays no part, so topic 3 selected equals topic 3 unselected
		// when the name and count are the same.
		return topicId == topicBean.topicId &&
				useNumber == topicBean.useNumber &&
				(topic != null ? topic.equals(topicBean.topic) : topicBean.topic == null);
	}

	@Override
	public int hashCode() {
		int result = topicId;
		result = 31 * result + (topic != null ? topic.hashCode() : 0);
		result = 31 * result + useNumber;
		result = 31 * result + (isSelcted ? 1 : 0);
		return result;
	}
}
