/*
 * Drives the pack menu and picture grid the way a user reaches them from the start screen, then
 * checks what they show against rows written straight into the result and found-mark tables.
 * packMenu and grid navigate by clicking and following each started intent, and the small helpers
 * read tile or cell state by view id, so each assertion reads the screen after returnTo has run
 * the activity's resume path again. The table tests call DtbResultPlayed and DtbSavePostionCorrect
 * directly on the SessionData database, and the last test feeds ReadFromXmlUtils both a packaged
 * answer file and an inline plist.
 */
package jp.co.telberex.fivedifferences06.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.db.table.DtbSavePostionCorrect;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.entity.ResultEntity;
import jp.co.telberex.fivedifferences06.utils.ReadFromXmlUtils;
import jp.co.telberex.fivedifferences06.utils.SessionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pack menu, picture grid and delete scores, and the tables and answer data they rest on. */
public class PackTest extends GameTest {

	/**
	 * Reaches the menu only through the start screen's labelled button, so the menu gets the same
	 * intent the app sends.
	 */
	private SelectLevelActivity packMenu() {
		BeginActivity begin = launch();
		click(begin, R.string.select_level);
		return follow(begin, SelectLevelActivity.class);
	}

	/**
	 * pack is 1-based, matching tile; the grid is built from the intent that the tile click
	 * started.
	 */
	private SelectImageActivity grid(int pack) {
		SelectLevelActivity menu = packMenu();
		menu.findViewById(tile(pack)).performClick();
		return follow(menu, SelectImageActivity.class);
	}

	/**
	 * Maps pack 1..4 to its tile id; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static int tile(int pack) {
		return new int[] { R.id.levelId1, R.id.levelId2, R.id.levelId3, R.id.levelId4 }[pack - 1];
	}

	/**
	 * The id is looked up inside the tile, because every tile uses the same child ids.
	 */
	private static String tileText(SelectLevelActivity menu, int pack, int id) {
		return ((TextView) menu.findViewById(tile(pack)).findViewById(id)).getText().toString();
	}

	private static boolean tileLocked(SelectLevelActivity menu, int pack) {
		return menu.findViewById(tile(pack)).findViewById(R.id.imgLockId).getVisibility() == View.VISIBLE;
	}

	/**
	 * Asks the adapter for a new cell instead of reading an on-screen child, so a cell below the
	 * visible rows, such as position 29, can still be checked and it reflects the adapter's
	 * current data.
	 */
	private static View cell(SelectImageActivity grid, int position) {
		GridView gridView = (GridView) grid.findViewById(R.id.gridViewImagethumbail);
		return gridView.getAdapter().getView(position, null, gridView);
	}

	private static boolean cellLocked(SelectImageActivity grid, int position) {
		return cell(grid, position).findViewById(R.id.imbtnLockedId).getVisibility() == View.VISIBLE;
	}

	private static float cellStars(SelectImageActivity grid, int position) {
		return ((RatingBar) cell(grid, position).findViewById(R.id.ratingBarCorrectId)).getRating();
	}

