/*
 * Renders the rows of a chat conversation list from EMConversation items. The child views are
 * looked up once per row and cached in a ConversationHolder kept in the row's tag. Each bind shows
 * the unread count in a badge and picks the name and avatar from attributes of the last message,
 * depending on which way it went. It also fills in the message summary with smileys, the timestamp
 * and a failure icon. Any exception during binding is logged, and the row is still returned.
 */
package com.share.ibaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.Utils.Logger;
import com.app.resources.Widgets.BadgeView;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.share.ibaby.R;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.tools.im.SmileUtils;

import java.util.Date;
import java.util.List;

/**
 * 会话列表adapter
 *
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;

	public ConversationAdapter(Context context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_msg_item, parent, false);
		}
		// A recycled row already carries its holder in the tag, so findViewById runs only on the
		// first bind of each row view.
		ConversationHolder  holder = (ConversationHolder) convertView.getTag();
		if(holder == null ){
			holder = new ConversationHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_msg_number);
			holder.lastMsgView = (TextView) convertView.findViewById(R.id.tv_ls_msg);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.headView= (ImageView) convertView.findViewById(R.id.im_userHead);
			holder.stateView = (ImageView) convertView.findViewById(R.id.msg_state);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ry_msg_list);
			convertView.setTag(holder);

		}
		

		try {
			// 获取与此用户/群组的会话
			EMConversation conversation = getItem(position);
			// A new BadgeView is made on every bind around countView. It is shown with the count
			// when messages are unread and hidden otherwise.
			final BadgeView badge = new BadgeView(getContext(),	holder.countView);
			if(conversation.getUnreadMsgCount()>0){
				badge.setText(conversation.getUnreadMsgCount() + "");
				badge.show();
			}else {
				badge.hide();
			}
			
			// Only conversations with at least one message update the name, avatar, summary, time
			// and state views.
			if (conversation.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				// Outgoing messages use the "realname" and "head" attributes, and incoming ones
				// use "myrealname" and "myhead". The avatar URL is a fixed upload path followed by
				// the attribute value.
				if(lastMessage.direct == EMMessage.Direct.SEND){
					holder.nameView.setText(lastMessage.getStringAttribute("realname"));
					ImageLoaderHelper.displayImage("http://api.babycare.example//UploadFile/Mobbig/"+lastMessage.getStringAttribute("head") , holder.headView);
				}else{
					holder.nameView.setText(lastMessage.getStringAttribute("myrealname"));
					ImageLoaderHelper.displayImage("http://api.babycare.example//UploadFile/Mobbig/"+lastMessage.getStringAttribute("myhead") , holder.headView);
				}
				// BufferType.SPANNABLE keeps the smiley spans that SmileUtils puts into the
				// summary text.
				holder.lastMsgView.setText(SmileUtils.getSmiledText(getContext(), SdCardUtils.getMessageSummary(lastMessage,getContext())),
							TextView.BufferType.SPANNABLE);
				holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				
				// The failure icon is shown only for outgoing messages whose status is FAIL and is
				// hidden in all other cases, so recycled rows do not keep it.
				if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
					holder.stateView.setVisibility(View.VISIBLE);
				} else {
					holder.stateView.setVisibility(View.GONE);
				}
				
			}

		} catch (Exception e) {
			// Logged exceptions leave the row partly filled with whatever was set before the
			// failure.
			Logger.logErrorWithException(ConversationAdapter.class, e);
		}
		return convertView;
	}
	
	private static class ConversationHolder {
		TextView nameView;
		TextView countView;
		TextView lastMsgView;
		TextView timeView;
		ImageView headView;
		ImageView stateView ;
		RelativeLayout itemLayout ;
	}

	
}
