/*
 * Opens SendCommentActivity to reply to one comment, passing the adapter's twitterId plus the
 * comment's getStartDate and getEndDate values and a fixed type of 66.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnotec.view.socialbusiness.friendcircle.SendCommentActivity;

class CommentClickListener2 implements OnClickListener
{
    final CommentListAdapter adapter;
    private final int position;

    CommentClickListener2(CommentListAdapter commentAdapter, int itemPosition)
    {
	this.adapter = commentAdapter;
	this.position = itemPosition;
    }

    @Override
    public void onClick(View view)
    {
	Intent intent = new Intent(adapter.activity,
		SendCommentActivity.class);
	intent.putExtra("twitterId", adapter.twitterId);
	// ToMemberId and ToMemberNickName come from the comment at the position captured when the row
	// was bound, so the list must not shrink below that index before the tap.
	intent.putExtra("ToMemberId",
		adapter.comments.get(position).getStartDate());
	intent.putExtra("ToMemberNickName",
		adapter.comments.get(position).getEndDate());
	intent.putExtra("type", 66);
	adapter.activity.startActivity(intent);
    }
}
