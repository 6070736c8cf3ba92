// Stand-in for Pili streaming's StreamingProfile (com.qiniu.pili.droid.streaming): the push's quality settings and URL.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Every value is stored and never read, since this stub's manager sends nothing; Pili's streamer
 * encodes and pushes with them.
 */
public class StreamingProfile {

    public enum EncoderRCModes {QUALITY_PRIORITY}

    private int mVideoQuality;
    private int mAudioQuality;
    private int mEncodingSizeLevel;
    private EncoderRCModes mEncoderRCMode;
    private URI mPublishUrl;

    public StreamingProfile setVideoQuality(int videoQuality) {
        mVideoQuality = videoQuality;
        return this;
    }

    public StreamingProfile setAudioQuality(int audioQuality) {
        mAudioQuality = audioQuality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int encodingSizeLevel) {
        mEncodingSizeLevel = encodingSizeLevel;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes encoderRCMode) {
        mEncoderRCMode = encoderRCMode;
        return this;
    }

    /**
     * @throws URISyntaxException if the URL is not a URI
     */
    public StreamingProfile setPublishUrl(String publishUrl) throws URISyntaxException {
        mPublishUrl = new URI(publishUrl);
        return this;
    }
}
