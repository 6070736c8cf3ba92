/*
 * Holds one group's details and members, and serves as the payment parameter when the group buys
 * storage. Through PayParam, the payment code can ask it for a product id, which is the group id,
 * and for the prompt text, built from price. Counts and flags are primitives that read 0 when
 * absent, while price, storage_num and im_id stay strings.
 */
package com.elsanix.honourfamily.beans.family;

import com.elsanix.honourfamily.utils.pay.PayParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群详情；price 为购买 2GB 储存空间的费用
 */
public class FamilyGetGroupByGidBean implements PayParam {

    /**
     * Returned by getProductId, so it also identifies the purchase.
     */
    private int id;
    private int uid;
    private String name;
    private String description;
    private String groupTypeName;
    private String logo;
    private String detailImg;
    private String qrcode;
    private String im_id;
    private int is_private;
    /**
     * A String, while storage_max beside it is an int; compare the two only after converting one
     * of them.
     */
    private String storage_num;
    private int storage_max;
    private int people_max;
    private int people_num;
    private int isExist;
    /**
     * Inserted as text into the payment prompt; no number parsing happens here.
     */
    private String price;
    /**
     * Starts empty, so a group without members gives an empty list rather than null unless it is
     * set to null.
     */
    private List<MemberBean> member = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public String getStorage_num() {
        return storage_num;
    }

    public void setStorage_num(String storage_num) {
        this.storage_num = storage_num;
    }

    public int getStorage_max() {
        return storage_max;
    }

    public void setStorage_max(int storage_max) {
        this.storage_max = storage_max;
    }

    public int getPeople_max() {
        return people_max;
    }

    public void setPeople_max(int people_max) {
        this.people_max = people_max;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    /**
     * Buying storage is for this group, so the group id is the product id.
     */
    @Override
    public int getProductId() {
        return getId();
    }

    @Override
    public String getPayHintString() {
        // With price "9.90" the prompt reads 您需支付9.90元购买2GB储存空间， followed by a line break and the
        // payment choice line; a null price prints as the word null.
        return String.format("您需支付%s元购买2GB储存空间，\n请您选择以下方式支付", getPrice());
    }
    /**
     * One member entry; it is Serializable, so a member list can travel in an Intent or Bundle.
     */
    public static class MemberBean implements Serializable {

        private int uid;
        /**
         * Spelled imId here but im_id on the group, so code that maps by field name must use each
         * as written.
         */
        private String imId;
        private String nickname;
        private String userIcon;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }
}
