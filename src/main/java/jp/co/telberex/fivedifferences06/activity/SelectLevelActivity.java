/*
 * Shows the four pack buttons with their lock state and star progress, and opens
 * SelectImageActivity for an unlocked pack. On each resume, attributes runs for levels 1 to 4.
 * isUnlocked decides the state, and showAttributes fills that pack's layout with either the star
 * count and percentage or the lock icon. Tapping a pack checks the lock again and caches its
 * thumbnail and full-image asset paths in SessionData when a cached list lacks NUMBER_IMAGE
 * entries. It then starts the image screen with the level; a locked pack shows a message instead.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.utils.LoadImageUtils;
import jp.co.telberex.fivedifferences06.utils.SessionData;
import jp.co.telberex.fivedifferences06.utils.ShowDialogUtils;

public class SelectLevelActivity extends BaseActivity {

	/**
	 * Star total of the pack being drawn; overwritten for each pack in turn.
	 */
	int numberStar ;

	SoundPool soundPool;
	int sound_click;

	/** ARRAY IMAGES */
	ArrayList<String> pathImageFullList = new ArrayList<String>();
	/**
	 * Sent as extras by gotoPack; reassigned only when a cache reload happens, so otherwise they
	 * hold the last list loaded here, or stay empty.
	 */
	ArrayList<String> pathImageThumbList = new ArrayList<String>();

	/**
	 * Reassigned for every pack in showAttributes, so after onResume they point at pack 4's views.
	 */
	private TextView mTxtNumberStar, mTxtPercentage, mTxtMaxLevelId, mTxtPackageName;
	private ImageView mImgBackgroundId, mImgLocked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_level);

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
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
		// Redrawn on every resume, so returning from a game shows new star totals and unlocks.
		attributes(1);
		attributes(2);
		attributes(3);
		attributes(4);
	}

	public void attributes(int level) {
		showAttributes(level, isUnlocked(level));
	}

	/**
	 * Level 1 is always open. Levels 2 to 4 are locked only when the previous level's totalStar is
	 * below MINIMUM_TO_NEXT and no result row exists for this level's picture 1. For level 3, it
	 * checks level 2's stars and the level 3, picture 1 row. SelectImageActivity writes that row
	 * when it builds a level's grid, so a visited level stays open. Any other level returns false.
	 */
	public boolean isUnlocked(int level) {

		boolean mFlag = false;

		if (level == 1) {
			mFlag = true;
		} else if (level == 2 || level == 3
				|| level == 4) {

			int preLevel = level - 1;
			mFlag = (DtbResultPlayed.totalStar(SessionData.getDb(), preLevel) < Define.MINIMUM_TO_NEXT && !DtbResultPlayed
					.checkExistDatabase(SessionData.getDb(), level, 1)) ? false
					: true;

		}
		return mFlag;
	}

	public void showAttributes(int level, boolean flag) {

		// Stays null for a level outside 1 to 4, so callers must pass only 1 to 4 or the lookups
		// below fail.
		RelativeLayout mRlPackage = null;

		switch (level) {
			case 1:
				mRlPackage = (RelativeLayout) findViewById(R.id.levelId1);

				break;
			case 2:
				mRlPackage = (RelativeLayout) findViewById(R.id.levelId2);

				break;
			case 3:
				mRlPackage = (RelativeLayout) findViewById(R.id.levelId3);

				break;
			case 4:
				mRlPackage = (RelativeLayout) findViewById(R.id.levelId4);
				break;
			default:
				break;
		}

		DebugOptions.info("SelectActivity : ", String.valueOf(level));

		// Each pack layout uses the same child ids, so lookups are scoped to that pack's layout.
		mImgBackgroundId = (ImageView) mRlPackage.findViewById(R.id.imgBackgroundId);
		mImgLocked = (ImageView) mRlPackage.findViewById(R.id.imgLockId);
		mTxtNumberStar = (TextView) mRlPackage.findViewById(R.id.txtResultId);
		mTxtPercentage = (TextView) mRlPackage.findViewById(R.id.txtPercentageId);
		mTxtMaxLevelId = (TextView) mRlPackage.findViewById(R.id.txtMaxLevelId);
		mTxtPackageName = (TextView) mRlPackage.findViewById(R.id.txtpakagename);

		if (flag) {
			mImgBackgroundId.setImageDrawable(getResources().getDrawable(
					R.drawable.button_set));
			mImgLocked.setVisibility(View.GONE);
			// Uses totalStar2, while isUnlocked uses totalStar.
			numberStar = DtbResultPlayed.totalStar2(SessionData.getDb(), level ,this);
			mTxtNumberStar.setVisibility(View.VISIBLE);
			mTxtNumberStar.setText(String.valueOf(numberStar)
					+ getResources().getString(R.string.slah)
					+ Define.MAXIMUM_TO_NEXT); 

			// Float division keeps fractions, and the cast truncates; if MAXIMUM_TO_NEXT were 150,
			// 45 stars would give 0.3 × 100 = 30, and 100 stars 66.
			int percentage = (int) (((float) numberStar / Define.MAXIMUM_TO_NEXT) * 100);
			mTxtPercentage.setVisibility(View.VISIBLE);
			mTxtPercentage.setText(String.valueOf(percentage)
					+ getResources().getString(R.string.percentage));

			mTxtMaxLevelId.setVisibility(View.GONE);
			mTxtPackageName.setTextColor(getResources().getColor(android.R.color.black));

		} else {
			mImgBackgroundId.setImageDrawable(getResources().getDrawable(
					R.drawable.button_set_locked));
			mImgLocked.setVisibility(View.VISIBLE);
			mTxtPercentage.setVisibility(View.GONE);
			mTxtNumberStar.setVisibility(View.GONE);
			mTxtMaxLevelId.setVisibility(View.VISIBLE);
			mTxtPackageName.setTextColor(getResources().getColor(R.color.text_color));

		}

	}

	/**
	 * Plays the click and starts the image screen with the level plus both path lists.
	 */
	private void gotoPack(int pack) {
		playSound(sound_click);
		Intent intent = new Intent(SelectLevelActivity.this,SelectImageActivity.class);
		intent.putExtra(Define.SELECT_LEVEL, pack);
		intent.putStringArrayListExtra("pathImageThumbList", pathImageThumbList);
		intent.putStringArrayListExtra("pathImageFullList", pathImageFullList);

		startActivity(intent);
	}

	public void ivGotoPack1(View view) {

		// isUnlocked(1) is always true, so pack 1 needs no locked-message branch.
		if (isUnlocked(1)) {
			// Asset paths are read only when the cached list does not hold exactly NUMBER_IMAGE
			// entries.
			if (SessionData.getThumbnailListLevel1().size() != Define.NUMBER_IMAGE) {
				pathImageThumbList = LoadImageUtils.getPathImageFromAsset(this,
						Define.THUMBNAIL_IMG_LV1);
				SessionData.setThumbnailListLevel1(pathImageThumbList);
			}

			if (SessionData.getPathImageLevel1().size() != Define.NUMBER_IMAGE) {
				pathImageFullList = LoadImageUtils.getPathImageFromAsset(this,
						Define.FOLDER_IMG_LV1);
				SessionData.setPathImageLevel1(pathImageFullList);
			}

			gotoPack(1);
		}

	}

	public void ivGotoPack2(View view) {

		if (isUnlocked(2)) {
			if (SessionData.getThumbnailListLevel2().size() != Define.NUMBER_IMAGE) {
				pathImageThumbList = LoadImageUtils.getPathImageFromAsset(this,Define.THUMBNAIL_IMG_LV2);
				SessionData.setThumbnailListLevel2(pathImageThumbList);

			}

			if (SessionData.getPathImageLevel2().size() != Define.NUMBER_IMAGE) {
				pathImageFullList = LoadImageUtils.getPathImageFromAsset(this,
						Define.FOLDER_IMG_LV2);
				SessionData.setPathImageLevel2(pathImageFullList);
			}

			gotoPack(2);
		} else {
			// A locked pack shows a message naming the star goal on the previous pack.
			ShowDialogUtils.showDialog(this, getResources().getString(
					R.string.get_100_star_of_pack_1));
		}
	}

	public void ivGotoPack3(View view) {

		if (isUnlocked(3)) {
			if (SessionData.getThumbnailListLevel3().size() != Define.NUMBER_IMAGE) {
				pathImageThumbList = LoadImageUtils.getPathImageFromAsset(this,
						Define.THUMBNAIL_IMG_LV3);
				SessionData.setThumbnailListLevel3(pathImageThumbList);
			}

			if (SessionData.getPathImageLevel3().size() != Define.NUMBER_IMAGE) {
				pathImageFullList = LoadImageUtils.getPathImageFromAsset(this,
						Define.FOLDER_IMG_LV3);
				SessionData.setPathImageLevel3(pathImageFullList);
			}

			gotoPack(3);
		} else {
			ShowDialogUtils.showDialog(this, getResources().getString(
					R.string.get_100_star_of_pack_2));
		}

	}

	public void ivGotoPack4(View view) {

		if (isUnlocked(4)) {
			if (SessionData.getThumbnailListLevel4().size() != Define.NUMBER_IMAGE) {
				pathImageThumbList = LoadImageUtils.getPathImageFromAsset(this,Define.THUMBNAIL_IMG_LV4);
				SessionData.setThumbnailListLevel4(pathImageThumbList);
			}

			if (SessionData.getPathImageLevel4().size() != Define.NUMBER_IMAGE) {
				pathImageFullList = LoadImageUtils.getPathImageFromAsset(this,
						Define.FOLDER_IMG_LV4);
				SessionData.setPathImageLevel4(pathImageFullList);
			}

			gotoPack(4);
		} else {
			ShowDialogUtils.showDialog(this, getResources().getString(
					R.string.get_100_star_of_pack_3));
		}

	}

	public void backBtnOnclick(View view) {
		finish();
	}

	private void playSound(int sound) {
		if(SessionData.isSoundForSystem()){
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Same volume rule as the image screen: current music level over its maximum, on both
			// channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			soundPool.play(sound, volume, volume, 0, 0, 1.0f);
		}
	}
}