	@Test
	public void packMenuShowsStarsAndLocksAndOpensPacks() {
		// A new install scores 0 of 150, that is 30 pictures at up to 5 stars each, and only pack
		// 1 is open.
		SelectLevelActivity menu = packMenu();
		assertEquals("0/150", tileText(menu, 1, R.id.txtResultId));
		assertEquals("0%", tileText(menu, 1, R.id.txtPercentageId));
		assertFalse(tileLocked(menu, 1));
		for (int pack = 2; pack <= 4; pack++) {
			assertTrue(tileLocked(menu, pack));
			assertEquals(View.VISIBLE, menu.findViewById(tile(pack)).findViewById(R.id.txtMaxLevelId).getVisibility());
		}

		// A locked tile shows the unlock message and starts no activity.
		menu.findViewById(tile(3)).performClick();
		assertEquals(menu.getString(R.string.get_100_star_of_pack_2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Opening pack 1 fills its thumbnail list with one entry per picture and its path list
		// with two per picture.
		menu.findViewById(tile(1)).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra(Define.SELECT_LEVEL, 0));
		assertEquals(Define.NUMBER_IMAGE, SessionData.getThumbnailListLevel1().size());
		assertEquals(Define.NUMBER_IMAGE * 2, SessionData.getPathImageLevel1().size());

		// Twenty five-star rows give 100 stars: the tile must show 100/150 and 66%, since 100 *
		// 100 / 150 = 66.67 is cut to 66, and pack 2 opens while pack 3 stays locked.
		for (int position = 1; position <= 20; position++) {
			DtbResultPlayed.insert(SessionData.getDb(), new ResultEntity(1, 1, position, 5, Define.UNLOCKED));
		}
		// The menu has to read the table again on resume, or the rows inserted above would not
		// show.
		returnTo(menu);
		assertEquals("100/150", tileText(menu, 1, R.id.txtResultId));
		assertEquals("66%", tileText(menu, 1, R.id.txtPercentageId));
		assertFalse(tileLocked(menu, 2));
		assertTrue(tileLocked(menu, 3));
		click(menu, R.string.back);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void packOpensWhenItsFirstPictureHasARow() {
		// A row for pack 3 picture 1, even with 0 stars, opens pack 3 while pack 2 is still below
		// 100 stars, so the lock follows that row and not only the star total.
		SelectLevelActivity menu = packMenu();
		DtbResultPlayed.insert(SessionData.getDb(), new ResultEntity(1, 3, 1, 0, Define.UNLOCKED));
		returnTo(menu);
		assertTrue(tileLocked(menu, 2));
		assertFalse(tileLocked(menu, 3));
		assertEquals("0/150", tileText(menu, 3, R.id.txtResultId));
	}

	@Test
	public void gridShowsThirtyPicturesWithStarsAndLocksAndStartsPlay() {
		// Every pack shows 30 cells; numbering is 1-based, so position 29 reads 30, and only the
		// first picture is open at the start.
		SelectImageActivity grid = grid(1);
		assertEquals("Pack 1", ((TextView) grid.findViewById(R.id.packageId)).getText().toString());
		GridView gridView = (GridView) grid.findViewById(R.id.gridViewImagethumbail);
		assertEquals(30, gridView.getAdapter().getCount());
		assertEquals("30", ((TextView) cell(grid, 29).findViewById(R.id.txtNumberId)).getText().toString());
		assertTrue(((ImageView) cell(grid, 0).findViewById(R.id.imgvThumbailId)).getDrawable() != null);
		assertFalse(cellLocked(grid, 0));
		assertTrue(cellLocked(grid, 1));
		assertEquals(30, SessionData.getArrLevel1().size());
		// Running the thumbnail task's background step a second time must not replace the
		// adapter's items: the same object stays at position 0.
		Object firstCell = gridView.getAdapter().getItem(0);
		grid.new ThumbNail().doInBackground(1);
		assertSame(firstCell, gridView.getAdapter().getItem(0));

		// Picture 1 now shows 4 stars, and a row for picture 2 opens it while picture 3, which has
		// no row, stays locked.
		DtbResultPlayed.update(SessionData.getDb(), new ResultEntity(1, 1, 1, 4, Define.UNLOCKED));
		DtbResultPlayed.insert(SessionData.getDb(), new ResultEntity(1, 1, 2, 0, Define.UNLOCKED));
		returnTo(grid);
		assertEquals(4f, cellStars(grid, 0), 0f);
		assertFalse(cellLocked(grid, 1));
		assertTrue(cellLocked(grid, 2));

		// Grid positions are 0-based but the play intent carries a 1-based POSITION: cell 1 starts
		// picture 2.
		gridView.performItemClick(cell(grid, 1), 1, 1);
		Intent play = shadowOf(grid).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra(Define.SELECT_LEVEL, 0));
		assertEquals(2, play.getIntExtra(Define.POSITION, 0));
		click(grid, R.string.back);
		assertTrue(grid.isFinishing());
	}

	@Test
	public void deleteScoresAfterConfirmingOnly() {
		// Scores go into both tables: all five marks of picture 1 found, 5 stars for it, and an
		// open picture 2.
		SelectImageActivity grid = grid(1);
		SQLiteDatabase db = SessionData.getDb();
		DtbSavePostionCorrect.InsertAllResult(db, 1, SessionData.getArrLevel1());
		DtbSavePostionCorrect.updateStatus(db, 1, 1, SessionData.getArrLevel1().get(0));
		DtbResultPlayed.update(db, new ResultEntity(1, 1, 1, 5, Define.UNLOCKED));
		DtbResultPlayed.insert(db, new ResultEntity(1, 1, 2, 0, Define.UNLOCKED));
		returnTo(grid);

		// Cancelling the confirmation must leave both tables as they were.
		click(grid, R.string.delete_scored);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(5, DtbResultPlayed.totalStar(db, 1));
		assertEquals(5, DtbSavePostionCorrect.getStarFromPositon(db, 1, 1));

		// Confirming clears stars in both tables and the grid redraws as on a new install: picture
		// 1 open with 0 stars, picture 2 locked again.
		click(grid, R.string.delete_scored);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, DtbResultPlayed.totalStar(db, 1));
		assertEquals(0, DtbSavePostionCorrect.getStarFromPositon(db, 1, 1));
		assertFalse(cellLocked(grid, 0));
		assertEquals(0f, cellStars(grid, 0), 0f);
		assertTrue(cellLocked(grid, 1));
	}

