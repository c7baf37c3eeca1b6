/*
 * Static helpers for screen feedback: loading the Yekan font from the app's assets, showing a
 * titled alert with one OK button, and showing a short text popup near the bottom of a window. The
 * methods share no state; each works only on the Context the caller passes in.
 */
package com.garrovan.nationalcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tools extends Activity
{
	
	public static Typeface GetTypefaceYekan(Context mContext)
	{
		// The font file is read from assets on every call, so each caller gets a new Typeface and
		// nothing is cached.
		return Typeface.createFromAsset(mContext.getAssets(), "fonts/B Yekan.ttf");
	}
	 
	public static void ShowAlertMessage(String title,String message,Context con)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
		 
        // Setting Dialog Message
        alertDialog.setMessage(message);
 
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting positive button that just closes the dialog
        alertDialog.setPositiveButton(con.getString(R.string.ok), null);
	
        // Showing Alert Dialog
        alertDialog.create().show();
	}

	
	public static void ShowPopup(String msg,Context context)
	{
		final PopupWindow popup= new PopupWindow(context);
		final LinearLayout layout = new LinearLayout(context);
		TextView tv = new TextView(context);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		         ViewGroup.LayoutParams.WRAP_CONTENT,
		         ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.setOrientation(LinearLayout.VERTICAL);

		tv.setText(msg);
		layout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		layout.addView(tv, params);
		
		popup.setContentView(layout);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		
		// Showing is posted through a new Handler with a 1 ms delay, so it runs on a later pass of
		// the calling thread's Looper rather than inside this call; that thread must have a
		// Looper.
		Runnable run =new Runnable() {
			
			@Override
			public void run() {
				popup.showAtLocation(layout, Gravity.BOTTOM, 10, 10);
				// Moves the popup to x 50, y 50 and resizes it to 300 by 80 pixels, replacing the
				// 10, 10 offset and the wrap-content size set before.
				popup.update(50, 50, 300, 80);
			}
		};
		 new Handler().postDelayed(run,1);
		
	}
}
