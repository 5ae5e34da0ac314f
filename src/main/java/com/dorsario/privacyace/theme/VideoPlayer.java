package com.dorsario.privacyace.theme;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video at a time into a TextureView and reports the player's events to the callback.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    private static VideoPlayer instance;

    private MediaPlayer player;
    private Surface surface;
    private TextureView view;
    private VideoCallback callback;

    private VideoPlayer() {
    }

    public static synchronized VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public TextureView getView() {
        return view;
    }

    /**
     * Stops what is playing, then starts the uri once the view's surface is available.
     */
    public void play(final Context context, final Uri uri, final TextureView textureView) {
        stop();
        view = textureView;
        if (textureView.isAvailable()) {
            open(context, uri, textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    open(context, uri, surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (view == textureView) {
                        stop();
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    private void open(Context context, Uri uri, SurfaceTexture texture) {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnVideoSizeChangedListener(this);
        player = mp;
        try {
            surface = new Surface(texture);
            mp.setSurface(surface);
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (IOException e) {
            onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Releases the player; the callback hears onStop once per started playback.
     */
    public void stop() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        player = null;
        mp.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        if (callback != null) {
            callback.onPrepared(mp);
        }
        mp.start();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return callback != null && callback.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return callback != null && callback.onInfo(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            callback.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (callback != null) {
            callback.onVideoSizeChanged(mp, width, height);
        }
    }
}
