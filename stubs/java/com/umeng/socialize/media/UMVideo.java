// Stand-in for Umeng's UMVideo (com.umeng.socialize.media): a video card to share.
package com.umeng.socialize.media;

/**
 * Title, description and thumb are only stored; no share shows them.
 */
public class UMVideo {
    private final String mVideoUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMVideo(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
