/*
 * Runs MainActivity under Robolectric with native graphics, so the map drawable really renders
 * pixels. Each test starts from a fresh activity and works it through its controls: it types codes
 * and presses search, drags the three wheels, feeds in scanner replies and picks menu items. It
 * then checks the wheel texts, the dialog shown and which map cell is red. The helpers read a
 * wheel's first child as its selected row, since the wheel lists rows from the current item down.
 * assertDialog dismisses each dialog it checks, so a later check fails unless a new dialog was
 * shown.
 */
package com.garrovan.nationalcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	// Cells of the placeholder map IranMap.svg: column and row of each province's box.
	private static final int[] TEHRAN = { 2, 4 }, ISFAHAN = { 4, 1 }, SOUTH_KHORASAN = { 1, 4 };

	private MainActivity activity;
	private EditText etNC;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		etNC = (EditText) activity.findViewById(R.id.etNC);
	}

	@Test
	public void startShowsEntry001AndKeepsTheCopiedDatabase() {
		assertWheels("تهران", "تهران مرکزی", "001");
		assertTrue(isRed(TEHRAN));
		File db = activity.getDatabasePath("NationalCode.db");
		// A known modification time that survives a second start shows the file was reused,
		// because a fresh copy from the assets would be written with a new time.
		db.setLastModified(1000);
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(1000, db.lastModified());
	}

	@Test
	public void lookUpMovesWheelsAndMapToTheCodesProvince() {
		search("1271234564");
		// No dialog has been created in this test, so null means the valid code raised no message.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertWheels("اصفهان", "اصفهان", "127");
		assertTrue(isRed(ISFAHAN));
		assertFalse(isRed(TEHRAN));
		// The stub adds rows from the current item down and stops at the last item, so one child
		// means nothing follows 288 among the codes loaded for its city.
		search("288");
		assertEquals(1, ((WheelView) activity.findViewById(R.id.wvNCode)).getChildCount());
	}

	@Test
	public void searchButtonBranches() {
		search("127");
		assertWheels("اصفهان", "اصفهان", "127");
		// Two digits get the prompt to enter a valid code instead of a lookup.
		search("12");
		assertDialog(R.string.msg_entry_valid_nc);
		// The first nine digits sum to 161, which leaves remainder 7, so the check digit must be
		// 11 - 7 = 4. The final 5 fails, and the wheels stay where "127" put them.
		search("1271234565");
		assertDialog(R.string.msg_nc_not_valid);
		assertWheels("اصفهان", "اصفهان", "127");
		// 999123456 sums to 320, which leaves remainder 1, so the check digit 1 passes. The
		// refusal therefore comes from the prefix 999, not from the checksum.
		search("9991234561");
		assertDialog(R.string.msg_nc_not_valid);
	}

	@Test
	public void draggingProvinceReloadsCitiesAndCodesAndCityReloadsCodes() {
		// The text is set without a search, so the drag can be seen to clear the field.
		etNC.setText("0012345679");
		drag(R.id.wvProvince);
		assertEquals("", etNC.getText().toString());
		// Moving the province restarts the city and code wheels at the new province's first city
		// and code.
		assertWheels("خراسان جنوبی", "بشرویه", "721");
		assertTrue(isRed(SOUTH_KHORASAN));
		assertFalse(isRed(TEHRAN));
		drag(R.id.wvCity);
		assertWheels("خراسان جنوبی", "بیرجند", "064");
		search("279");
		// After the search for 279, one step on the city wheel gives the next city in that
		// province and its single code.
		drag(R.id.wvCity);
		assertWheels("آذربایجان غربی", "سردشت", "288");
		assertEquals(1, ((WheelView) activity.findViewById(R.id.wvNCode)).getChildCount());
	}

	@Test
	public void scanStartsTheScannerAndLooksUpAnItfReply() {
		activity.findViewById(R.id.ibBarcode).performClick();
		IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.phonegap.plugins.barcodescanner.SCAN", scan.intent.getAction());
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "1271234564").putExtra("SCAN_RESULT_FORMAT", "ITF"));
		assertEquals("1271234564", etNC.getText().toString());
		assertWheels("اصفهان", "اصفهان", "127");
		// 0012345679 passes the checksum, so this reply is refused for its QR_CODE format alone,
		// and the wheels keep the 127 entry.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "0012345679").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		assertDialog(R.string.msg_basrcode_not_valid);
		assertWheels("اصفهان", "اصفهان", "127");
		// With this flag on, an intent that no installed activity resolves makes startActivity
		// throw, so the next click shows the intent-failed message.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.ibBarcode).performClick();
		assertDialog(R.string.msg_intent_failed);
	}

	@Test
	public void helpPagesFollowTouchesAndTheLastTouchCloses() {
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The help screen is built from the intent the menu started, so whatever that intent
		// carries reaches it.
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class, intent).setup();
		ImageView ivHelp = (ImageView) help.get().findViewById(R.id.ivHelp);
		int[] pages = { R.drawable.help_barcode, R.drawable.help_search, R.drawable.help_weel };
		for (int page : pages) {
			assertEquals(page, shadowOf(ivHelp.getDrawable()).getCreatedFromResId());
			// Each touch moves to the next page, and the touch on the third page finishes the
			// activity.
			ivHelp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertTrue(help.get().isFinishing());
	}

	@Test
	public void aboutShowsTheAboutDialog() {
		shadowOf(activity).clickMenuItem(R.id.menu_about_us);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.about_us), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.app_name), ((TextView) shadowOf(dialog).getView()).getText());
	}

	private void search(String code) {
		etNC.setText(code);
		activity.findViewById(R.id.ibtSearch).performClick();
	}

	/** Drags the wheel up by one row, so it moves to its next item. */
	private void drag(int wheelId) {
		WheelView wheel = (WheelView) activity.findViewById(wheelId);
		// Half the height is taken as one row, which matches the stub's row height when the wheel
		// shows two items. The move from 1.5 rows to 0.5 rows is then exactly one step.
		float row = wheel.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, row * 1.5f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, row * 0.5f, 0));
		// UP ends the drag, and only then do the scrolling listeners get their finished call.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, row * 0.5f, 0));
	}

	private void assertWheels(String province, String city, String code) {
		assertEquals(province, selected(R.id.wvProvince));
		assertEquals(city, selected(R.id.wvCity));
		assertEquals(code, selected(R.id.wvNCode));
	}

	private String selected(int wheelId) {
		WheelView wheel = (WheelView) activity.findViewById(wheelId);
		return ((TextView) wheel.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
	}

	private void assertDialog(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
		// Dismissing stops a stale dialog from satisfying the next isShowing check.
		dialog.dismiss();
	}

	private boolean isRed(int[] cell) {
		Drawable map = ((ImageView) activity.findViewById(R.id.ivMap)).getDrawable();
		// 360 by 250 pixels gives six columns of 60 and five rows of 50, so ISFAHAN {4, 1} is
		// sampled at (270, 75), the centre of its box.
		Bitmap bitmap = Bitmap.createBitmap(360, 250, Bitmap.Config.ARGB_8888);
		map.setBounds(0, 0, 360, 250);
		map.draw(new Canvas(bitmap));
		// Only exact Color.RED counts, and a cell's centre lies away from anti-aliased edges.
		return bitmap.getPixel(cell[0] * 60 + 30, cell[1] * 50 + 25) == Color.RED;
	}
}
