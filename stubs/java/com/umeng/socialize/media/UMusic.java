// Stand-in for Umeng's UMusic (com.umeng.socialize.media): a music card to share.
package com.umeng.socialize.media;

public class UMusic {
    private final String mMusicUrl;
    private String mTitle;
    private String mTargetUrl;
    private String mDescription;
    private UMImage mThumb;

    public UMusic(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The page opened when the card is tapped.
     */
    public void setmTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
