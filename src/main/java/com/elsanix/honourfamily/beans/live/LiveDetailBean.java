/*
 * Holds the details of one live broadcast: anchor data, play and push addresses, counts, payment
 * flags and the viewers shown in the contribution list. As a PayParam it supplies the live id as
 * the product id and builds a payment hint from watchCost. Most setters return this for chaining,
 * while the others return void, so a chain cannot include them.
 */
package com.elsanix.honourfamily.beans.live;

import com.elsanix.honourfamily.utils.pay.PayParam;

import java.io.Serializable;
import java.util.List;

public class LiveDetailBean implements PayParam {

	/**
	 * 状态
	 */
	private int status;

	/**
	 * liveId : 52
	 * anchorUid : uid
	 * anchorIcon : 主播头像
	 * anchorName : 主播昵称
	 * followNum : 0
	 * onlineNum : 0
	 * totalMoney : 0
	 */
	private int isFree;
	private String cover;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 聊天室id
	 */
	private String chatroomId;
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 分享直播
	 */
	private String shareLive;

	/**
	 * 直播id
	 */
	private int liveId;
	/**
	 * 用户uid
	 */
	private int anchorUid;
	/**
	 * 主播头像
	 */
	private String anchorIcon;
	/**
	 * 主播名称
	 */
	private String anchorName;
	/**
	 * 直播地址
	 */
	private String liveUrl;
	/**
	 * 关注人数
	 */
	private int followNum;
	/**
	 * 在线人数
	 */
	private int onlineNum;
	/**
	 * 总票数
	 */
	private String totalMoney;

	/**
	 * 推流地址
	 */
	private String pushUrl;
	/**
	 * 是否关注讲师
	 */
	private int isFollow;
	/**
	 * 是否购买直播
	 */
	private int isBuy;
	/**
	 * 送礼物列表
	 */
	private List<ContributionViewersBean> contributionViewers;
	/**
	 * 看直播需要花费的钱
	 */
	private String watchCost;
	/**
	 * 广告
	 */
	private String advertisementUrl;
	private String anchorSign;

	/**
	 * isFree is an int flag; this class does not interpret its values, so callers compare it
	 * themselves.
	 */
	public int getIsFree() {
		return isFree;
	}

	public LiveDetailBean setIsFree(int isFree) {
		this.isFree = isFree;
		return this;
	}

	public String getCover() {
		return cover;
	}

	public LiveDetailBean setCover(String cover) {
		this.cover = cover;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public LiveDetailBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getChatroomId() {
		return chatroomId;
	}

	public LiveDetailBean setChatroomId(String chatroomId) {
		this.chatroomId = chatroomId;
		return this;
	}

	public int getType() {
		return type;
	}

	public LiveDetailBean setType(int type) {
		this.type = type;
		return this;
	}

	public String getShareLive() {
		return shareLive;
	}

	public LiveDetailBean setShareLive(String shareLive) {
		this.shareLive = shareLive;
		return this;
	}

	public int getLiveId() {
		return liveId;
	}

	/**
	 * Also drives getProductId, so changing the live id changes the id used for payment.
	 */
	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}

	public int getAnchorUid() {
		return anchorUid;
	}

	public void setAnchorUid(int anchorUid) {
		this.anchorUid = anchorUid;
	}

	public String getAnchorIcon() {
		return anchorIcon;
	}

	public void setAnchorIcon(String anchorIcon) {
		this.anchorIcon = anchorIcon;
	}

	public String getAnchorName() {
		return anchorName;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	public String getAdvertisementUrl() {
		return advertisementUrl;
	}

	public void setAdvertisementUrl(String advertisementUrl) {
		this.advertisementUrl = advertisementUrl;
	}

	public String getAnchorSign() {
		return anchorSign;
	}

	public void setAnchorSign(String anchorSign) {
		this.anchorSign = anchorSign;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public LiveDetailBean setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
		return this;
	}

	/**
	 * totalMoney is text rather than a number, so no rounding happens here.
	 */
	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	/**
	 * Follow and purchase state are int flags like isFree, not booleans.
	 */
	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public List<ContributionViewersBean> getContributionViewers() {
		return contributionViewers;
	}

	public void setContributionViewers(List<ContributionViewersBean> contributionViewers) {
		this.contributionViewers = contributionViewers;
	}

	/**
	 * Kept as a String and inserted into the payment hint text unchanged.
	 */
	public String getWatchCost() {
		return watchCost;
	}

	public LiveDetailBean setWatchCost(String watchCost) {
		this.watchCost = watchCost;
		return this;
	}

	@Override
	public int getProductId() {
		// Delegates to getLiveId, so the payment product is the live broadcast itself; for liveId
		// 52 the product id is 52.
		return getLiveId();
	}

	@Override
	public String getPayHintString() {
		// Fills the first %s with watchCost and the second with the word for live broadcast. A
		// watchCost of "9.9" yields a message asking the user to pay 9.9 yuan to watch the live
		// broadcast, followed by a line asking them to choose a payment method. A null watchCost
		// is printed as the text null.
		return String.format("抱歉，您需支付%s元才可以观看%s，\n请您选择以下方式支付", getWatchCost(), "直播");
	}

	/**
	 * One viewer in the contribution list, with a viewer id, an IM id and an icon. It is
	 * Serializable on its own, and LiveInfoBean reuses it.
	 */
	public static class ContributionViewersBean implements Serializable {
		private int viewerId;
		private String imId;
		private String userIcon;

		public int getViewerId() {
			return viewerId;
		}

		public void setViewerId(int viewerId) {
			this.viewerId = viewerId;
		}

		public String getImId() {
			return imId;
		}

		public void setImId(String imId) {
			this.imId = imId;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}
	}

	/**
	 * Status is an int code kept as received; its setter returns this, unlike setLiveId and the
	 * other void setters.
	 */
	public int getStatus() {
		return status;
	}

	public LiveDetailBean setStatus(int status) {
		this.status = status;
		return this;
	}
}
