/*
 * Displays the comments of one dynamic as rows of colored text and a time, and drives the reply
 * flow. Tapping a row's text opens the shared comment layout, focuses the shared EditText, shows
 * the keyboard, sets a reply hint and installs a CommentEditorListener on that box. Pressing send
 * on the keyboard passes the typed text to TwitterCommentSender together with sendCallback and the
 * row position. A long-press handler holding the list, this adapter and the position is attached
 * only to comments whose getStartDate equals the session member id. The input box belongs to every
 * row, so each tap replaces the editor listener set by the tap before it.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.R;
import com.alnotec.listener.CommentLongPressListener;
import com.alnotec.model.DateRange;
import com.alnotec.util.AppConfig;
import com.alnotec.util.TwitterCommentSender;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.dialog.FriendCircleFragment;
import com.alnotec.widget.ListViewForScrollView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    /**
     * Held by reference and also handed to CommentLongPressListener along with this adapter, so
     * both work on the same entries.
     */
    private ArrayList<DateRange> commentList;
    private Activity activity;
    private String dynamicId;
    private FriendCircleAdapter.EmptyMessageHandler replyListener;
    private int type;
    /**
     * One EditText serves every row. Its hint and editor listener are overwritten on each tap.
     */
    private EditText commentInput;
    private LinearLayout commentLayout;
    private String currentUserId;
    public FriendCircleFragment.MessageHandler sendCallback;
    private ListViewForScrollView listView;

    public CommentAdapter(Activity activity, ArrayList<DateRange> commentList, String dynamicId,
            FriendCircleAdapter.EmptyMessageHandler replyListener, int type, EditText commentInput,
            LinearLayout commentLayout, String currentUserId, FriendCircleFragment.MessageHandler sendCallback,
            ListViewForScrollView listView) {
        this.commentList = commentList;
        this.activity = activity;
        this.dynamicId = dynamicId;
        this.replyListener = replyListener;
        this.type = type;
        this.commentInput = commentInput;// 评论编辑框
        this.commentLayout = commentLayout;// 评论框布局
        this.currentUserId = currentUserId;
        this.sendCallback = sendCallback;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        Log.i("pinglunshu", commentList.size() + "");
        // The row count always follows the list's current size.
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Inflated without a parent, so the row root's own layout attributes are dropped.
            convertView = LayoutInflater.from(activity).inflate(
                R.layout.item_twitter_comments_friend_circle_list, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_hole_comment);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // 获取动态对应的评论
        DateRange wholeComment = commentList.get(position);
        // getTags supplies the time text.
        holder.timeView.setText(wholeComment.getTags());
        // The reply form is chosen when getCreateTime is non-empty by ValidateUtils. With
        // getEndDate "abc", getUpdateTime "xy" and remark "hi", the text is "abc: 回复 xy hi". Span
        // [0,3) colors "abc" blue, [3,8) colors the 5 characters ": 回复 " gray, and [8,10) colors
        // "xy" blue. The remark keeps the default color.
        if (ValidateUtils.areAllNotEmpty(wholeComment.getCreateTime())) {
            String tempStr =
                    wholeComment.getEndDate() + ": 回复 " + wholeComment.getUpdateTime() + " " + wholeComment.getRemark();
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(tempStr);
            // Offsets come from getEndDate().length() and getUpdateTime().length(), so both must
            // be non-null. A null would instead appear in tempStr as the text "null" and then
            // throw here.
            mSpannableStringBuilder.setSpan(
                new ForegroundColorSpan(0xff405482), 0, wholeComment.getEndDate().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(
                new ForegroundColorSpan(0Xffbbbbbb), wholeComment.getEndDate().length(),
                wholeComment.getEndDate().length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(
                new ForegroundColorSpan(0xff405482),
                wholeComment.getEndDate().length() + 5,
                wholeComment.getUpdateTime().length() + wholeComment.getEndDate().length() + 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.contentView.setText(mSpannableStringBuilder);
        } else {
            // The plain form colors only the getEndDate prefix.
            String tempStr = wholeComment.getEndDate() + ": " + wholeComment.getRemark();
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(tempStr);
            mSpannableStringBuilder.setSpan(
                new ForegroundColorSpan(0xff405482), 0, wholeComment.getEndDate().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.contentView.setText(mSpannableStringBuilder);
        }
        // A new listener is built on each bind, capturing this position and getStartDate as the
        // target user id.
        holder.contentView.setOnClickListener(new ReplyClickListener(position, commentLayout, wholeComment
            .getStartDate(), listView));
        // Own comments get a long-press listener. Other rows clear it, so a recycled row never
        // keeps the previous comment's long-press. getMemberId must be non-null.
        if (AppConfig.UserSession.getMemberId().equals(wholeComment.getStartDate())) {
            holder.contentView.setOnLongClickListener(new CommentLongPressListener(activity, dynamicId, wholeComment
                .getProvinceCode(), replyListener, commentList, this, position, listView));
        } else {
            holder.contentView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class CommentViewHolder {

        public TextView contentView;
        public TextView timeView;
    }

    // 点评论后 弹出输入框的点击事件
    public class ReplyClickListener implements View.OnClickListener {

        int position;
        LinearLayout commentLayout;
        String targetUserId;// 目標用戶的ID
        ListViewForScrollView listView;

        public ReplyClickListener(int position, LinearLayout commentLayout, String targetUserId,
                ListViewForScrollView listView) {
            this.position = position;
            this.commentLayout = commentLayout;// 评论框布局
            this.targetUserId = targetUserId;// 点击的评论消息的发布者的ID
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            // Shows the layout before focusing the box, so focus lands on a visible view.
            commentLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm =
                    (InputMethodManager) commentInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            // The box takes focus first, then the keyboard is shown for it whether or not it was
            // already open.
            commentInput.requestFocus();
            imm.showSoftInput(commentInput, 0);
            // The hint is set only when the commenter name is non-empty; otherwise the hint from
            // an earlier tap stays.
            if (ValidateUtils.areAllNotEmpty(commentList.get(position).getEndDate())) {
                commentInput.setHint("回复给：" + commentList.get(position).getEndDate());
            }
            // Arguments are positional. currentUserId lands in replyUserId, the adapter's
            // dynamicId in userId, and targetUserId in this listener's dynamicId field.
            commentInput.setOnEditorActionListener(new CommentEditorListener(activity, currentUserId, dynamicId,
                position, commentLayout, targetUserId, listView));
        }
    }

    public class CommentEditorListener implements TextView.OnEditorActionListener {

        private String replyUserId;
        private String userId;
        private LinearLayout commentLayout;
        private int position;
        private String dynamicId;
        private ListViewForScrollView listView;

        public CommentEditorListener(Activity context, String replyUserId, String Id, int position,
                LinearLayout commentLayout, String dynamicId, ListViewForScrollView listView) {
            this.replyUserId = replyUserId;
            this.userId = Id;
            this.position = position;
            this.commentLayout = commentLayout;
            this.dynamicId = dynamicId;
            this.listView = listView;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_SEND is handled. The text is read from the EditText found by id
            // inside commentLayout, not from v.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                EditText replayText = (EditText) commentLayout.findViewById(R.id.et_twitter_detail_comment_content);
                // Empty input only shows a toast, and nothing is sent.
                if (ValidateUtils.areAllNotEmpty(replayText.getText().toString())) {
                    // listView's tag is set to this listener before the send starts, replacing any
                    // earlier tag.
                    listView.setTag(this);
                    // Sends userId (the adapter's dynamicId) and this listener's dynamicId (the
                    // target user id) with the typed text. sendCallback and the row position are
                    // passed along to the sender.
                    new TwitterCommentSender().sendComment(activity, userId, dynamicId, replayText.getText().toString(),
                        sendCallback, position);
                } else {
                    Toast.makeText(activity, "还没输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false marks the action as not consumed, so the editor's default handling
            // of the action still runs.
            return false;
        }
    }
}
