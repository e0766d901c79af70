/*
 * Plays pictures of pack 1 end to end through the real screens and checks the marks, ratings,
 * sounds, result dialog, hints and saved rows that taps produce, plus the CheckCoordinateUtils
 * rules those taps rest on. play walks the start screen, pack menu and grid to a PlayActivity;
 * find taps the centre of a difference read from SessionData, miss taps a point the tests treat as
 * no difference, and reflection reads the miss markers and hint drawing state that
 * CustomPlayImageView keeps private. Every tap idles the main looper, so work the view posts has
 * run before the next assertion.
 */
package jp.co.telberex.fivedifferences06.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.customview.CustomPlayImageView;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.db.table.DtbSavePostionCorrect;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.entity.ResultEntity;
import jp.co.telberex.fivedifferences06.utils.CheckCoordinateUtils;
import jp.co.telberex.fivedifferences06.utils.SessionData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Play, the result dialog and hints, and the rules they rest on. */
public class PlayTest extends GameTest {

	/**
	 * picture is 1-based; the grid cell at picture - 1 is clicked, so the PlayActivity intent
	 * carries POSITION = picture.
	 */
	private PlayActivity play(int picture) {
		BeginActivity begin = launch();
		click(begin, R.string.select_level);
		SelectLevelActivity menu = follow(begin, SelectLevelActivity.class);
		menu.findViewById(R.id.levelId1).performClick();
		SelectImageActivity grid = follow(menu, SelectImageActivity.class);
		GridView gridView = (GridView) grid.findViewById(R.id.gridViewImagethumbail);
		gridView.performItemClick(gridView.getAdapter().getView(picture - 1, null, gridView), picture - 1, picture - 1);
		return follow(grid, PlayActivity.class);
	}

	private static CustomPlayImageView picture(PlayActivity play, int id) {
		return (CustomPlayImageView) play.findViewById(id);
	}

