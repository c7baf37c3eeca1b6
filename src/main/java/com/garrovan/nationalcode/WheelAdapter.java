/*
 * Supplies a fixed array of strings to a wheel picker, inflating each row from the wheel_item
 * layout, putting the text into its item_title view and giving that view the Yekan font.
 */
package com.garrovan.nationalcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

class WheelAdapter extends AbstractWheelTextAdapter
{
	private String[] itemTitle;
	
	protected WheelAdapter(Context context,String[] itemValues) { 
        // NO_RESOURCE tells the base class the row layout itself is not the text view; the next
        // line names the child that receives the text.
        super(context, R.layout.wheel_item, NO_RESOURCE);
        setItemTextResource(R.id.item_title);
        itemTitle=itemValues;
    }
	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_title);
        // The font is loaded from assets each time a row is built or reused.
        tvTitle.setTypeface(Tools.GetTypefaceYekan(context));
        return view;
    }

    @Override
    public int getItemsCount() {
        // The item count equals the array length.
        return itemTitle.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return itemTitle[index];
    }
}
