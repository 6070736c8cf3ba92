/*
 * Represents one delivery address: the recipient, a phone, the province, city and area parts, and
 * the street address, plus a numeric id and a default flag. The region parts stay as separate
 * fields, and nothing here joins them into one line.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 收货地址；isDefault 为 1 表示默认地址
 */
public class AddressListBean {

    /**
     * id is an int and reads 0 until setId runs.
     */
    private int id;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Being an int, isDefault accepts any value, and only 1 carries the meaning given in the class
     * comment, so a value of 2 does not mark the default.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
