/*
 * Plain holder for one phone entry; FileUtils.getContactInfo makes one per number, so a contact
 * with two numbers yields two beans with the same id.
 */
package com.elsanix.honourfamily.utils.fileContent;

/**
 * 手机通讯录里的一个号码：联系人 id、姓名、号码
 */
public class AddressBookBean {

    private int id;
    private String name;
    private String phonenumber;

    public AddressBookBean() {
    }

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

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
