/*
 * Connects the emoji panel to ChatActivity's input box. A delete removes either one character or a
 * whole bracketed token before the cursor. A selection appends the emoji and swaps the face and
 * more buttons for the send button.
 */
package com.alnotec.view.chat;

import android.text.SpannableString;
import android.view.View;

import com.alnotec.util.emoji.EmojiPanel;

class ChatInputCallback implements EmojiPanel.EmojiPanelListener {

	final ChatActivity activity;

	ChatInputCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete() {
		int index = activity.inputBox.getSelectionStart();
		String content = activity.inputBox.getText().toString();
		// At cursor position 0 there is nothing before the cursor, so nothing is deleted.
		if (index > 0) {
			if ("]".equals(content.substring(index - 1, index))) {
				// Example: for text "hi[12]" with the cursor at 6, the last char is "]" and
				// lastIndexOf("[", 5) is 2, so chars 2 to 6 are removed; if there is no "[", only
				// the "]" goes.
				int target = content.lastIndexOf("[", index - 1);
				activity.inputBox.getText().delete(target >= 0 ? target : index - 1, index); // 删除[111]之类的多个字符
			} else {
				activity.inputBox.getText().delete(index - 1, index);
			}
		}
	}

	@Override
	public void onEmojiSelected(SpannableString emojiChar) {
		if (emojiChar != null) {
			activity.inputBox.append(emojiChar);
			activity.faceButton.setVisibility(View.INVISIBLE);
			activity.moreButton.setVisibility(View.INVISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
		}
	}

}
