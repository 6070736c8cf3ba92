/*
 * Holds honourDiamond as a string and isSign as an int. Nothing here reads or checks either value.
 */
package com.elsanix.honourfamily.beans.mine;

public class MySignTodayBean {
    private String honourDiamond;
    private int isSign;

    public String getHonourDiamond() {
        return honourDiamond;
    }

    public void setHonourDiamond(String honourDiamond) {
        this.honourDiamond = honourDiamond;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
