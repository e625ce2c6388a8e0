/*
 * Watches the chat input text. Whenever ValidateUtils.areAllNotEmpty rejects the text, it restores
 * the face and more buttons, hides the send button and closes the tool panel. Non-empty text
 * changes nothing here, so the send button is shown elsewhere, for example by ChatInputCallback
 * when an emoji is added.
 */
package com.alnotec.view.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alnotec.util.ValidateUtils;

class InputTextWatcher implements TextWatcher {

    final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!ValidateUtils.areAllNotEmpty(s.toString())) {
            activity.faceButton.setVisibility(View.VISIBLE);
            activity.moreButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
            activity.addTool.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
