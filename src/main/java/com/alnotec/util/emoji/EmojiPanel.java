/*
 * Builds a seven-column GridView from EmojiSpanner.EMOJIS and adds it to root, which is cast to
 * ViewGroup, so any other view type throws ClassCastException. A tap on an emoji cell turns that
 * row's bracket text into a SpannableString through EmojiSpanner.getSpannable and hands it to the
 * listener. A tap on the final cell calls onDelete. Taps made before setListener is called are
 * ignored.
 */
package com.alnotec.util.emoji;

import android.app.Activity;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 聊天表情面板：表情网格放进 root（一个 ViewGroup）里，最后一格是删除键
 */
public class EmojiPanel {

	public interface EmojiPanelListener {
		void onEmojiSelected(SpannableString emoji);

		void onDelete();
	}

	private static final String DELETE = "\u232B";
	private final Activity activity;
	private EmojiPanelListener listener;

	public EmojiPanel(Activity activity, View root) {
		this.activity = activity;
		String[] cells = new String[EmojiSpanner.EMOJIS.length + 1];
		for (int i = 0; i < EmojiSpanner.EMOJIS.length; i++) {
			// Column 1 of each EMOJIS row is the symbol shown in the grid. Column 0, the bracket
			// text, is what a tap produces.
			cells[i] = EmojiSpanner.EMOJIS[i][1];
		}
		cells[cells.length - 1] = DELETE;

		GridView grid = new GridView(activity);
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter inflates simple_list_item_1, whose root is a TextView, so the
				// cast holds. The cell is then centred and enlarged to 24 sp.
				TextView cell = (TextView) super.getView(position, convertView, parent);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(24);
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				// The delete cell sits at index EMOJIS.length, one past the last emoji; with the
				// 24 rows in the table it is position 24.
				if (position == EmojiSpanner.EMOJIS.length) {
					listener.onDelete();
				} else {
					listener.onEmojiSelected(EmojiPanel.this.emoji(position));
				}
			}
		});
		((ViewGroup) root).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private SpannableString emoji(int position) {
		return EmojiSpanner.getSpannable(activity, EmojiSpanner.EMOJIS[position][0]);
	}

	public void setListener(EmojiPanelListener listener) {
		this.listener = listener;
	}
}
