/*
 * Lets the user turn the app's sound on or off with two checkboxes that act as a pair. The boxes
 * start from the flag stored in SessionData. The choice is written back only by the done button,
 * so cancel leaves the stored flag unchanged. A one-stream SoundPool plays the click and is
 * released in onDestroy. The click depends on the stored flag, not on the boxes, so ticking "on"
 * while sound is stored off stays silent until done is pressed. The screen is kept awake while
 * shown.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

public class SoundActivity extends BaseActivity {
	private CheckBox mCheckOn;
	private CheckBox mCheckOff;
	SoundPool soundPool;
	int sound_click;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sound);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mCheckOn = (CheckBox) findViewById(R.id.checkOnId);
		mCheckOff = (CheckBox) findViewById(R.id.checkOffId);
		
		mCheckOn.setChecked(SessionData.isSoundForSystem());
		// The two boxes always start as opposites.
		mCheckOff.setChecked(!SessionData.isSoundForSystem());
		
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sound_click = soundPool.load(this, R.raw.click, 1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
	public void cancelBtnOnclick(View v) {
		SoundActivity.this.finish();
	}
	public void doneBtnOnclick(View v) {
		// Only the "on" box is read; checkOn and checkOff keep the "off" box its opposite.
		SessionData.setSoundForSystem(mCheckOn.isChecked());
		
		SoundActivity.this.finish();
	}
	public void checkOn(View v) {
		Log.d("SoundActivity", "checkOn");
		// The click plays before the boxes change and is gated by the stored flag, so this tap is
		// heard only if sound was already saved as on.
		playSound(sound_click);
		mCheckOn.setChecked(true);
		mCheckOff.setChecked(false);
	}
	public void checkOff(View v) {
		Log.d("SoundActivity", "checkOff");
		playSound(sound_click);
		mCheckOn.setChecked(false);
		mCheckOff.setChecked(true);
	}
	private void playSound(int soundId) {
		if (SessionData.isSoundForSystem() )
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = (float) actualVolume / (float) maxVolume;
			
			soundPool.play(soundId, volume, volume, 0, 0, 1f);
		}
	}

}
