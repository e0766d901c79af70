/*
 * Drives the start flow in Robolectric tests: each test launches BeginActivity, follows clicks
 * into the settings, sound and information screens, and checks views, stored settings, played
 * sounds and started intents. The launch, click, follow, sounds, released, destroy and returnTo
 * helpers come from GameTest. State lives in static holders, SessionData and
 * BaseActivity.mSharePreferenceData, so a test writes preferences before it launches.
 */
package jp.co.telberex.fivedifferences06.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.utils.SessionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Start, begin screen, settings, sound, information and the other volumes. */
public class StartTest extends GameTest {

	@Test
	public void startOpensTheDatabaseAndShowsTodaysHints() {
		BeginActivity begin = launch();
		// Counts sqlite_master rows named after the two tables, so a count of 2 means launch
		// created both.
		Cursor tables = SessionData.getDb().rawQuery(
				"SELECT name FROM sqlite_master WHERE name IN ('dtbResultPlayed', 'DtbSavePostionCorrect')", null);
		assertEquals(2, tables.getCount());
		tables.close();
		// With no stored preferences, the hint counter starts at 3.
		assertEquals("3", ((TextView) begin.findViewById(R.id.txtNumberCoinId)).getText().toString());
	}

	@Test
	public void hintsResetOnANewDayOnly() {
		// init gives the holder its context before any save. Because the stored reset date of
		// 2000-01-01 is not today, the launch resets the count from 1 back to 3.
		BaseActivity.mSharePreferenceData.init(RuntimeEnvironment.getApplication());
		BaseActivity.mSharePreferenceData.saveInt(Define.NUMBER_HINT_REMAIN_TODAY, 1);
		BaseActivity.mSharePreferenceData.saveString(Define.HINT_LAST_RESET_TIME, "2000-01-01");
		assertEquals("3", ((TextView) launch().findViewById(R.id.txtNumberCoinId)).getText().toString());

		// The test expects the first launch to have stored today's date as the last reset. Writing
		// 1 again then survives a second launch with no reset.
		BaseActivity.mSharePreferenceData.saveInt(Define.NUMBER_HINT_REMAIN_TODAY, 1);
		assertEquals("1", ((TextView) launch().findViewById(R.id.txtNumberCoinId)).getText().toString());
	}

	@Test
	public void beginScreenOpensThePackMenuAndSettingsAndBackLeaves() {
		BeginActivity begin = launch();
		// Under the default locale the volume recommendation area stays hidden; the Japanese test
		// expects it to be VISIBLE.
		assertEquals(View.INVISIBLE, begin.findViewById(R.id.LayoutRecome).getVisibility());
		click(begin, R.string.select_level);
		follow(begin, SelectLevelActivity.class);
		click(begin, R.string.setting);
		follow(begin, SettingActivity.class);

		begin.onBackPressed();
		assertTrue(begin.isFinishing());
	}

	private SettingActivity settings() {
		BeginActivity begin = launch();
		click(begin, R.string.setting);
		return follow(begin, SettingActivity.class);
	}

