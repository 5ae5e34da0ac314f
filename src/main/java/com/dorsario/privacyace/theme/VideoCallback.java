/*
 * Playback events passed from the video player to its user; the MediaPlayer methods follow the
 * platform listener callbacks, while onStart and onStop carry no player.
 */
package com.dorsario.privacyace.theme;

import android.media.MediaPlayer;

public interface VideoCallback {
    void onBufferingUpdate(MediaPlayer player, int bufferingProgress);

    void onCompletion(MediaPlayer player);

    boolean onError(MediaPlayer player, int what, int extra);

    boolean onInfo(MediaPlayer player, int what, int extra);

    void onPrepared(MediaPlayer player);

    void onSeekComplete(MediaPlayer player);

    void onStart();

    void onStop();

    void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int size);

}