	@Test
	public void resultTableKeepsTheBestResultAndAddsUpStars() {
		// Launched only so that SessionData holds a database for the table calls.
		launch();
		SQLiteDatabase db = SessionData.getDb();
		assertFalse(DtbResultPlayed.checkExistDatabase(db, 2, 4));
		DtbResultPlayed.insert(db, new ResultEntity(1, 2, 4, 3, Define.LOCKED));
		DtbResultPlayed.insert(db, new ResultEntity(1, 2, 5, 2, Define.UNLOCKED));
		DtbResultPlayed.insert(db, new ResultEntity(1, 3, 1, 5, Define.UNLOCKED));
		assertTrue(DtbResultPlayed.checkExistDatabase(db, 2, 4));

		// update keeps the best score: 1 does not replace 3 and the row keeps its LOCKED status; 4
		// replaces 3 and brings its UNLOCKED status along.
		DtbResultPlayed.update(db, new ResultEntity(1, 2, 4, 1, Define.UNLOCKED));
		assertEquals(3, DtbResultPlayed.getResultThis(db, 2, 4));
		assertEquals(Define.LOCKED, DtbResultPlayed.isUnlocked(db, 2, 4));
		DtbResultPlayed.update(db, new ResultEntity(1, 2, 4, 4, Define.UNLOCKED));
		assertEquals(4, DtbResultPlayed.getResultThis(db, 2, 4));
		assertEquals(Define.UNLOCKED, DtbResultPlayed.isUnlocked(db, 2, 4));

		// totalStar sums one pack, 4 + 2 = 6 for pack 2; a pack with no rows gives 0, and a row
		// that does not exist reads as status 0.
		assertEquals(6, DtbResultPlayed.totalStar(db, 2));
		assertEquals(0, DtbResultPlayed.totalStar(db, 4));
		assertEquals(0, DtbResultPlayed.isUnlocked(db, 2, 9));
		// Deleting pack 2 must leave the row of pack 3.
		DtbResultPlayed.deleteAllFollowPackage(db, 2);
		assertEquals(0, DtbResultPlayed.getResult(db, 2).size());
		assertEquals(1, DtbResultPlayed.getResult(db, 3).size());
	}

