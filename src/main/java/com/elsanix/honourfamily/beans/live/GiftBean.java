/*
 * Models one gift in a gift list, with its id, title, icon, price and unit, plus UI state such as
 * selection and position. Equality and hashing use only giftId, so list lookups match a gift
 * whatever its selection or position.
 */
package com.elsanix.honourfamily.beans.live;

import java.io.Serializable;

/**
 * 礼物列表
 */
public class GiftBean implements Serializable {

	private int giftId;
	private String title;
	private String icon;
	private int price;
	private boolean isSelected;
	/**
	 * Set by the caller; nothing here ties it to a list index.
	 */
	private int position;
	/**是不是来自于私聊的礼物item*/
	private boolean isFromPrivateChat;
	/**单位*/
	private String unit;

	public boolean isFromPrivateChat() {
		return isFromPrivateChat;
	}

	public GiftBean setFromPrivateChat(boolean fromPrivateChat) {
		isFromPrivateChat = fromPrivateChat;
		return this;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public GiftBean setSelected(boolean selected) {
		isSelected = selected;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public GiftBean setPosition(int position) {
		this.position = position;
		return this;
	}

	public String getUnit() {
		return unit;
	}

	public GiftBean setUnit(String unit) {
		this.unit = unit;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GiftBean giftBean = (GiftBean) o;

		// Only giftId is compared: two beans with giftId 5 are equal even if one is selected and
		// the other is not.
		return giftId == giftBean.giftId;

	}

	@Override
	public int hashCode() {
		// Returns giftId directly, which matches equals, so equal gifts share a hash.
		return giftId;
	}
}
