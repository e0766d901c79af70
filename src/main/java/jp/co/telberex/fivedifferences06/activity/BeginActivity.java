/*
 * Start screen. On creation it sets up the shared database and a click sound, and, only when the
 * default locale is Japanese, an AID ad controller and the AppC Cloud SDK; other locales get the
 * recommendation layout hidden. The settings and level buttons play the click sound and open their
 * screens, while the Vol buttons launch the sister apps by package name and fall back to their
 * Play Store pages. The AID controller preloads between onResume and onPause and, when present,
 * turns the back key into an exit dialog.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.db.DatabaseManager;
import jp.co.telberex.fivedifferences06.utils.SessionData;
import jp.live_aid.aid.AdController;

import net.app_c.cloud.sdk.AppCCloud;

public class BeginActivity extends BaseActivity {

    AdController mAidAdController;
    
    SoundPool soundPool;

    int sound_click;
    
    private AppCCloud appCCloud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById of LayoutRecome below, or that lookup
        // returns null.
        setContentView(R.layout.activity_begin);
        this.initDb();
        // This pool hides BaseActivity's and holds only the click sound; it is released in
        // onDestroy, while the base pool still plays the back sound on finish.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sound_click = soundPool.load(this, R.raw.click, 1);
        // Locale.JAPAN is ja_JP; only then does a controller exist, so onResume, onPause and
        // onBackPressed check it for null.
        if (mAidAdController == null
                && Locale.JAPAN.equals(Locale.getDefault()))
            mAidAdController = new AdController("YOUR_AID_MEDIA_CODE", this);

        if (!Locale.JAPAN.equals(Locale.getDefault())) {
            // INVISIBLE still reserves the layout's space, so its padding is zeroed as well.
            LinearLayout layoutRecome = (LinearLayout) findViewById(R.id.LayoutRecome);
            layoutRecome.setPadding(0, 0, 0, 0);
            layoutRecome.setVisibility(View.INVISIBLE);
        } else {
            appCCloud = new AppCCloud(this).start();
        }
    }

    public void settingBtnOnclick(View view) {
        playSound(sound_click);
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * The Vol handlers differ only in the package name, and unlike the settings and level buttons
     * they play no click sound.
     */
    public void BtnGotoVol1Onclick(View view) {
        try {
            // getLaunchIntentForPackage returns null when the app isn't installed; starting a null
            // intent throws, which sends control to the catch that opens the store page.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferences01");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferences01");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                // If no app handles market URIs, the exception is swallowed and the tap does
                // nothing.
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public void BtnGotoVol2Onclick(View view) {
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferences02");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferences02");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public void BtnGotoVol3Onclick(View view) {
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferences03");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferences03");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public void BtnGotoVol4Onclick(View view) {
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferences04");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferences04");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public void BtnGotoVol5Onclick(View view) {
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferences05");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferences05");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    public void BtnGotoVolLuloOnclick(View view) {
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(
                            "jp.co.telberex.fivedifferenceslulo");
            startActivity(intent);
        } catch (Exception e) {

            Uri uri = Uri
                    .parse("market://details?id=jp.co.telberex.fivedifferenceslulo");

            // Will send the user to the application page in the Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /*
     * Event: go to SelectLevelActivity
     */
    public void BtnGotoLevelOnclick(View view) {
        playSound(sound_click);
        Intent intent = new Intent(this, SelectLevelActivity.class);
        startActivity(intent);
    }
    
    public void showAdList(View view) {
        // Needs appCCloud, which onCreate creates only for the Japanese locale.
        appCCloud.Ad.callWebActivity();
    }

    /*
     * Initialize DB
     */
    public void initDb() {
        // Each creation of this screen replaces the DatabaseManager and writable database held in
        // SessionData.
        SessionData.setDatabaseManager(new DatabaseManager(this));
        SessionData
                .setDb(SessionData.getDatabaseManager().getWritableDatabase());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preloading runs only while the screen is in front; onPause stops it before
        // super.onPause.
        if (mAidAdController != null) {
            mAidAdController.startPreloading();
        }
    }

    @Override
    public void onPause() {
        if (mAidAdController != null) {
            mAidAdController.stopPreloading();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy first ends the Adstir SDK in BaseActivity, then this screen's click pool
        // is released.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        if (mAidAdController != null) {
            // The exit dialog replaces the default back behaviour, so the activity is not finished
            // here.
            mAidAdController.showDialog(AdController.DialogType.ON_EXIT);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Play sound for system
     */
    private void playSound(int res) {
        if (SessionData.isSoundForSystem()) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Same volume scaling as BaseActivity.playSound, but on this class's pool, which holds
            // only the click sound.
            float volume = (float) audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(res, volume, volume, 0, 0, 1.0f);
        }
    }

    @Override
    public void finish() {
        // This is BaseActivity.finish, which plays the back sound and the closing slide before
        // AppC Cloud is shut down.
        super.finish();
        // appCCloud is only started for the Japanese locale
        if (appCCloud != null) {
            appCCloud.finish();
        }
    }

}
