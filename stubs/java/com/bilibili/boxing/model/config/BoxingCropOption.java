// Stand-in for Boxing's BoxingCropOption (com.bilibili.boxing.model.config): where the picked image is written.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

public class BoxingCropOption implements Serializable {
    // Kept as text: Uri is not Serializable.
    private final String mDestination;

    public BoxingCropOption(Uri destination) {
        mDestination = destination.toString();
    }

    public Uri getDestination() {
        return Uri.parse(mDestination);
    }
}
