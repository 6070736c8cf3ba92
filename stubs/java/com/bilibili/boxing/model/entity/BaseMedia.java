// Stand-in for Boxing's BaseMedia (com.bilibili.boxing.model.entity): one picked image, by its local path.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

public class BaseMedia implements Serializable {
    private final String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