	@Test
	public void foundMarksCountAsStarsUntilDeleted() {
		launch();
		SQLiteDatabase db = SessionData.getDb();
		// Two pictures of five rectangles each; x adds the list position, so no rectangle repeats
		// across pictures, e.g. k = 1 gives x 10.5 and 11.5.
		ArrayList<ArrayList<RectangleEntity>> pack = new ArrayList<ArrayList<RectangleEntity>>();
		for (int position = 0; position < 2; position++) {
			ArrayList<RectangleEntity> picture = new ArrayList<RectangleEntity>();
			for (int k = 0; k < 5; k++) {
				picture.add(new RectangleEntity(10.5f * k + position, 20.25f + k, 30, 40, 1));
			}
			pack.add(picture);
		}
		// One row per rectangle: 2 × 5 = 10.
		DtbSavePostionCorrect.InsertAllResult(db, 2, pack);
		assertEquals(10, DtbSavePostionCorrect.getArrayListId(db, 2).size());

		// Three real marks of picture 2 plus one matching no row: only the three count as stars,
		// and picture 1 keeps 0.
		ArrayList<RectangleEntity> found = new ArrayList<RectangleEntity>(pack.get(1).subList(0, 3));
		found.add(new RectangleEntity(99, 99, 1, 1, 1));
		DtbSavePostionCorrect.updateStatus(db, 2, 2, found);
		assertEquals(3, DtbSavePostionCorrect.getStarFromPositon(db, 2, 2));
		assertEquals(0, DtbSavePostionCorrect.getStarFromPositon(db, 2, 1));
		// A picture-2 rectangle looked up under picture 1 matches nothing and gives -1.
		assertEquals(-1, DtbSavePostionCorrect.getIdFromData(db, 2, 1, pack.get(1).get(0)));

		// deleteScored resets the stars but keeps all 10 rows, so a later round can mark them
		// again.
		DtbSavePostionCorrect.deleteScored(db, 2);
		assertEquals(0, DtbSavePostionCorrect.getStarFromPositon(db, 2, 2));
		assertEquals(10, DtbSavePostionCorrect.getArrayListId(db, 2).size());
	}

	@Test
	public void answerFileBecomesThirtyPicturesOfFiveRectanglesInOrder() {
		// The packaged level-1 answer file holds 30 pictures of exactly 5 differences each.
		ArrayList<ArrayList<RectangleEntity>> answers = ReadFromXmlUtils.getCoordinateFromXml(
				RuntimeEnvironment.getApplication(), Define.FILE_ANSWER_LEVEL_1);
		assertEquals(30, answers.size());
		for (ArrayList<RectangleEntity> picture : answers) {
			assertEquals(5, picture.size());
		}

		// Each inner array is a picture and each dict a difference whose integers are read in
		// order as x, y, width, height and point.
		ArrayList<ArrayList<RectangleEntity>> parsed = ReadFromXmlUtils.getArrayListFromStringXml(
				"<plist><array><array><dict><integer>1</integer><integer>2</integer><integer>3</integer>"
						+ "<integer>4</integer><integer>5</integer></dict><dict><integer>7</integer></dict></array>"
						+ "<array><dict><integer>8</integer><integer>9</integer><integer>10</integer>"
						+ "<integer>11</integer><integer>1</integer><integer>99</integer></dict></array></array></plist>");
		assertEquals(2, parsed.size());
		RectangleEntity first = parsed.get(0).get(0);
		assertEquals(1f, first.getEventX(), 0f);
		assertEquals(2f, first.getEventY(), 0f);
		assertEquals(3f, first.getWidthRec(), 0f);
		assertEquals(4f, first.getHeightRec(), 0f);
		assertEquals(5, first.getPointRec());
		// A dict with too few integers gets -1 for a missing value, and a sixth integer leaves the
		// first five as they are.
		assertEquals(7f, parsed.get(0).get(1).getEventX(), 0f);
		assertEquals(-1f, parsed.get(0).get(1).getEventY(), 0f);
		assertEquals(8f, parsed.get(1).get(0).getEventX(), 0f);
		assertEquals(1, parsed.get(1).get(0).getPointRec());
	}
}