	@Test
	public void settingsShowTheSoundStateAndOpenTheirScreens() {
		SettingActivity setting = settings();
		assertEquals("On", ((TextView) setting.findViewById(R.id.txtStatusSoundId)).getText().toString());
		click(setting, R.string.sound);
		follow(setting, SoundActivity.class);
		click(setting, R.string.Information);
		follow(setting, GotoPageActivity.class);
		// Empties the recorded sounds so the check that follows sees only the click from the
		// advertisement row.
		sounds(setting, SettingActivity.class).clearPlayed();
		click(setting, R.string.advertisement);
		assertTrue(sounds(setting, SettingActivity.class).wasResourcePlayed(R.raw.click));
		click(setting, R.string.back);
		assertTrue(setting.isFinishing());
		// The cancel sound is recorded on BaseActivity's sound player, not on SettingActivity's.
		assertTrue(sounds(setting, BaseActivity.class).wasResourcePlayed(R.raw.cancel));
		// Going back pairs slide_in_left on entry with slide_out_right on exit.
		assertEquals(R.anim.slide_in_left, shadowOf(setting).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_right, shadowOf(setting).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void soundScreenStoresOnDoneOnlyAndClicksFollowTheSetting() {
		SettingActivity setting = settings();
		click(setting, R.string.sound);
		SoundActivity sound = follow(setting, SoundActivity.class);
		CheckBox on = (CheckBox) sound.findViewById(R.id.checkOnId);
		CheckBox off = (CheckBox) sound.findViewById(R.id.checkOffId);
		assertTrue(on.isChecked() && !off.isChecked());

		// Checking Off clears On, so the two boxes act as one choice; the click sound plays
		// because sound is still on.
		off.performClick();
		assertTrue(!on.isChecked() && off.isChecked());
		assertTrue(sounds(sound, SoundActivity.class).wasResourcePlayed(R.raw.click));
		// Cancel discards the pending choice, so the session sound setting stays on.
		click(sound, R.string.cancel);
		assertTrue(SessionData.isSoundForSystem());

		click(setting, R.string.sound);
		sound = follow(setting, SoundActivity.class);
		((CheckBox) sound.findViewById(R.id.checkOffId)).performClick();
		click(sound, R.string.done);
		assertFalse(SessionData.isSoundForSystem());
		// After the stored change, the settings screen reads Off once it is back in front.
		returnTo(setting);
		assertEquals("Off", ((TextView) setting.findViewById(R.id.txtStatusSoundId)).getText().toString());

		click(setting, R.string.sound);
		sound = follow(setting, SoundActivity.class);
		assertTrue(((CheckBox) sound.findViewById(R.id.checkOffId)).isChecked());
		((CheckBox) sound.findViewById(R.id.checkOnId)).performClick();
		// With sound stored as off, clicking On plays no click, so the click follows the saved
		// setting and not the pending checkbox.
		assertFalse(sounds(sound, SoundActivity.class).wasResourcePlayed(R.raw.click));
		assertFalse(((CheckBox) sound.findViewById(R.id.checkOffId)).isChecked());
	}

	@Test
	public void informationShowsTheVersionAndOpensTheSupportSite() {
		SettingActivity setting = settings();
		click(setting, R.string.Information);
		GotoPageActivity information = follow(setting, GotoPageActivity.class);
		assertEquals("1.0", ((TextView) information.findViewById(R.id.txtVersionId)).getText().toString());
		click(information, R.string.support_site);
		Intent browser = shadowOf(information).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(information.getString(R.string.web_support_site), browser.getDataString());
		click(information, R.string.back);
		assertTrue(information.isFinishing());
		// Finishing alone does not release the screen; released turns true only after destroy.
		assertFalse(released(information, GotoPageActivity.class));
		destroy(information);
		assertTrue(released(information, GotoPageActivity.class));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void japaneseBeginScreenRecommendsTheOtherVolumesAndShowsTheExitAd() {
		// Volume 2 is registered with a MAIN/LAUNCHER filter so it counts as installed. Volume 1
		// is not, so vol1 opens its market page while vol2 starts the app itself.
		ComponentName volume2 = new ComponentName("jp.co.telberex.fivedifferences02", "jp.co.telberex.fivedifferences02.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(volume2);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(volume2, launcher);

		BeginActivity begin = launch();
		assertEquals(View.VISIBLE, begin.findViewById(R.id.LayoutRecome).getVisibility());
		begin.findViewById(R.id.vol1).performClick();
		Intent store = shadowOf(begin).getNextStartedActivity();
		assertEquals("market://details?id=jp.co.telberex.fivedifferences01", store.getDataString());
		begin.findViewById(R.id.vol2).performClick();
		assertEquals(volume2, shadowOf(begin).getNextStartedActivity().getComponent());

		// Clears the log so the check below counts only entries written by the Button01 click.
		ShadowLog.clear();
		begin.findViewById(R.id.Button01).performClick();
		assertFalse(ShadowLog.getLogsForTag("AppCCloud").isEmpty());

		// On this locale, back shows the exit dialog instead of finishing at once.
		begin.onBackPressed();
		assertFalse(begin.isFinishing());
		Dialog exitAd = ShadowDialog.getLatestDialog();
		assertTrue(exitAd.isShowing());
		// The dialog's only content view is AdController's close button. For ON_EXIT, clicking it
		// dismisses the dialog and finishes the activity.
		View close = ((ViewGroup) exitAd.findViewById(android.R.id.content)).getChildAt(0);
		close.performClick();
		assertFalse(exitAd.isShowing());
		assertTrue(begin.isFinishing());
		// After the exit, the session still holds a database and no further activity has been
		// started.
		assertNotNull(SessionData.getDb());
		assertNull(shadowOf(begin).getNextStartedActivity());
	}
}
