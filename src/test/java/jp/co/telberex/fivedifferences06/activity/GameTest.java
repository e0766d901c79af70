package jp.co.telberex.fivedifferences06.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Each test is a fresh start of the game: SessionData and Define hold their first values, and
 * AsyncTasks run their background part at once, their results on the next idle of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void freshProcess() {
		SessionData.setDb(null);
		SessionData.setSoundForSystem(true);
		SessionData.setWidthStroke(Define.WIDTH_REC);
		for (int level = 1; level <= 4; level++) {
			SessionData.setChangeData(level, true);
			SessionData.setArrayListLevel(level, new ArrayList<ArrayList<RectangleEntity>>());
		}
		SessionData.setPathImageLevel1(new ArrayList<String>());
		SessionData.setPathImageLevel2(new ArrayList<String>());
		SessionData.setPathImageLevel3(new ArrayList<String>());
		SessionData.setPathImageLevel4(new ArrayList<String>());
		SessionData.setThumbnailListLevel1(new ArrayList<String>());
		SessionData.setThumbnailListLevel2(new ArrayList<String>());
		SessionData.setThumbnailListLevel3(new ArrayList<String>());
		SessionData.setThumbnailListLevel4(new ArrayList<String>());
		Define.TIME_PLAY = 180000;
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void endProcess() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
		if (SessionData.getDb() != null) {
			SessionData.getDb().close();
		}
	}

	/** Starts an activity as the system does for this intent, and lets its posted work run. */
	protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		controllers.add(controller);
		idle();
		return controller.get();
	}

	/** Comes back to an activity that was left for another screen. */
	protected void returnTo(Activity activity) {
		for (ActivityController<?> controller : controllers) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().start().resume();
			}
		}
		idle();
	}

	protected BeginActivity launch() {
		return start(BeginActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Destroys an activity that the user has left, as the system does after finish. */
	protected void destroy(Activity activity) {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			if (controllers.get(i).get() == activity) {
				controllers.remove(i).pause().stop().destroy();
			}
		}
	}

	/** Follows the intent that the activity started last. */
	protected <T extends Activity> T follow(Activity from, Class<T> activityClass) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return start(activityClass, intent);
	}

	/** The sounds that the SoundPool in this field of the activity has played. */
	protected static ShadowSoundPool sounds(Activity activity, Class<?> owner) {
		return shadowOf(soundPool(activity, owner));
	}

	/** Whether the SoundPool in this field of the activity has given back its audio resources. */
	protected static boolean released(Activity activity, Class<?> owner) {
		try {
			Field state = Class.forName("android.media.PlayerBase").getDeclaredField("mState");
			state.setAccessible(true);
			return state.getInt(soundPool(activity, owner)) == 0;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static SoundPool soundPool(Activity activity, Class<?> owner) {
		try {
			Field field = owner.getDeclaredField("soundPool");
			field.setAccessible(true);
			return (SoundPool) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view that shows this string, as a user taps a labelled button. */
	protected static void click(Activity activity, int stringId) {
		View view = findText(activity.getWindow().getDecorView(), activity.getString(stringId));
		assertNotNull(activity.getString(stringId), view);
		view.performClick();
		idle();
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
