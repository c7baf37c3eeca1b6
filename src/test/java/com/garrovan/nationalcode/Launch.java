package com.garrovan.nationalcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's part, as Android would do it: starts MainActivity under Robolectric, types the
 * code given with -Dcode=... into the field and presses search, then prints what the screen shows.
 * Run: mvn -q test -Dtest=Launch -Dcode=0012345679
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		EditText etNC = (EditText) activity.findViewById(R.id.etNC);
		String code = System.getProperty("code", "");
		if (code.length() > 0) {
			etNC.setText(code);
			activity.findViewById(R.id.ibtSearch).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Code field: " + etNC.getText());
		System.out.println("Province:   " + selected(activity, R.id.wvProvince));
		System.out.println("City:       " + selected(activity, R.id.wvCity));
		System.out.println("Code:       " + selected(activity, R.id.wvNCode));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog:     " + shadowOf(dialog).getMessage());
	}

	private static CharSequence selected(MainActivity activity, int wheelId) {
		WheelView wheel = (WheelView) activity.findViewById(wheelId);
		return ((TextView) wheel.getChildAt(0).findViewById(R.id.item_title)).getText();
	}
}
