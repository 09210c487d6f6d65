// Stand-in for Qiniu PLDroidPlayer's PLVideoView (com.pili.pldroid.player.widget), which no registry
// serves. A player is a device: this plain stand-in is Android's VideoView with looping.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class PLVideoView extends VideoView {
    private boolean looping;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.setLooping(looping);
            }
        });
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }
}
