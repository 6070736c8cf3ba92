// Stand-in for Boxing's BoxingConfig (com.bilibili.boxing.model.config): what the picker picks and where it puts it.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    public enum Mode {SINGLE_IMG}

    private final Mode mMode;
    private BoxingCropOption mCropOption;
    private int mCameraRes;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        mCropOption = cropOption;
        return this;
    }

    /**
     * The icon of the camera entry; this plain picker offers the gallery only.
     */
    public BoxingConfig needCamera(int cameraRes) {
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }
}
