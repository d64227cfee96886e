/*
 * Plays the audio guides of one scenic spot, loaded from SQLite, starting at the clip whose id
 * came in the Intent. initData must run before bindView and refreshView, since refreshView reads
 * m_currentAudio and the bound views. The play button toggles between StartAudio and StopAudio
 * using m_bPlayType. StopAudio stores the playback position in currentPosition, and after
 * asynchronous preparation play seeks back to it. A rotating cover image and a seek bar polled by
 * a Timer follow the playback, and the previous and next buttons wrap around the list.
 */
package com.pridetix.longteng.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.bean.AudioBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.UITools;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayActivity extends MBaseActivity {

    private int m_nScenicId;
    private int m_nAudioId;
    private List<AudioBean> m_listAudioBean;

    /**
     * True while a clip is playing; StopAudio does nothing unless it is set.
     */
    private boolean m_bPlayType;
    private ImageButton m_btnPlayAudio;
    private AudioBean m_currentAudio;
    private MediaPlayer m_mediaPlayer;
    private SeekBar m_seekBar;
    private Timer timer;
    private TextView textTime;
    private ImageView m_image;
    private Toolbar m_toolbar;
    /**
     * Index of m_currentAudio inside m_listAudioBean, kept in step by the previous and next
     * buttons.
     */
    private int m_nAudioIndex;
    LinearLayout m_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        initData();

        bindView();

        refreshView();


    }

    private void initData() {
        Intent i = getIntent();
        m_nScenicId = i.getIntExtra("scenicId", 0);
        m_nAudioId = i.getIntExtra("AudioId", 0);
        m_listAudioBean = SQLiteManager.AudioBeanByScenicId(m_nScenicId);

        // If no clip matches the id, m_currentAudio stays null and refreshView closes the screen.
        for (int nIndex = 0; nIndex < m_listAudioBean.size(); nIndex++) {
            if (m_listAudioBean.get(nIndex).getAudioId() == m_nAudioId) {
                m_currentAudio = m_listAudioBean.get(nIndex);
                m_nAudioIndex = nIndex;
                break;
            }
        }
    }

    private void bindView() {

        m_layout = findViewById(R.id.audio_bg);

        m_bPlayType = false;
        m_mediaPlayer = new MediaPlayer();
        m_btnPlayAudio = findViewById(R.id.audio_play_btn);
        m_btnPlayAudio.setOnClickListener(new PalyListener());
        m_seekBar = findViewById(R.id.audio_playSeekBar);
        textTime = findViewById(R.id.audio_time);
        m_image = findViewById(R.id.audio_image_head);


        ImageButton btnLast = findViewById(R.id.audio_last_btn);
        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StopAudio();
                // Wraps to the last clip: with three clips, index 0 becomes 3 and is then
                // decremented to 2.
                if (m_nAudioIndex == 0) {
                    m_nAudioIndex = m_listAudioBean.size();
                }
                m_nAudioIndex--;
                m_currentAudio = m_listAudioBean.get(m_nAudioIndex);
                refreshView();
            }
        });

        ImageButton btnNext = findViewById(R.id.audio_next_btn);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StopAudio();
                m_nAudioIndex++;
                // Wraps to the first clip: with three clips, index 2 becomes 3, which is reset to
                // 0.
                if (m_nAudioIndex >= m_listAudioBean.size()) {
                    m_nAudioIndex = 0;
                }
                m_currentAudio = m_listAudioBean.get(m_nAudioIndex);
                refreshView();
            }
        });

        // One full turn every 3 seconds at constant speed, repeated without end; StopAudio pauses
        // it so resuming keeps the angle.
        objectAnimator = ObjectAnimator.ofFloat(m_image, "rotation", 360);

        objectAnimator.setDuration(3000); // 设置动画运行的时长
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);



        m_toolbar = findViewById(R.id.audio_toolbar);

        setSupportActionBar(m_toolbar);
    }

    ObjectAnimator objectAnimator;
    private void refreshView() {

        // Returning after finish keeps the rest of the method from using the missing clip.
        if (m_currentAudio == null || m_currentAudio.getAudioUrl() == null) {
            Toast toast = Toast.makeText(this, "声音资源异常, 退出播放", Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }

        String strSquareUrl = m_currentAudio.getSquarePicUrl();

        // A new clip always starts from zero, so StartAudio will start the animation over rather
        // than resume it.
        currentPosition = 0;
        if (strSquareUrl.length() > 0) {
            Glide.with(this)
                    .load(strSquareUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(m_image);

            int nAudioLong = m_currentAudio.getAudioLong();
            // Length in seconds shown as minutes:seconds, for example 125 gives "2:05". It is only
            // set when the track has a square picture.
            String strText = String.format("%d:%02d", (int)Math.floor(nAudioLong / 60), nAudioLong % 60);
            textTime.setText(strText);
        }


        UITools.setTitle(m_currentAudio.getAudioName(), this, getSupportActionBar());

        UITools.setToolbarCustomTheme(R.color.color_white, this, getSupportActionBar());
    }


    private class PalyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Each tap flips the state: playing stops and saves the position, stopped restarts
            // from the saved position.
            if (m_bPlayType) {
                StopAudio();
            } else {
                StartAudio();
            }
        }
    }

    private void StartAudio() {
        m_bPlayType = true;
        // The player must be reset before a new data source is set, because StopAudio leaves it
        // stopped.
        m_mediaPlayer.reset();
        m_btnPlayAudio.setImageResource(R.drawable.icon_audio_stop);
        play();
        // A saved position means the clip was paused, so the animation continues from its current
        // angle.
        if (currentPosition > 0) {
            objectAnimator.resume();
        } else {
            objectAnimator.start();

        }
    }

    private void StopAudio() {
        // The position is read before stop(), and the timer is cancelled so it no longer updates
        // the seek bar.
        if (m_bPlayType) {
            m_bPlayType = false;
            currentPosition = m_mediaPlayer.getCurrentPosition();
            m_mediaPlayer.stop();
            m_btnPlayAudio.setImageResource(R.drawable.icon_audio_play);
            objectAnimator.pause();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Playback offset in milliseconds where the next StartAudio resumes.
     */
    int currentPosition;
    private void play() {


        try {
            m_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            m_mediaPlayer.setDataSource(m_currentAudio.getAudioUrl());
            m_mediaPlayer.prepareAsync();
            // Start and seek run only once the stream is prepared; the seek bar range is the clip
            // duration in milliseconds, matching the positions it is given.
            m_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    m_mediaPlayer.start();
                    m_mediaPlayer.seekTo(currentPosition);
                    m_seekBar.setMax(m_mediaPlayer.getDuration());
                    m_seekBar.setProgress(currentPosition);
                }
            });
            m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("tag", "播放完毕");
                    // Marks the clip stopped, switches the button icon back and cancels the timer.
                    StopAudio();
                    // A finished track plays again from its start
                    currentPosition = 0;
                }
            });



            // Updates the seek bar with the current position immediately and then every 50 ms
            // until StopAudio cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    m_seekBar.setProgress(m_mediaPlayer.getCurrentPosition());
                }
            }, 0, 50);

        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "播放异常，请稍后再试试", Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();
            System.out.println(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the player and the timer when the screen closes if audio is playing, then releases
        // the player.
        StopAudio();
        m_mediaPlayer.release();
    }

    @Override
    public void setMyTheme() {
        // The layout brings its own Toolbar, which bindView makes the action bar, so the theme has
        // none.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
