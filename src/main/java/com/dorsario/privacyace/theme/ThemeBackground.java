/*
 * Applies the active theme's lock-screen look, either a drawable as a view's background or a video
 * on a TextureView. Both entry points first make ThemeManager build its themes through release(),
 * then read the lockBackground keys. The shared VideoPlayer plays the video and reports through
 * one callback that hides the view when playback ends.
 */
package com.dorsario.privacyace.theme;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.dorsario.privacyace.util.StatLogger;

public class ThemeBackground {

    /**
     * Stop, completion and error all lead to hideVideo, so the TextureView does not stay visible
     * over a finished video; completion also logs A09B.
     */
    private VideoCallback listener = new VideoCallback() {
        @Override
        public void onStop() {
            hideVideo();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            StatLogger.sendNamedInt("A09B", 0);
            hideVideo();
        }

        @Override
        public void onPrepared(MediaPlayer player) {
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int size) {
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            hideVideo();
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
        }

        @Override
        public void onSeekComplete(MediaPlayer player) {
        }

    };

    public void applyBackground(View layout) {
        Theme manager = ThemeManager.getInstance(layout.getContext());
        // release() builds the active and default themes on first use; the lookup below reads the
        // active theme it sets.
        manager.release();

        if (manager != null) {
            Drawable drawable = manager.getDrawable2("lockBackground");
            if (drawable != null) {
                layout.setBackgroundDrawable(drawable);
            }
        }
    }

    public void playVideo(TextureView v) {
        Theme manager = ThemeManager.getInstance(v.getContext());
        manager.release();

        if (manager != null) {
            String uri = manager.getTextValue("lockBackgroundVideo");
            // A missing or empty value means no video: the view stays as it is and A09A is not
            // logged.
            if (!TextUtils.isEmpty(uri)) {
                Uri mUri = Uri.parse(uri);
                // The callback is set before play, so events from this playback reach listener.
                VideoPlayer.getInstance().setCallback(listener);
                v.setVisibility(View.VISIBLE);
                VideoPlayer.getInstance().play(v.getContext(), mUri, v);

                StatLogger.sendNamedInt("A09A", 0);
            }
        }
    }

    public void stopVideo() {
        VideoPlayer.getInstance().stop();
    }

    public void hideVideo() {
        TextureView mTexture = VideoPlayer.getInstance().getView();
        // The visibility check makes repeated calls harmless: once the view is GONE, further stop,
        // completion or error events do not call stop() again.
        if (mTexture != null && mTexture.getVisibility() != View.GONE) {
            mTexture.setVisibility(View.GONE);
            VideoPlayer.getInstance().stop();
        }
    }

}
