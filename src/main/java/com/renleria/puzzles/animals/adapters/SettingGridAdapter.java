/*
 * Shows a list of BackgroundModel entries as grid cells, each with the model's bitmap and a check
 * mark over the entry whose isSelectUser is true. The list is stored without copying, so changes
 * the caller makes to it show up in later getView calls. The inflater is fetched once in the
 * constructor, and getView reuses convertView when one is given.
 */
package com.renleria.puzzles.animals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renleria.puzzles.animals.BackgroundModel;
import com.renleria.puzzles.animals.R;

import java.util.ArrayList;

public class SettingGridAdapter extends BaseAdapter {
	private ArrayList<BackgroundModel> arrayList;
	private LayoutInflater inflater;

	public SettingGridAdapter (Context context, ArrayList<BackgroundModel> arrayList) {
		this.arrayList = arrayList;
		// The inflater is looked up once here rather than on every getView call.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount () {
		return arrayList.size();
	}

	@Override
	public Object getItem (int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_grid_setting, parent, false);
		}

		BackgroundModel backgroundModel = (BackgroundModel)getItem(position);
		ImageView imageViewAdapter = view.findViewById(R.id.imageViewAdapter);
		imageViewAdapter.setImageBitmap(backgroundModel.getBitmap());

		// Both branches set the overlay, so a recycled view never keeps the check mark from the
		// position it showed before.
		if (backgroundModel.isSelectUser()) {
			view.findViewById(R.id.imageView).setBackgroundResource(R.drawable.check);
		} else {
			view.findViewById(R.id.imageView).setBackgroundResource(R.drawable.transparent);
		}
		return view;
	}
}
