/*
 * Checks the rules under the scenes without running the game: vote counts and percentages on
 * pictures, level storage in DataBase, and which intent the five-stars dialog starts for each
 * rating and button. The After method runs harness.stop on a new harness; with no controller and
 * no server, that only resets Parse.
 */
package com.us.tryy.not.to.laugh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.us.tryy.not.to.laugh.fivestars.FiveStarsDialog;
import com.us.tryy.not.to.laugh.sprites.pictures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the jobs rest on: the vote percentages, the stored levels, the five-stars dialog's choices. */
@RunWith(RobolectricTestRunner.class)
public class rulesTest {

	@After
	public void stop() throws Exception {
		new harness().stop();
	}

	@Test
	public void votePercentages() {
		// Three laughs and one lose give percentage1 = 1/4 = 25 and percentage2 = 75; one more
		// vote of each gives 2 of 6, or 33.3 %.
		pictures p = new pictures("v1", null, 3, 1, "A", "videos/1.mp4", "CC", "First", 7);
		assertEquals(25f, p.getPercentage1(), 0.001f);
		assertEquals(75f, p.getPercentage2(), 0.001f);
		p.incrementOp1_votes();
		p.incrementOp2_votes();
		assertEquals(2, p.getDislikes());
		assertEquals(4, p.getLikes());
		assertEquals(100f / 3, p.getPercentage1(), 0.001f);

		pictures none = new pictures("v2", null, 0, 0, "A", "videos/2.mp4", "CC", "Second", 8);
		// With no votes at all, both percentages come out 0, not NaN.
		assertEquals(0f, none.getPercentage1(), 0f);
		assertEquals(0f, none.getPercentage2(), 0f);
		assertNull(none.getTexture());

		java.util.HashMap<Integer, pictures> filed = new java.util.HashMap<Integer, pictures>();
		filed.put(p.getIdP(), p);
		// The map empties only if getIdQ returns the same key as getIdP, here 7.
		filed.remove(p.getIdQ());
		assertTrue(filed.isEmpty());
	}

	@Test
	public void storedLevels() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		assertEquals(0, db.getMaxLevel());
		db.insertLevel(3);
		db.insertLevel(1);
		// The maximum is 3 even though 1 was inserted last.
		assertEquals(3, db.getMaxLevel());
		db.deleteLevel();
		assertEquals(0, db.getMaxLevel());
		Cursor ranking = db.getRanking();
		assertEquals(0, ranking.getCount());
		ranking.close();
		db.close();
	}

	/**
	 * Sets the rating on the first child of the dialog's view, clicks the given button, then idles
	 * the main looper so the started intent is queued before it is read.
	 */
	private AlertDialog rate(Activity activity, float stars, int button) {
		new FiveStarsDialog(activity, "support@example.com", false).showByClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void fiveStarsChoices() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		rate(activity, 4, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

		rate(activity, 3, DialogInterface.BUTTON_POSITIVE);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());

		// This instance never opens a dialog itself, yet it sees the "never" choice made in
		// another instance's dialog, so the disabled flag is kept outside the instance.
		FiveStarsDialog dialog = new FiveStarsDialog(activity, "support@example.com", false);
		rate(activity, 0, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isDisabled());
		AlertDialog never = rate(activity, 0, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(dialog.isDisabled());
		// show is ignored while the dialog is disabled, whereas showByClick still opens a new
		// dialog.
		dialog.show();
		assertSame(never, ShadowAlertDialog.getLatestAlertDialog());
		dialog.showByClick();
		assertNotSame(never, ShadowAlertDialog.getLatestAlertDialog());
	}
}
