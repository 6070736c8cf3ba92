/*
 * Holds a list of VIP plans and a list of privileges. VipBean implements PayParam, so a plan can
 * be handed to payment code as a product: its id comes from vipId and its prompt text is built
 * from price and name. VipPrivilegeBean is Serializable, while VipBean and the outer class are
 * not.
 */
package com.elsanix.honourfamily.beans.vip;

import com.elsanix.honourfamily.utils.pay.PayParam;

import java.io.Serializable;
import java.util.List;

public class VipListBean {

    private List<VipBean> vip;
    private List<VipPrivilegeBean> vipPrivilege;

    public List<VipBean> getVip() {
        return vip;
    }

    public void setVip(List<VipBean> vip) {
        this.vip = vip;
    }

    public List<VipPrivilegeBean> getVipPrivilege() {
        return vipPrivilege;
    }

    public void setVipPrivilege(List<VipPrivilegeBean> vipPrivilege) {
        this.vipPrivilege = vipPrivilege;
    }

    /**
     * One purchasable plan. The code never interprets type or months; only vipId, vipPrice and
     * vipName feed the PayParam methods.
     */
    public static class VipBean implements PayParam {

        private int vipId;
        private String vipName;
        private int type;
        private String vipPrice;
        private int months;

        /**
         * The plan's vipId serves as the product id.
         */
        @Override
        public int getProductId() {
            return getVipId();
        }

        /**
         * Inserts price first and name second. For vipPrice "30" and vipName "Gold" the text reads
         * 抱歉，您需支付30元才可以购买Gold, then a line break, then the request to choose a payment method.
         * vipPrice is a String, so it appears exactly as stored, and a null price or name prints
         * as "null".
         */
        @Override
        public String getPayHintString() {
            return String.format("抱歉，您需支付%s元才可以购买%s，\n请您选择以下方式支付", getVipPrice(), getVipName());
        }



        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }
    }

    /**
     * One privilege entry with an id, an icon, a type, a name and a description.
     */
    public static class VipPrivilegeBean implements Serializable {
        /**
         * privilegeIIcon :
         * privilegeName : 会员标识
         * privilegeDesc : 显著标识，有VIP身份彰显您的荣耀
         */
        private int privilegeId;
        private String privilegeIIcon;
        private int type;
        private String privilegeName;
        private String privilegeDesc;

        public int getPrivilegeId() {
            return privilegeId;
        }

        public void setPrivilegeId(int privilegeId) {
            this.privilegeId = privilegeId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPrivilegeIIcon() {
            return privilegeIIcon;
        }

        public void setPrivilegeIIcon(String privilegeIIcon) {
            this.privilegeIIcon = privilegeIIcon;
        }

        public String getPrivilegeName() {
            return privilegeName;
        }

        public void setPrivilegeName(String privilegeName) {
            this.privilegeName = privilegeName;
        }

        public String getPrivilegeDesc() {
            return privilegeDesc;
        }

        public void setPrivilegeDesc(String privilegeDesc) {
            this.privilegeDesc = privilegeDesc;
        }
    }
}
