package jp.co.telberex.fivedifferences06.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.utils.SessionData;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void startOpensTheDatabaseAndShowsTodaysHints() {
		BeginActivity begin = launch();
		assertNotNull(SessionData.getDb());
		assertEquals("3", ((TextView) begin.findViewById(R.id.txtNumberCoinId)).getText().toString());
	}
}
