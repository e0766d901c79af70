/*
 * Base screen for the game's activities. On creation it loads the shared preferences helper, keeps
 * the screen on, routes the volume keys to the music stream, refills the daily hint count when the
 * day has changed, and loads a back sound. On resume it shows the remaining hint count and inserts
 * an ad banner when the layout has the matching views. Every screen start or finish gets a slide
 * animation, and finish also plays the back sound.
 */
package jp.co.telberex.fivedifferences06.actitivy.base;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ad_stir.AdstirTerminate;
import com.ad_stir.AdstirView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.utils.SessionData;
import jp.co.telberex.fivedifferences06.utils.SharePreferenceData;

public class BaseActivity extends Activity {

    /**
     * Subclasses declare fields with the same name that hide this one, so finish and the base
     * playSound use this pool and its back sound.
     */
    SoundPool soundPool;

    int sound_back;

    /**
     * Static, so all activities share one helper; each onCreate re-initialises it with the current
     * activity before any read.
     */
    public static SharePreferenceData mSharePreferenceData = new SharePreferenceData();

    public TextView mTxtHintNumberId;

    public static enum AdvType {
        AD_MOB, I_MOBILE, NEND
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharePreferenceData.init(this);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Checked only at creation, so a screen left open past midnight keeps the old count until
        // another activity is created.
        resetNumberOfHintIfNeeded();

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        sound_back = soundPool.load(this, R.raw.cancel, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Layouts without a coin counter skip this; the value shown is the one
        // resetNumberOfHintIfNeeded may have just refilled.
        if (findViewById(R.id.txtNumberCoinId) != null) {
            mTxtHintNumberId = (TextView) findViewById(R.id.txtNumberCoinId);
            int hintNumber = mSharePreferenceData
                    .getInt(Define.NUMBER_HINT_REMAIN_TODAY);
            mTxtHintNumberId.setText(String.valueOf(hintNumber));
        }

        // The ad is added once; later resumes keep the view already in the area.
        if (findViewById(R.id.llAdvArea) != null
                && ((LinearLayout) findViewById(R.id.llAdvArea)).getChildCount() == 0) {
            AdstirView adstirView = new AdstirView(this, "YOUR_ADSTIR_MEDIA_ID", 1);
            LinearLayout llAdvArea = (LinearLayout) findViewById(R.id.llAdvArea);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            llAdvArea.addView(adstirView, lp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdstirTerminate.init(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Animation for new screen
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Animation for new screen
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        // The sound starts before the screen closes; the slide is set after super.finish because
        // the transition override applies to the finish just requested.
        playSound(sound_back);
        super.finish();

        // Animation for closing screen
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /*
     * Reset the number of hint coins remaining today once the day has changed
     */
    private void resetNumberOfHintIfNeeded() {
        String lastResetTime = mSharePreferenceData
                .getString(Define.HINT_LAST_RESET_TIME);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currTime = dateFormat.format(new Date());

        // The date is formatted in the device's default time zone, so the day rolls over at local
        // midnight; any stored value other than today's string triggers the refill, and saving the
        // date with the count makes later creations that day skip it.
        if (!currTime.equals(lastResetTime)) {
            mSharePreferenceData.saveInt(Define.NUMBER_HINT_REMAIN_TODAY,
                    Define.NUMBER_HINT_RESET_EVERYDAY);
            mSharePreferenceData.saveString(Define.HINT_LAST_RESET_TIME,
                    currTime);
        }
    }

    /*
     * Play sound for system
     */
    private void playSound(int res) {
        if (SessionData.isSoundForSystem()) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Scales playback to the user's music volume: volume 9 of a maximum 15 gives 0.6 on
            // both channels; the float cast keeps the division from truncating to 0.
            float volume = (float) audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Priority 0, loop 0 plays once, and rate 1.0 is normal speed.
            soundPool.play(res, volume, volume, 0, 0, 1.0f);
        }
    }

}
