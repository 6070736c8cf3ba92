/*
 * Describes one ad as an id, a url and a time string, with identity reduced to the id alone.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.io.Serializable;

/**
 * 视频前贴片广告；本地以 id 命名缓存，operateTime 变化时重新下载
 */
public class ADBean implements Serializable {

    private int id;
    private String url;
    private String operateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * Equal by id, so ADManager's contains/indexOf find the cached copy of the same ad.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // ADBean, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((ADBean) o).id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode in line with equals: two beans with id 7 both hash to 7,
        // whatever their url or operateTime.
        return id;
    }
}
