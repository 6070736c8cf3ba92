// Stand-in for Pili's PLMediaPlayer (com.pili.pldroid.player): the player handed to the callbacks, with their listener types.
package com.pili.pldroid.player;

/**
 * Wraps the playing view and forwards only getCurrentPosition to it; Pili's PLMediaPlayer plays
 * media itself.
 */
public class PLMediaPlayer {
    private final IMediaController.MediaPlayerControl mPlayer;

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    /**
     * @param player the view that plays
     */
    public PLMediaPlayer(IMediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }
}
