/*
 * Sends the input text when the keyboard's send action fires, but only if isFriend is set and the
 * box is not empty. The text is converted through EmojiSpanner into a Rong TextMessage, sent with
 * the chat's userId and message list, and then the box is cleared.
 */
package com.alnotec.view.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alnotec.chat.MessageSender;
import com.alnotec.util.emoji.EmojiSpanner;

import io.rong.message.TextMessage;

class SendEditorActionListener implements TextView.OnEditorActionListener {

    final ChatActivity activity;

    SendEditorActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.isFriend) {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    && !activity.inputBox.getText().toString().equals("")) {
                TextMessage textMessage = TextMessage.obtain(EmojiSpanner
                        .toSpannable(activity.inputBox.getText(), activity));
                MessageSender.sendMessage2(textMessage, activity.userId,
                        activity.messages, activity.context, activity,
                        Boolean.valueOf(true), 0, null);
                activity.inputBox.setText("");
            }
        } else {
            // While isFriend is false, any editor action, not just send, shows this toast.
            activity.showNotFriendToast();
        }
        // Returning false leaves the event unconsumed, so the default IME action handling still
        // runs.
        return false;
    }

}
