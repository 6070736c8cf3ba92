// Stand-in for Pili streaming's StreamingState (com.qiniu.pili.droid.streaming): the states a push goes through.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, STREAMING, SHUTDOWN, DISCONNECTED
}
