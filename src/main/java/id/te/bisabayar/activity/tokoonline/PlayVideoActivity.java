/*
 * Plays the video whose URI string arrives in the "uri" extra, using a VideoView with standard
 * media controls, and starts playback as soon as the screen is created.
 */
package id.te.bisabayar.activity.tokoonline;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme provides no action bar, so it is checked
        // before hiding.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setContentView(R.layout.activity_tokoonline_play_video);
        VideoView videoView = findViewById(R.id.video_view);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
        videoView.start();
    }
}
