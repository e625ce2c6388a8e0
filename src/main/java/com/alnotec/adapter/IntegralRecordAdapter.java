/*
 * Lists point records, showing each record's time, type and amount text in a recycled row and
 * colouring the amount by its leading sign.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.IntegralRecord;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

	public IntegralRecordAdapter(Activity activity, List<IntegralRecord> integralRecords) {
		records = integralRecords;
		this.activity = activity;
	}

	public Activity activity;
	public List<IntegralRecord> records;

	@Override
	public int getCount() {
		return records.size();
	};

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the IntegralRecord.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		// The three text views are looked up only for a newly inflated row; recycled rows reuse
		// the holder kept in the tag.
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_integral_record, null);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time_record);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_record_type);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.tv_add_record);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		IntegralRecord record = records.get(position);

		holder.timeView.setText(record.getTime());
		holder.typeView.setText(record.getType());
		holder.amountView.setText(record.getAmount());

		// The first character picks the colour: "+10" gets the first colour, "-5" the second, and
		// any other first character leaves the colour as it was. A null or empty amount makes this
		// line throw, so every amount needs at least one character.
		String amount = record.getAmount().substring(0, 1);
		
		if(amount.equals("+"))
			holder.amountView.setTextColor(Color.parseColor("#F85959"));
		else if(amount.equals("-"))
			holder.amountView.setTextColor(Color.parseColor("#42DCAA"));
			
		
		return convertView;
	}

	/**
	 * Cached in each row's tag so getView skips findViewById on recycled rows.
	 */
	private class RecordViewHolder {
		private TextView timeView;
		private TextView typeView;
		private TextView amountView;
	}

}
