/*
 * Looks up the region of a national code and shows it on three linked wheels (province, city, code
 * prefix) and on a province-highlighted SVG map. onCreate reads the map asset, opens the database
 * through DbUtils and fills the province wheel, then shows prefix "001". A search takes a typed
 * 10-digit code (checksum-validated by Checker) or a 3-digit prefix, and uses its first three
 * digits as NationalID. A barcode scan, done by an external scanner app, feeds the same search
 * path. Scrolling a wheel rebuilds the wheels below it, and the isFromNC flag stops that cascade
 * while a lookup sets the wheels itself.
 */
package com.garrovan.nationalcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Matched in onActivityResult so that only results of the scan request are handled.
	 */
	private int REQUEST_CODE = 195543262;
	private String CANCELLED = "cancelled";
	private String FORMAT = "format";
	private String TEXT = "text";
	/**
	 * Action string for the external scanner; if no installed app handles it,
	 * startActivityForResult throws ActivityNotFoundException and an alert is shown.
	 */
	private String SCAN_INTENT = "com.phonegap.plugins.barcodescanner.SCAN";

	private EditText etNC;
	private ImageButton ibtSearch;
	private InputMethodManager immKeyboard;

	private SQLiteDatabase sqlDB;
	/**
	 * One shared cursor: every query method closes it before reassigning, so it must already hold
	 * a cursor (set in onCreate) before any of them runs.
	 */
	private Cursor table;

	/**
	 * Each list backs the wheel of the same name, so a wheel's current index selects the matching
	 * list entry.
	 */
	private List<String> liProvince, liCity, liNCode;
	private WheelView wvProvince, wvCity, wvNCode;
	
	/**
	 * Current selection used while a lookup or update runs; UpdateCity and UpdateNCode blank some
	 * of these once they no longer need them.
	 */
	private String Cur_ProvinceEn="",Cur_Province = "", Cur_City = "", Cur_NCode = "";
	
	private ImageView ivMap;
	/**
	 * Whole SVG text of the map; it stays empty if reading the asset fails.
	 */
	private String svgMapBuffer = "";
	
	/**
	 * scrolProvince and scrolCity are true while that wheel is being dragged, so onChanged skips
	 * the intermediate steps; isFromNC is true during ShowNationalCodeDetail so that its own
	 * setCurrentItem calls don't clear the input or rebuild wheels.
	 */
	private boolean scrolProvince = true, scrolCity = true, isFromNC = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		setContentView(R.layout.activity_main);
		try {
			InputStream streamIranMap=getAssets().open("IranMap.svg");
			// Sizes the buffer by available() and fills it with a single read call.
			byte[] buffer = new byte[streamIranMap.available()];
			streamIranMap.read(buffer);
			streamIranMap.close();
			svgMapBuffer=new String(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		etNC = (EditText) findViewById(R.id.etNC);
		ibtSearch = (ImageButton) findViewById(R.id.ibtSearch);
		ImageButton ibtBarcode = (ImageButton) findViewById(R.id.ibBarcode);
		immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
		ivMap=(ImageView)findViewById(R.id.ivMap);
		Typeface tfYekan = Tools.GetTypefaceYekan(this);
		etNC.setTypeface(tfYekan);
		try {
			DbUtils.createDatabaseIfNotExists(getBaseContext());				
			sqlDB=DbUtils.getStaticDb();
		} catch (IOException e) {
		}
		table = sqlDB.rawQuery("SELECT Province FROM NationalCode " +
			"ORDER BY Province", null);
		table.moveToFirst();
		liProvince=new ArrayList<String>();
		// Rows come sorted with one row per code, so a province repeats; the contains check keeps
		// the first of each in sorted order, e.g. rows A, A, B give [A, B].
		for(int i=0;i<table.getCount();i++) {
			if(!liProvince.contains(table.getString(0)))
				liProvince.add(table.getString(0));
			table.moveToNext();
		}
		table.close();
		WheelAdapter waProvince = new WheelAdapter(MainActivity.this,liProvince.toArray(new String[liProvince.size()]));					
		wvProvince = (WheelView) findViewById(R.id.wvProvince);
		wvProvince.setViewAdapter(waProvince);
		wvProvince.setVisibleItems(2); 
		wvProvince.setCyclic(true);
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			// Runs on every index change; it only acts when the wheel is not being dragged (for
			// example after a tap) and the change did not come from a lookup.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(!scrolProvince&&!isFromNC) {
					etNC.setText("");
					UpdateCity();
				}
			}
		});
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
	
			public void onScrollingStarted(WheelView wheel) {
				scrolProvince = true;
			}
			// A drag ends here, so the dependent wheels are rebuilt once per drag rather than once
			// per step.
			public void onScrollingFinished(WheelView wheel) {
				scrolProvince = false;
				if(!isFromNC) {
					etNC.setText("");
					UpdateCity(); 
				}
			}
		});
		wvCity = (WheelView) findViewById(R.id.wvCity);
		wvCity.setVisibleItems(2);
		wvCity.setCyclic(true);					
		wvCity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(!scrolCity&&!isFromNC) {
					etNC.setText("");
					UpdateNCode();
				}
			}
		});				
		wvCity.addScrollingListener(new OnWheelScrollListener() {
				
			public void onScrollingStarted(WheelView wheel) {
				scrolCity = true;
			}
						
			public void onScrollingFinished(WheelView wheel) {
				scrolCity= false;
				if(!isFromNC) {
					etNC.setText("");
					UpdateNCode(); 
				}
			}
		});
		ibtBarcode.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intentScan = new Intent(SCAN_INTENT);
				intentScan.addCategory(Intent.CATEGORY_DEFAULT);						
				try {
					startActivityForResult(intentScan, REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					Tools.ShowAlertMessage(getString(R.string.error),
							getString(R.string.msg_intent_failed), MainActivity.this);
				}
			}
		});
		wvNCode = (WheelView) findViewById(R.id.wvNCode);
		wvNCode.setVisibleItems(2);   
		wvNCode.setCyclic(true);
		ibtSearch.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {

				immKeyboard.hideSoftInputFromWindow(ibtSearch.getWindowToken(),0);
				// Accepts a full 10-digit code or a bare 3-digit prefix; any other length shows an
				// alert.
				if (etNC.getText().toString().length() != 10
						&& etNC.getText().toString().length() != 3) {
					Tools.ShowAlertMessage(
							getString(R.string.error),
							getString(R.string.msg_entry_valid_nc), MainActivity.this);
				} else
				{
					String entryNationalCode = etNC.getText().toString();			    			    			    			    	

					// Only full codes are checksum-checked; a 3-digit prefix goes straight to the
					// lookup.
					if (entryNationalCode.length() == 10
							&& !Checker.CheckNationalCode(entryNationalCode)) {
						Tools.ShowAlertMessage(
								getString(R.string.error),
								getString(R.string.msg_nc_not_valid),
								MainActivity.this);
					} else
					{
						// The first three digits are the NationalID key, e.g. "1234567890" looks
						// up "123".
						String firstThree = entryNationalCode.substring(0, 3);
	
						ShowNationalCodeDetail(firstThree);
					}
				}

			}
		});
		ShowNationalCodeDetail("001");
	}
	
	/**
	 * Finds the row for a prefix, then sets the province wheel, rebuilds the city list for that
	 * province and the prefix list for that city and province, selects each wheel, and redraws the
	 * map. If there is no row, it alerts and leaves the wheels as they were.
	 */
	private void ShowNationalCodeDetail(String NationalCode) {
		isFromNC = true;
		table.close();
		table = sqlDB.rawQuery("SELECT City, ProvinceEn, Province, NationalID FROM NationalCode " +
				"WHERE NationalID = ?", new String[] { NationalCode });
		if (table.getCount()>0) {
			table.moveToFirst();														
			Cur_City=table.getString(0);
			Cur_ProvinceEn=table.getString(1);
			Cur_Province=table.getString(2);
			Cur_NCode=table.getString(3);
			table.close();
			wvProvince.setCurrentItem(liProvince.indexOf(Cur_Province));
			table = sqlDB.rawQuery("SELECT City, ProvinceEn FROM NationalCode " +
					"WHERE Province = ? ORDER BY City", new String[] { Cur_Province });
			table.moveToFirst();
			liCity=new ArrayList<String>();
			for(int i=0;i<table.getCount();i++) {
				if(!liCity.contains(table.getString(0)))
					liCity.add(table.getString(0));
				table.moveToNext();
			}
			table.close();
			WheelAdapter waCity = new WheelAdapter(MainActivity.this,liCity.toArray(new String[liCity.size()]));
			wvCity.setViewAdapter(waCity);
			wvCity.setCurrentItem(liCity.indexOf(Cur_City));
			table = sqlDB.rawQuery("SELECT NationalID FROM NationalCode " +
					"WHERE CITY = ? AND Province = ?", new String[] { Cur_City, Cur_Province });
			table.moveToFirst();
			liNCode=new ArrayList<String>();
			for(int i=0;i<table.getCount();i++) {
				if(!liNCode.contains(table.getString(0)))
					liNCode.add(table.getString(0));
				table.moveToNext();
			}
			table.close();
			WheelAdapter waNCode = new WheelAdapter(MainActivity.this,liNCode.toArray(new String[liNCode.size()]));
			wvNCode.setViewAdapter(waNCode);
			wvNCode.setCurrentItem(liNCode.indexOf(Cur_NCode));
			DrawingSvg(Cur_ProvinceEn);
		}
		else
			Tools.ShowAlertMessage(
					getString(R.string.error),
					getString(R.string.msg_nc_not_valid),
			MainActivity.this);
		isFromNC = false;
	}

	/**
	 * Reads the province from the wheel's index and loads its cities sorted; the first city
	 * becomes current, so the city wheel lands on index 0 and the map highlights that row's
	 * ProvinceEn; it then chains into UpdateNCode.
	 */
	private void UpdateCity() {
		etNC.setText("");
		Cur_Province=liProvince.get(wvProvince.getCurrentItem());
		table.close();
		table = sqlDB.rawQuery("SELECT City,ProvinceEn FROM NationalCode " +
				"WHERE Province = ? ORDER BY City", new String[] { Cur_Province });
		table.moveToFirst();
		Cur_City=table.getString(0);
		DrawingSvg(table.getString(1));
		liCity=new ArrayList<String>();
		for(int i=0;i<table.getCount();i++) {
			if(!liCity.contains(table.getString(0)))
				liCity.add(table.getString(0));
			table.moveToNext();
		}			
		table.close();
		Cur_Province="";
		WheelAdapter waCity = new WheelAdapter(MainActivity.this,liCity.toArray(new String[liCity.size()]));
		wvCity.setViewAdapter(waCity);
		wvCity.setCurrentItem(liCity.indexOf(Cur_City));
		Cur_City = "";
		UpdateNCode();
	}

	/**
	 * Fills the prefix wheel for the selected city, but does not set the prefix wheel's current
	 * item.
	 */
	private void UpdateNCode() {
		etNC.setText("");
		Cur_City = liCity.get(wvCity.getCurrentItem());
		table.close();
		table = sqlDB.rawQuery("SELECT NationalID FROM NationalCode " +
				"WHERE CITY = ? AND Province = ?",
				new String[] { Cur_City, liProvince.get(wvProvince.getCurrentItem()) });
		table.moveToFirst();										
		liNCode=new ArrayList<String>();
		for(int i=0;i<table.getCount();i++) {
			if(!liNCode.contains(table.getString(0)))
				liNCode.add(table.getString(0));
			table.moveToNext();
		}
		table.close();
		Cur_City="";
		WheelAdapter waNCode = new WheelAdapter(MainActivity.this,liNCode.toArray(new String[liNCode.size()]));
		wvNCode.setViewAdapter(waNCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentScan) {

		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				JSONObject obj = new JSONObject();
				try {
					obj.put(TEXT, intentScan.getStringExtra("SCAN_RESULT"));
					obj.put(FORMAT, intentScan
							.getStringExtra("SCAN_RESULT_FORMAT"));
					obj.put(CANCELLED, false);
					// e.g. Intents.Scan.ITF_MODE
					if (obj.getString(FORMAT).contains("ITF")) {
						// The scanned text goes into the input, and the search click is simulated,
						// so it gets the same length and checksum checks as typed input.
						etNC.setText(obj.getString(TEXT));
						ibtSearch.performClick();
					} else {
						Tools.ShowAlertMessage(
								getString(R.string.error),
								getString(R.string.msg_basrcode_not_valid),
								MainActivity.this);
					}
				} catch (JSONException e) {
				}

			}
		}
	}

	/**
	 * Recolours a province only where the SVG text holds exactly id="<name>" fill="#FFFFFF"; other
	 * spacing or attribute order leaves the map unchanged, as does an empty name.
	 */
	private String highlightProvince(String provinceName) throws IOException {
		String changedMap=svgMapBuffer;
		
		// highlight the given province on the map in red
		if(provinceName.length()>0)
			changedMap=svgMapBuffer.replace(
					"id=\"" + provinceName + "\" fill=\"#FFFFFF\"", "id=\"" + provinceName + "\" fill=\"#FF0000\"");
		return changedMap;
	}

	/**
	 * Builds a fresh map from the text on every call and replaces the image in ivMap.
	 */
	public void DrawingSvg(String provinceName) {
		SVG svg = null;
		try {
			svg = SVGParser.getSVGFromString(highlightProvince(provinceName));
		} catch (SVGParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ivMap.setImageDrawable(svg.createPictureDrawable());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the two items handled here; other items go to the superclass.
		boolean isSelected = true;

		if (item.getItemId() == R.id.menu_about_us) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			builder.setIcon(getResources()
					.getDrawable(R.drawable.information));
			builder.setTitle(R.string.about_us);
			builder.setView(inflater.inflate(R.layout.activity_about_us, null));
			builder.create().show();
		}else 
			if(item.getItemId()==R.id.menu_help){
			Intent myIntent = new Intent(this, HelpActivity.class);
			startActivity(myIntent);
			}
			else {
				isSelected = super.onOptionsItemSelected(item);
			}
		return isSelected;
	}
		
}
