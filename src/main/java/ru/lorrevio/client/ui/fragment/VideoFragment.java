/*
 * Plays a looping raw video resource behind the view, and shows a fallback image when the video
 * cannot be prepared. onCreate finds the video by a name held in a string resource and prepares
 * one MediaPlayer synchronously. Because the instance is retained, that player survives
 * configuration changes while only the view is rebuilt. onStart starts playback, first retrying
 * preparation once if it had failed, and onStop pauses it. The TextureView listener gives the
 * player a Surface when the texture appears, sizes the view to the video's aspect ratio, and
 * releases the Surface when the texture goes away.
 */
package ru.lorrevio.client.ui.fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import ru.lorrevio.client.R;

public class VideoFragment extends Fragment implements TextureView.SurfaceTextureListener {

    public static final String TAG = VideoFragment.class.getSimpleName();
    public MediaPlayer mediaPlayer;
    /**
     * True only after prepareMediaPlayer has finished prepare() without an exception; onStart and
     * onViewCreated both branch on it.
     */
    public boolean prepared;

    /**
     * Raw resource id looked up by name in onCreate, kept so that onStart can prepare the player
     * again after a failed attempt.
     */
    public int videoResId;

    /**
     * Playback settings passed to every prepare call: the music stream, with looping on.
     */
    public final MediaPlayerAttrs attrs = MediaPlayerAttrs.Builder.build(
            new MediaPlayerAttrs.Builder()
                    .setStreamType(AudioManager.STREAM_MUSIC)
                    .setLooping(true)
    );

    public TextureView textureView;

    /**
     * Surface wrapping the current SurfaceTexture, held so that onSurfaceTextureDestroyed can
     * release it.
     */
    private Surface textureSurface;

    /**
     * Takes the stream type and looping flag from a Builder when constructed, so later Builder
     * calls do not change an existing instance.
     */
    public static final class MediaPlayerAttrs {
        public int streamType;
        public boolean looping;

        public MediaPlayerAttrs(Builder builder) {
            this.streamType = Builder.getStreamType(builder);
            this.looping = Builder.isLooping(builder);
        }

        public static boolean isLooping(MediaPlayerAttrs attr) {
            return attr.getLooping();
        }

        public boolean getLooping() {
            return looping;
        }

        public static int getStreamType(MediaPlayerAttrs attr) {
            return attr.getStreamType();
        }

        public int getStreamType() {
            return streamType;
        }

        public static class Builder {
            public int streamType;
            public boolean looping;

            /**
             * Private, but the enclosing fragment can still call it, because Java lets an outer
             * class use the private members of its nested classes.
             */
            private Builder() {
            }

            public static Builder setStreamType(Builder builder, int streamType) {
                return builder.setStreamType(streamType);
            }

            public static int getStreamType(Builder builder) {
                return builder.streamType;
            }

            public static Builder setLooping(Builder builder, boolean looping) {
                return builder.setLooping(looping);
            }

            public static boolean isLooping(Builder builder) {
                return builder.looping;
            }

            public static MediaPlayerAttrs build(Builder builder) {
                return builder.create();
            }

            public Builder setLooping(boolean looping) {
                this.looping = looping;
                return this;
            }

            public Builder setStreamType(int streamType) {
                this.streamType = streamType;
                return this;
            }

            public MediaPlayerAttrs create() {
                return new MediaPlayerAttrs(this);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the prepared MediaPlayer, when the activity is
        // recreated, so onCreate and onDestroy run once while the view callbacks repeat.
        setRetainInstance(true);
        final String filename = getString(R.string.start_screen_video_name);
        // getIdentifier returns 0 when no raw resource has that name.
        videoResId = getResources()
                .getIdentifier(filename, "raw", getActivity().getPackageName());
        mediaPlayer = new MediaPlayer();
        prepared = prepareMediaPlayer(mediaPlayer, videoResId, attrs);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onDestroy() {
        // The field is set to null after release so that onSurfaceTextureDestroyed, if it runs
        // later, skips the player.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        textureView = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (prepared) {
            mediaPlayer.start();
        } else {
            // reset puts the player back in its idle state so that setDataSource can be called
            // again on the same instance.
            mediaPlayer.reset();
            prepared = prepareMediaPlayer(mediaPlayer, videoResId, attrs);
            if (prepared) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void onStop() {
        // Pausing rather than stopping leaves the player prepared, so the next onStart can call
        // start directly.
        mediaPlayer.pause();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textureView = (TextureView) view.findViewById(R.id.videoSurface);
        textureView.setSurfaceTextureListener(this);
        // When preparation failed, the drawable named by a string resource is shown in place of
        // the video.
        if (!prepared) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            int imageId = getResources()
                    .getIdentifier(getString(R.string.start_screen_image_name), "drawable", getActivity().getPackageName());
            imageView.setImageResource(imageId);
        }
    }

    /**
     * Opens the raw resource, applies the stream type and looping setting (built-in defaults when
     * attrs is null), sets the data source and prepares synchronously; returns true on success,
     * and false after logging any IOException, IllegalStateException or SecurityException.
     */
    public boolean prepareMediaPlayer(MediaPlayer mediaPlayer, int videoResId, @Nullable MediaPlayerAttrs attrs) {

        try {
            AssetFileDescriptor assetFileDescriptor = getActivity().getResources().openRawResourceFd(videoResId);
            if (assetFileDescriptor == null) {
                return false;
            }
            if (attrs == null) {
                attrs = new MediaPlayerAttrs.Builder()
                        .setStreamType(AudioManager.STREAM_MUSIC)
                        .setLooping(true)
                        .create();
            }
            try {
                // These settings are applied before prepare, which the stream type needs in order
                // to take effect.
                mediaPlayer.setAudioStreamType(MediaPlayerAttrs.getStreamType(attrs));
                mediaPlayer.setLooping(MediaPlayerAttrs.isLooping(attrs));
                mediaPlayer.setAudioSessionId(0);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            } finally {
                // Closed once setDataSource returns, or when it throws; the player does not need
                // the caller's descriptor after that call.
                assetFileDescriptor.close();
            }
            mediaPlayer.prepare();
            return true;
        } catch (IOException e) {
            Log.d(TAG, "create failed:", e);
            // fall through
        } catch (IllegalStateException e) {
            Log.d(TAG, "create failed:", e);
            // fall through
        } catch (SecurityException e) {
            Log.d(TAG, "create failed:", e);
            // fall through
        }
        return false;
    }

    /* surface listener start */

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface is kept in a field so it can be released when the texture is destroyed.
        textureSurface = new Surface(surface);

        mediaPlayer.setSurface(textureSurface);

        adjustTextureAspect(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        adjustTextureAspect(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing here
    }

    /* surface listener end */

    public void adjustTextureAspect(int width, int height) {
        // Multiplying by 1.0 forces floating division. The view height is fixed when the area is
        // taller than it is wide, otherwise its width is fixed, and the result is centered.
        // Example: a 1920x1080 video (ratio about 1.78) in a 1080x1920 area gets 3413x1920; a 4:3
        // video (ratio about 1.33) in a 1920x1080 area gets 1920x1440.
        double ratio = mediaPlayer.getVideoWidth() * 1.0 / mediaPlayer.getVideoHeight();
        FrameLayout.LayoutParams params;

        if (width < height) {
            params = new FrameLayout.LayoutParams((int) (height * ratio), height);
        } else {
            params = new FrameLayout.LayoutParams(width, (int) (width / ratio));
        }
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
    }
}
