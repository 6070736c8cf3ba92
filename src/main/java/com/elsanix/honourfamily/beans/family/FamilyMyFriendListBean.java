/*
 * Friend-list entry with an id, a nickname, an icon and an IM id. It can pass between Android
 * components through a Parcel and compares by value. writeToParcel and the Parcel constructor must
 * keep the same field order, the int first and then the three strings, because a Parcel is read
 * back in sequence. equals and hashCode both cover all four fields, so equal entries hash alike
 * and work as keys in hash-based collections.
 */
package com.elsanix.honourfamily.beans.family;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyMyFriendListBean implements Parcelable {
    /**
     * "id": 1,
     * "nickname": "string",
     * "userIcon": "string",
     * "imId": "string"
     */

    private int id;
    private String nickname;
    private String userIcon;
    private String imId;

    public FamilyMyFriendListBean(int id, String nickname, String userIcon, String imId) {
        this.id = id;
        this.nickname = nickname;
        this.userIcon = userIcon;
        this.imId = imId;
    }

    /**
     * Leaves id at 0 and the three strings null.
     */
    public FamilyMyFriendListBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here sets the read order that the Parcel constructor must follow.
        dest.writeInt(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.userIcon);
        dest.writeString(this.imId);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a null string written with writeString
     * comes back as null, so null fields survive the round trip.
     */
    protected FamilyMyFriendListBean(Parcel in) {
        this.id = in.readInt();
        this.nickname = in.readString();
        this.userIcon = in.readString();
        this.imId = in.readString();
    }

    /**
     * Static CREATOR that Parcel uses to rebuild single instances and arrays of this type.
     */
    public static final Creator<FamilyMyFriendListBean> CREATOR = new Creator<FamilyMyFriendListBean>() {
        @Override
        public FamilyMyFriendListBean createFromParcel(Parcel source) {
            return new FamilyMyFriendListBean(source);
        }

        @Override
        public FamilyMyFriendListBean[] newArray(int size) {
            return new FamilyMyFriendListBean[size];
        }
    };

    @Override
    public String toString() {
        return "FamilyMyFriendListBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", imId='" + imId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null and true for subclasses.
        if (o instanceof FamilyMyFriendListBean) {
            FamilyMyFriendListBean that = (FamilyMyFriendListBean) o;

            if (getId() != that.getId()) {
                return false;
            }
            // Null-aware comparison: two null nicknames count as equal, while one null and one
            // non-null count as different; the icon and IM id checks below work the same way.
            if (getNickname() != null ? !getNickname().equals(that.getNickname()) : that.getNickname() != null) {
                return false;
            }
            if (getUserIcon() != null ? !getUserIcon().equals(that.getUserIcon()) : that.getUserIcon() != null) {
                return false;
            }
            return getImId() != null ? getImId().equals(that.getImId()) : that.getImId() == null;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in each string with the multiplier 31, using 0 for a null
        // string; e.g. id 1 with all strings null gives ((1*31+0)*31+0)*31+0 = 29791.
        int result = getId();
        result = 31 * result + (getNickname() != null ? getNickname().hashCode() : 0);
        result = 31 * result + (getUserIcon() != null ? getUserIcon().hashCode() : 0);
        result = 31 * result + (getImId() != null ? getImId().hashCode() : 0);
        return result;
    }
}
