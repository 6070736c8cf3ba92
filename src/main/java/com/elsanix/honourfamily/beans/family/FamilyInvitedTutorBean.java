/*
 * Describes a tutor who can be invited into a group, with profile counts and an invite price. It
 * implements PayParam so the payment flow can charge for the invite: the product id is the tutor's
 * id, and the prompt names the price and the tutor.
 */
package com.elsanix.honourfamily.beans.family;

import com.elsanix.honourfamily.utils.pay.PayParam;

/**
 * 可邀请进群的导师；price 为邀请费用
 */
public class FamilyInvitedTutorBean implements PayParam {

    private int id;
    private String realName;
    private String sign;
    private String userIcon;
    private int fans;
    private int follows;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The tutor being invited is the item paid for.
     */
    @Override
    public int getProductId() {
        return getId();
    }

    @Override
    public String getPayHintString() {
        // With price "50" and realName R, the prompt starts 您需支付50元才能邀请R导师， followed by a line
        // break; price is placed as given, and a null value prints as null.
        return String.format("您需支付%s元才能邀请%s导师，\n请您选择以下方式支付", getPrice(), getRealName());
    }
}
