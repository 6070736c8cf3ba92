// Stand-in for Pili streaming's AVCodecType (com.qiniu.pili.droid.streaming): which encoders a push uses.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
