package com.belvaren.tts.widget;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Stops the lecture videos that play inline in the lists. The list players keep no paused state
 * of their own, so pausing, like releasing, stops every playing video.
 */
public class MediaHelp {

    public static void pause() {
        JCVideoPlayer.releaseAllVideos();
    }

    public static void release() {
        JCVideoPlayer.releaseAllVideos();
    }
}
