// Stand-in for Pili streaming's StreamingStateChangedListener (com.qiniu.pili.droid.streaming): told of each state change, on the main thread.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {

    void onStateChanged(StreamingState state, Object extra);
}
