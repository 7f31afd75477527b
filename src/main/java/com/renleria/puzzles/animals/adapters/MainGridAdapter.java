/*
 * Supplies the main menu grid from static arrays on MainMenu: each tile shows a bitmap from
 * bitmapForGrid with a top and a bottom label, and each label has its own background drawable. The
 * item count follows bitmapForGrid. getView inflates item_grid_main_menu only when no recycled
 * view is given, then rebinds every field for the requested position.
 */
package com.renleria.puzzles.animals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.activity.MainMenu;

public class MainGridAdapter extends BaseAdapter {
	private Context context;

	public MainGridAdapter (Context context) {
		this.context = context;
	}

	@Override
	public int getCount () {
		// The length of the bitmap array sets the count, so rectTop and rectBottom must be at
		// least this long or getView throws for the last positions.
		return MainMenu.bitmapForGrid.length;
	}

	@Override
	public Object getItem (int position) {
		return MainMenu.bitmapForGrid[position];
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (final int position, View convertView, ViewGroup parent) {
		View grid;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the grid adds the returned view to parent itself.
			grid = inflater.inflate(R.layout.item_grid_main_menu, parent, false);
		} else {
			grid = convertView;
		}

		ImageView imageView = grid.findViewById(R.id.imageViewAdapter);
		TextView textViewSize = grid.findViewById(R.id.textViewSize);
		TextView textViewPercent = grid.findViewById(R.id.textViewPercent);

		// The typeface is set on every bind, so recycled views also get it.
		textViewSize.setTypeface(MainMenu.typeface);
		textViewPercent.setTypeface(MainMenu.typeface);

		imageView.setImageBitmap(MainMenu.bitmapForGrid[position]);
		textViewSize.setText(MainMenu.gridArray[position]);
		textViewSize.setBackgroundResource(MainMenu.rectTop[position]);
		// The bottom label is stored getCount() entries after the top one, so gridArray must hold
		// twice getCount() entries or this throws.
		textViewPercent.setText(MainMenu.gridArray[position + getCount()]);
		textViewPercent.setBackgroundResource(MainMenu.rectBottom[position]);
		return grid;
	}
}
