/*
 * Wraps the platform VideoView and registers itself as its own completion and error listener. Both
 * paths end in one onVideoFinish call to the listener given to setOnFinishListener, if one is set.
 */
package com.elvario.gods.uc;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one of the game's films (res/raw/film&lt;tab&gt;) and tells its OnFinishListener when it
 * ends, or when it cannot be played.
 */
public class VideoView extends android.widget.VideoView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface OnFinishListener {
        void onVideoFinish();
    }

    private OnFinishListener listener;

    public VideoView(Context context) {
        super(context);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the film of tab; a tab with no film finishes at once.
     */
    public void play(int tab) {
        Context c = getContext();
        // Looks up the raw resource by name at run time; getIdentifier gives 0 when it is absent,
        // as for tab 3 with no film3.
        int id = c.getResources().getIdentifier("film" + tab, "raw", c.getPackageName());
        if (id == 0) {
            // Reports completion at once with a null player, so the caller goes on as if the film
            // had ended.
            onCompletion(null);
            return;
        }
        setVideoURI(Uri.parse("android.resource://" + c.getPackageName() + "/" + id));
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onVideoFinish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onCompletion(mp);
        // Returning true marks the error as handled, so the player does not call onCompletion
        // itself. Calling it here by hand gives exactly one finish per failure.
        return true;
    }
}
