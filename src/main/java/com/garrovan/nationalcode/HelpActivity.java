/*
 * Shows help images in a fixed order, starting with the barcode page, then the search page, then
 * the wheel page. A touch on the image moves to the next page. A touch on the last page closes the
 * activity.
 */
package com.garrovan.nationalcode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HelpActivity extends Activity {
	/**
	 * Index of the page the next touch will show; it starts at 1 because onCreate already shows
	 * the barcode page.
	 */
	int key=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		final ImageView iv=(ImageView)findViewById(R.id.ivHelp);
		iv.setImageResource(R.drawable.help_barcode);
		// each touch shows the next help page, the last touch closes the activity
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (key) {
				case 0:
					iv.setImageResource(R.drawable.help_barcode);
					key=1; break;
				case 1:
					iv.setImageResource(R.drawable.help_search);
					key=2; break;
				case 2:
					iv.setImageResource(R.drawable.help_weel);
					key=3; break;
				case 3:
					Log.w("Act", "Close");
					finish(); break;

				}
				return false;
			}
		});
	}
	
}
