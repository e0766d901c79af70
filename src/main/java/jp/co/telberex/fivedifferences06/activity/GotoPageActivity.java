/*
 * Info screen that shows the installed app's version name, opens the support site URL from the
 * string resources in a browser, and closes through the back button. It keeps its own click sound
 * pool, separate from BaseActivity's, and releases it in onDestroy.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

public class GotoPageActivity extends BaseActivity {
    private TextView mTxtVersionId;
    PackageInfo pInfo;

    SoundPool soundPool;

    int sound_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gotopage);

        mTxtVersionId = (TextView) findViewById(R.id.txtVersionId);

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        sound_click = soundPool.load(this, R.raw.click, 1);

        try {
            // Looks up this app's own package; flags 0 are enough to read versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        mTxtVersionId.setText(version);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this class's click pool is released here; super.onDestroy ends the Adstir SDK.
        soundPool.release();
    }

    public void gotoPageSupportBtnOnclick(View view) {
        playSound(sound_click);
        // Open support page
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
                .getString(R.string.web_support_site)));
        startActivity(browser);
    }

    public void backBtnOnclick(View view) {
        // BaseActivity.finish plays the back sound and the reverse slide.
        finish();
    }

    /*
     * Play sound for system
     */
    private void playSound(int res) {
        if (SessionData.isSoundForSystem()) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Volume 6 of a maximum 15 plays the click at 0.4.
            float volume = (float) audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(res, volume, volume, 0, 0, 1.0f);
        }
    }
}
