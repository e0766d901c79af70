/*
 * Shows the settings screen and routes its buttons: back finishes the screen, the sound button
 * opens SoundActivity, and the information link opens GotoPageActivity. The on/off label mirrors
 * the shared sound flag in SessionData. It is refreshed in onResume, so returning from
 * SoundActivity after the flag changes shows the new value. A SoundPool created in onCreate holds
 * the click sound and is released in onDestroy. playSound plays the click only while the flag is
 * on.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

public class SettingActivity extends BaseActivity {
	private TextView mTxtStatusSoundId;
	SoundPool soundPool;
	int sound_click;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		mTxtStatusSoundId = (TextView) findViewById(R.id.txtStatusSoundId);
		// With a limit of one stream, a new click may cut off one that is still playing.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous; the returned id is what playSound passes to play, and a tap
		// before loading finishes plays nothing.
		sound_click = soundPool.load(this, R.raw.click, 1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Done on every resume rather than once in onCreate, so a change made on the sound screen
		// is seen on return.
		if (SessionData.isSoundForSystem()) {
			mTxtStatusSoundId.setText(getResources().getString(R.string.on));
		} else {
			mTxtStatusSoundId.setText(getResources().getString(R.string.off));
		}
	}
	
	public void backBtnOnclick(View v) {
		SettingActivity.this.finish();
	}
	public void soundBtnOnclick(View v) {
		playSound(sound_click);
		Intent mIntent = new Intent(SettingActivity.this, SoundActivity.class);
		SettingActivity.this.startActivity(mIntent);
	}
	public void informationLinkOnclick(View v) {
		Intent mIntent = new Intent(this,
				GotoPageActivity.class);
		startActivity(mIntent);
	}
	public void advertisementBtnOnclick(View v) {
		playSound(sound_click);
	}
	private void playSound(int soundId) {
		if (SessionData.isSoundForSystem() )
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The click follows the device music volume, e.g. volume 6 of a maximum 15 gives 0.4
			// for both channels.
			float volume = (float) actualVolume / (float) maxVolume;
			
			// Priority 0, no loop, normal playback rate.
			soundPool.play(soundId, volume, volume, 0, 0, 1f);
		}
	}
}