	/**
	 * Sends only ACTION_DOWN, which is enough for the view to handle a tap; x and y are in the
	 * view's own pixels.
	 */
	private static void tap(PlayActivity play, int id, float x, float y) {
		long now = SystemClock.uptimeMillis();
		picture(play, id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	/** Taps the middle of difference k of the picture being played. */
	private static void find(PlayActivity play, int id, int k) {
		// Takes the picture from the intent's POSITION, not from the picture now shown, so after
		// the result dialog's next button it still points at the first picture and later pictures
		// must be tapped directly.
		RectangleEntity difference = SessionData.getArrLevel1().get(play.getIntent().getIntExtra(Define.POSITION, 0) - 1).get(k);
		// The centre of the rectangle: e.g. x 10 and width 20 give 20.
		tap(play, id, difference.getEventX() + difference.getWidthRec() / 2, difference.getEventY() + difference.getHeightRec() / 2);
	}

	private static void miss(PlayActivity play, int times) {
		for (int i = 0; i < times; i++) {
			// The point (1, 229) is a tap the tests expect to hit no difference of picture 1.
			tap(play, R.id.imgvFirst, 1, 229);
		}
	}

	private static float rating(PlayActivity play, int id) {
		return ((RatingBar) play.findViewById(id)).getRating();
	}

	/**
	 * Counts the miss markers held in the view's private list, reached by reflection.
	 */
	private static int misses(CustomPlayImageView view) {
		try {
			Field field = CustomPlayImageView.class.getDeclaredField("mArrInvalidateEntities");
			field.setAccessible(true);
			return ((List<?>) field.get(view)).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Robolectric records the resource a drawable was built from, so the image shown is compared
	 * by resource id.
	 */
	private static int drawableId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playMarksDifferencesAndMissesOnBothPictures() {
		PlayActivity play = play(1);
		// The bitmap is shown at 320 × 228, answer x values are scaled by 320 / 323 (11 becomes
		// about 10.9), and the found-mark table gets 30 × 5 = 150 rows.
		Bitmap first = ((BitmapDrawable) picture(play, R.id.imgvFirst).getDrawable()).getBitmap();
		assertEquals(320, first.getWidth());
		assertEquals(228, first.getHeight());
		assertTrue(SessionData.getPathImageLevel1().get(0).endsWith("01_a.png"));
		assertTrue(SessionData.getPathImageLevel1().get(1).endsWith("01_b.png"));
		assertEquals(11f * 320 / 323, SessionData.getArrLevel1().get(0).get(0).getEventX(), 0.001f);
		assertEquals(150, DtbSavePostionCorrect.getArrayListId(SessionData.getDb(), 1).size());
		assertEquals("Lv.1-1", ((TextView) play.findViewById(R.id.txtLevelId)).getText().toString());
		// After another pause and resume the ad area must still hold exactly one child.
		returnTo(play);
		assertEquals(1, ((ViewGroup) play.findViewById(R.id.llAdvArea)).getChildCount());

		// A find on either picture marks both, adds one correct star and plays the maru sound.
		find(play, R.id.imgvSecond, 0);
		assertEquals(1, picture(play, R.id.imgvFirst).getArrRectangleEntity().size());
		assertEquals(1, picture(play, R.id.imgvSecond).getArrRectangleEntity().size());
		assertEquals(1f, rating(play, R.id.ratingBarCorrect), 0f);
		assertTrue(sounds(play, PlayActivity.class).wasResourcePlayed(R.raw.maru));

		// Tapping a difference already found adds nothing and costs no miss: correct stays 1 and
		// invalid stays 3.
		find(play, R.id.imgvFirst, 0);
		assertEquals(1, picture(play, R.id.imgvFirst).getArrRectangleEntity().size());
		assertEquals(1f, rating(play, R.id.ratingBarCorrect), 0f);
		assertEquals(3f, rating(play, R.id.ratingBarInvalid), 0f);

		// A miss takes one of the 3 allowed, plays batsu and puts four markers on the second
		// picture, which are removed once TIME_DELAY has passed on the main looper.
		miss(play, 1);
		assertEquals(2f, rating(play, R.id.ratingBarInvalid), 0f);
		assertTrue(sounds(play, PlayActivity.class).wasResourcePlayed(R.raw.batsu));
		assertEquals(4, misses(picture(play, R.id.imgvSecond)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Define.TIME_DELAY));
		assertEquals(0, misses(picture(play, R.id.imgvSecond)));
		assertFalse(play.dialog.isShowing());

		// Finding the other four ends the round, and the result dialog must appear once only, not
		// once per tap.
		for (int k = 1; k < 5; k++) {
			find(play, R.id.imgvFirst, k);
		}
		assertTrue(play.dialog.isShowing());
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown += dialog == play.dialog ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void threeMissesEndTheRoundAsFailed() {
		PlayActivity play = play(1);
		// One find then three misses uses up the allowed misses and fails the round with 1 star.
		find(play, R.id.imgvFirst, 2);
		miss(play, 3);
		assertTrue(play.dialog.isShowing());
		assertEquals(R.drawable.failed_title, drawableId((ImageView) play.dialog.findViewById(R.id.imgvTitleId)));
		assertEquals(1f, ((RatingBar) play.dialog.findViewById(R.id.ratingBarResult)).getRating(), 0f);
		// On a failed round next is disabled and shows its pressed image, and the hide button is
		// not offered.
		ImageView next = (ImageView) play.dialog.findViewById(R.id.imgvNextImage);
		assertFalse(next.isEnabled());
		assertEquals(R.drawable.next_button_on_press, drawableId(next));
		assertEquals(View.INVISIBLE, play.dialog.findViewById(R.id.imgvHideDialogResult).getVisibility());
		// The 1-star fail is saved for picture 1 but adds no row for picture 2.
		assertEquals(1, DtbResultPlayed.getResultThis(SessionData.getDb(), 1, 1));
		assertFalse(DtbResultPlayed.checkExistDatabase(SessionData.getDb(), 1, 2));

		// Replay closes the dialog and resets the round: 3 misses again, no marks, and the same
		// difference counts once more.
		play.dialog.findViewById(R.id.imgvReplayImage).performClick();
		assertFalse(play.dialog.isShowing());
		assertEquals(3f, rating(play, R.id.ratingBarInvalid), 0f);
		assertEquals(0, picture(play, R.id.imgvFirst).getArrRectangleEntity().size());
		find(play, R.id.imgvFirst, 2);
		assertEquals(1f, rating(play, R.id.ratingBarCorrect), 0f);
	}

	@Test
	public void resultDialogSavesTheRoundAndGoesOn() {
		PlayActivity play = play(1);
		// Five finds complete the round: completed title, 5 stars, "x5", and picture 2 saved as
		// UNLOCKED.
		for (int k = 0; k < 5; k++) {
			find(play, R.id.imgvFirst, k);
		}
		Dialog result = play.dialog;
		assertEquals("Lv.1-1", ((TextView) result.findViewById(R.id.mTxtLeveldialog)).getText().toString());
		assertEquals(R.drawable.completed_title, drawableId((ImageView) result.findViewById(R.id.imgvTitleId)));
		assertEquals(5f, ((RatingBar) result.findViewById(R.id.ratingBarResult)).getRating(), 0f);
		assertEquals("x5", ((TextView) result.findViewById(R.id.txtResult)).getText().toString());
		assertEquals(5, DtbResultPlayed.getResultThis(SessionData.getDb(), 1, 1));
		assertEquals(Define.UNLOCKED, DtbResultPlayed.isUnlocked(SessionData.getDb(), 1, 2));

		// The hide button toggles the result area and swaps its own image; a second click shows
		// the area again.
		View hide = result.findViewById(R.id.imgvHideDialogResult);
		hide.performClick();
		assertEquals(View.INVISIBLE, result.findViewById(R.id.llResultArea).getVisibility());
		assertEquals(R.drawable.down_tr_btn, drawableId((ImageView) hide));
		hide.performClick();
		assertEquals(View.VISIBLE, result.findViewById(R.id.llResultArea).getVisibility());

		ImageView next = (ImageView) result.findViewById(R.id.imgvNextImage);
		assertEquals(R.drawable.next_button_normal, drawableId(next));
		// Next closes the dialog and loads picture 2 on the same activity: new label, ratings and
		// marks reset, and the timer back at TIME_PLAY within 200 ms.
		next.performClick();
		assertFalse(result.isShowing());
		assertEquals("Lv.1-2", ((TextView) play.findViewById(R.id.txtLevelId)).getText().toString());
		assertEquals(0f, rating(play, R.id.ratingBarCorrect), 0f);
		assertEquals(0, picture(play, R.id.imgvFirst).getArrRectangleEntity().size());
		assertEquals(Define.TIME_PLAY, play.progressTime, 200);
		// Taps just inside the top-left corner of picture 2's first difference, because find would
		// still use picture 1.
		RectangleEntity second = SessionData.getArrLevel1().get(1).get(0);
		tap(play, R.id.imgvFirst, second.getEventX() + 1, second.getEventY() + 1);
		assertEquals(1f, rating(play, R.id.ratingBarCorrect), 0f);

		// Three misses show the same dialog object again, and its back-to-list button finishes the
		// activity.
		miss(play, 3);
		result.findViewById(R.id.imgvBackListButtonId).performClick();
		assertTrue(play.isFinishing());
	}

	@Test
	public void backKeyEndsPlay() {
		PlayActivity play = play(1);
		// In the default locale a back key down alone finishes play.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void japanesePlayShowsTheAdBeforeEnding() {
		// In the ja-JP locale back (down then up) first shows an ad dialog; tapping its content
		// view closes it, and only then does play finish.
		PlayActivity play = play(1);
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(play.isFinishing());
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertTrue(play.mAidAdController.isDialogShown());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(ad.isShowing());
		assertTrue(play.isFinishing());
	}

	@Test
	public void timerEndOpensTheResult() throws InterruptedException {
		// A 300 ms round; the loop waits in real time, up to 100 × 50 ms = 5 s, idling the main
		// looper on each pass so the timer's posted end can run.
		Define.TIME_PLAY = 300;
		PlayActivity play = play(1);
		for (int wait = 0; wait < 100 && !play.dialog.isShowing(); wait++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(play.dialog.isShowing());
		// Time running out counts as a failed round.
		assertEquals(R.drawable.failed_title, drawableId((ImageView) play.dialog.findViewById(R.id.imgvTitleId)));
	}

	@Test
	public void hintShadesAroundADifferenceNotYetFound() throws ReflectiveOperationException {
		PlayActivity play = play(1);
		// Cancelling the hint prompt keeps the daily count at 3.
		play.findViewById(R.id.imgvHintId).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Use a hint? You have 3 hints left today.", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, BaseActivity.mSharePreferenceData.getInt(Define.NUMBER_HINT_REMAIN_TODAY));

		// Using a hint lowers the count to 2 and draws a hint area on the second picture: its path
		// is no longer empty and its paint has the hint colour.
		play.findViewById(R.id.imgvHintId).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, BaseActivity.mSharePreferenceData.getInt(Define.NUMBER_HINT_REMAIN_TODAY));
		Field path = CustomPlayImageView.class.getDeclaredField("mPath");
		path.setAccessible(true);
		assertFalse(((Path) path.get(picture(play, R.id.imgvSecond))).isEmpty());
		Field paint = CustomPlayImageView.class.getDeclaredField("mPaintHint");
		paint.setAccessible(true);
		assertEquals(0x7F000000, ((Paint) paint.get(picture(play, R.id.imgvSecond))).getColor());

		// With 1 hint left the prompt uses the singular, and using it reaches 0 and hides the hint
		// button.
		BaseActivity.mSharePreferenceData.saveInt(Define.NUMBER_HINT_REMAIN_TODAY, 1);
		play.findViewById(R.id.imgvHintId).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Use a hint? You have 1 hint left today.", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, BaseActivity.mSharePreferenceData.getInt(Define.NUMBER_HINT_REMAIN_TODAY));
		assertEquals(View.INVISIBLE, play.findViewById(R.id.imgvHintId).getVisibility());
	}

	@Test
	public void savedResultsOpenTheNextPictureAndPack() {
		PlayActivity play = play(1);
		// Pictures 3..21 at 5 stars give 19 × 5 = 95, so picture 1's own stars decide whether pack
		// 1 reaches 100.
		for (int position = 3; position <= 21; position++) {
			DtbResultPlayed.insert(SessionData.getDb(), new ResultEntity(1, 1, position, 5, Define.UNLOCKED));
		}
		// A 1-star fail brings the total to 96 and still adds no row for picture 2.
		find(play, R.id.imgvFirst, 0);
		miss(play, 3);
		assertEquals(96, DtbResultPlayed.totalStar(SessionData.getDb(), 1));
		assertFalse(DtbResultPlayed.checkExistDatabase(SessionData.getDb(), 1, 2));

		// A 2-star fail raises picture 1 to a best of 2 and adds a LOCKED row for picture 2.
		play.dialog.findViewById(R.id.imgvReplayImage).performClick();
		find(play, R.id.imgvFirst, 1);
		miss(play, 3);
		assertEquals(2, DtbResultPlayed.getResultThis(SessionData.getDb(), 1, 1));
		assertTrue(DtbResultPlayed.checkExistDatabase(SessionData.getDb(), 1, 2));
		assertEquals(Define.LOCKED, DtbResultPlayed.isUnlocked(SessionData.getDb(), 1, 2));

		// A 5-star round unlocks picture 2 and brings the total to 95 + 5 = 100, which opens
		// picture 1 of pack 2.
		play.dialog.findViewById(R.id.imgvReplayImage).performClick();
		for (int k = 0; k < 5; k++) {
			find(play, R.id.imgvFirst, k);
		}
		assertEquals(Define.UNLOCKED, DtbResultPlayed.isUnlocked(SessionData.getDb(), 1, 2));
		assertEquals(100, DtbResultPlayed.totalStar(SessionData.getDb(), 1));
		assertEquals(Define.UNLOCKED, DtbResultPlayed.isUnlocked(SessionData.getDb(), 2, 1));
	}

	@Test
	public void tapsMatchDifferencesByTheirEdgesAtScreenScale() {
		// Edges count as inside: for (10, 5, 20, 10) that is x 10..30 and y 5..15.
		RectangleEntity difference = new RectangleEntity(10, 5, 20, 10, 1);
		assertTrue(CheckCoordinateUtils.checkCoordinateInRectangle(10, 5, difference));
		assertTrue(CheckCoordinateUtils.checkCoordinateInRectangle(30, 15, difference));
		assertFalse(CheckCoordinateUtils.checkCoordinateInRectangle(30, 15.1f, difference));
		assertFalse(CheckCoordinateUtils.checkCoordinateInRectangle(9.9f, 10, difference));

		ArrayList<RectangleEntity> picture = new ArrayList<RectangleEntity>();
		picture.add(difference);
		picture.add(new RectangleEntity(100, 100, 10, 10, 1));
		ArrayList<ArrayList<RectangleEntity>> pack = new ArrayList<ArrayList<RectangleEntity>>();
		pack.add(picture);
		SessionData.setArrLevel3(pack);
		// Scaling pack 3 by 2 changes the stored rectangles in place: (205, 219) lies inside the
		// second one doubled to (200, 200, 20, 20) and returns that same object, while (105, 105),
		// inside its old bounds, now hits nothing.
		CheckCoordinateUtils.changeAllDataFollowRate(3, 2f);
		assertSame(picture.get(1), CheckCoordinateUtils.checkCoordinate(205, 219, 1, 3));
		assertNull(CheckCoordinateUtils.checkCoordinate(105, 105, 1, 3));

		ArrayList<RectangleEntity> found = new ArrayList<RectangleEntity>();
		found.add(difference);
		// The hint goes to the first difference not yet found; with none found that is the first
		// one.
		assertSame(picture.get(1), CheckCoordinateUtils.getHintRectangle(found, 3, 1));
		assertSame(difference, CheckCoordinateUtils.getHintRectangle(new ArrayList<RectangleEntity>(), 3, 1));
	}

	@Test
	public void hintAreaGrowsAroundTheDifferenceByItsPercentages() {
		PlayActivity play = play(1);
		// With these percentages the area grows 30 to the left and 10 to the right of the 40-wide
		// difference (x 70, width 80), and 10 above and 2 below the 20-high one (y 70, height 32).
		RectangleEntity hint = picture(play, R.id.imgvFirst).getHintRectangle(
				new RectangleEntity(100, 80, 40, 20, 1), 50, 10, 25, 75);
		assertEquals(70f, hint.getEventX(), 0.001f);
		assertEquals(70f, hint.getEventY(), 0.001f);
		assertEquals(80f, hint.getWidthRec(), 0.001f);
		assertEquals(32f, hint.getHeightRec(), 0.001f);
	}
}
