/*
 * Feeds a chat list view from one user's conversation held by the chat manager, drawing each
 * message as a sent or received row. getView picks the row layout by direction, fills a holder of
 * looked-up views, sends read acks, and calls bindMessageContent. That method parses the text body
 * into an app Message and dispatches on its type code to a bind method for text, image, voice,
 * location or topic. For sent messages each bind method sets the progress bar and failure icon
 * from the message status. Any other status starts a send, or for images an upload then a send,
 * whose callbacks refresh the list through updateSendState.
 */
package com.share.ibaby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.app.resources.Widgets.DvActionSheet;
import com.app.resources.Widgets.DvActionSheet.SheetItemClickListener;
import com.app.resources.Widgets.DvActionSheet.SheetItemColor;
import com.dv.volley.upload.UploadProgressListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.Message;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ChatEvent;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.upload.MultipartParams;
import com.share.ibaby.tools.FileUtils;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SmileUtils;
import com.share.ibaby.ui.ShowBigImage;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息adapter
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Conversation key; the constructor uses it once to look up the conversation.
	 */
	private String username;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The same object as context, cast in the constructor, so the adapter can only be built with
	 * an Activity context or the cast throws.
	 */
	private Activity activity;

	private Map<String, Timer> timers = new Hashtable<String, Timer>();

	/**
	 * Backing store for the list: positions passed to getCount, getMessage and getView index
	 * straight into this conversation.
	 */
	private EMConversation conversation;
	
	/**
	 * Scratch result of the latest parse in bindMessageContent, overwritten for every text row
	 * bound, so it only holds the message of the row being bound at that moment.
	 */
	private Message currentMessage = null;

	/**
	 * Takes the conversation once, so later changes to it show up on the next getCount or
	 * notifyDataSetChanged without re-creating the adapter.
	 */
	public MessageAdapter(Context context, String username, int chatType) {
		this.username = username;
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (Activity) context;
		this.conversation = EMChatManager.getInstance().getConversation(username);
	}

	public Object getItem(int position) {
		return getMessage(position);
	}

	public int getCount() {
		return conversation.getMsgCount();
	}

	/**
	 * Redraws every visible row from the conversation; callers use it after messages are added or
	 * their status changes.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public EMMessage getMessage(int position){
		return conversation.getMessage(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取item类型：0为接收的文本，1为发送的文本，13为接收的语音通话，12为发送的语音通话，-1为其他
	 */
	public int getItemViewType(int position) {
		// Maps a message to a view type for recycling: a received plain text gives 0, a sent plain
		// text 1, a received text flagged is_voice_call 13, a sent one 12, and any non-text
		// message -1. Because inflateRow chooses the layout by direction alone, keeping the text
		// types apart by direction stops a sent layout being reused for a received message.
		EMMessage message = getMessage(position);
		
		int itemType = 0;
		
		if(message.getType()==Type.TXT){
			if (!message.getBooleanAttribute(
					"is_voice_call", false)){
				itemType = message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
			}else{
				itemType = message.direct == EMMessage.Direct.RECEIVE ? 13 :12;
			}
		}else{
			itemType = -1;
		}
		
		return itemType;
	}

	/**
	 * The type range reported to the list, covering the values 0 to 13 that getItemViewType
	 * returns for text messages.
	 */
	public int getViewTypeCount() {
		return 14;
	}

	/**
	 * Chooses the received or sent row layout purely from the message direction; no parent is
	 * passed, so the row is not attached here.
	 */
	private View inflateRow(EMMessage message) {
		return message.direct == EMMessage.Direct.RECEIVE ? 
				inflater.inflate(R.layout.row_received_message, null)
				: inflater.inflate(R.layout.row_sent_message, null);
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		final EMMessage message = getMessage(position);
		ChatType chatType = message.getChatType();
		// A new row is inflated only when the list has no recycled view; otherwise the holder
		// stored in the tag is reused, so every bind below must reset any view state it relies on.
		if (convertView == null) {
			
			holder = new MessageViewHolder();
			convertView = inflateRow(message);
			// Any exception during the lookups is logged and the holder is still stored, so fields
			// after the failing lookup stay null.
			try {
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.im_chatcontent);
				holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
				holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.newMessageBadge = (ImageView) convertView.findViewById(R.id.new_msg);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
			} catch (Exception e) {
				Logger.logErrorWithException(MessageAdapter.class, e);
			}
			convertView.setTag(holder);
			
		}else{
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		// 群聊时，显示接收的消息的发送人的昵称
		if (chatType == ChatType.GroupChat
				&& message.direct == EMMessage.Direct.RECEIVE) {
			// In group chats the sender's nickname comes from the "mynick" attribute; if it is
			// missing the exception is logged and the label keeps whatever text the recycled row
			// had.
			try {
				holder.userIdText.setText(message.getStringAttribute("mynick"));
			} catch (EaseMobException e) {
				Logger.logErrorWithException(MessageAdapter.class, e);
			}
		}
		
		// One-to-one sent messages: the delivered label is looked up on every bind, not cached,
		// and is hidden once the message is read-acked, shown while only delivered, hidden
		// otherwise.
		if (message.direct == EMMessage.Direct.SEND
				&& chatType != ChatType.GroupChat) {
			holder.deliveredText = (TextView)convertView.findViewById(R.id.tv_delivered);
			if (message.isAcked) {
				if (holder.deliveredText != null) {
					holder.deliveredText.setVisibility(View.INVISIBLE);
				}
			} else {
				if (holder.deliveredText != null) {
					if (message.isDelivered) {
						holder.deliveredText.setVisibility(View.VISIBLE);
					} else {
						holder.deliveredText.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if((message.getType() == EMMessage.Type.TXT||message.getType()==EMMessage.Type.LOCATION) && !message.isAcked){
			// Received text or location messages in a one-to-one chat are acked as read the first
			// time their row is drawn; setting isAcked stops later binds from acking again, and
			// voice-call notices are skipped.
			if(chatType!=ChatType.GroupChat){
				if(!message.getBooleanAttribute("is_voice_call", false)){
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		

		// textview中加载内容
		
		switch (message.getType()) {
		// Only text-type messages get content bound, and those flagged is_voice_call are skipped;
		// binding errors are logged so one malformed message does not abort getView.
		case TXT:
				// 这里是文字聊天内容
				if(!message.getBooleanAttribute("is_voice_call", false)){
					try {
						bindMessageContent(message,holder,position);
						
					} catch (Exception e) {
						Logger.logErrorWithException(MessageAdapter.class, e);
					}
				}
			break;

		default:
			break;
		}
		// Sent rows: tapping the status icon asks for confirmation and then posts a ChatEvent
		// carrying this position on the event bus, leaving the actual resend to whoever handles
		// that event. Received rows: tapping the avatar opens DoctorInfoActivity with the sender
		// id as "id".
		if (message.direct == EMMessage.Direct.SEND) {
			convertView.findViewById(R.id.msg_status).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.showConfirmDialog(activity, "提示", activity.getString(R.string.confirm_resend),"确定", new View.OnClickListener() {
								
								// 重新发送消息.
								@Override
								public void onClick(View v) {
									BusProvider.getInstance().post(new ChatEvent(position));
								}
							}, "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
						}
					});
		}else{
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, DoctorInfoActivity.class).putExtra("id", message.getFrom()));
				}
			});
		}

		// The first row always shows its time; later rows show it only when
		// DateUtils.isCloseEnough says the previous message's time is not close, so a run of quick
		// messages shares one timestamp.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			if (DateUtils.isCloseEnough(message.getMsgTime(), conversation.getMessage(position-1).getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		
		// The avatar image name comes from the "myhead" attribute appended to a fixed base path; a
		// missing attribute throws, is caught, and leaves the avatar unchanged.
		try {
			ImageLoaderHelper.displayImage("http://api.momcare.example//UploadFile/Mobbig/" + message.getStringAttribute("myhead"), holder.avatar);
			Logger.logInfoMessage("http://api.momcare.example//UploadFile/Mobbig/" + message.getStringAttribute("myhead"));
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		
		
		return convertView;
	}
	
	
	/**
	 * 显示内容
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindMessageContent(final EMMessage message,MessageViewHolder holder,int position) throws Exception {

		// Assumes the body is a TextMessageBody; any other body type makes the cast throw, and
		// getView catches and logs it.
		TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
		
		// 无消息体且chatType为11时按图片处理
		if (textMessageBody==null && ((message.getIntAttribute("chatType")!=0) && (message.getIntAttribute("chatType")==11))){
			// A message with no body whose int attribute chatType is 11 is drawn as an image, with
			// no remote name and the local path taken from the "message" attribute.
			bindImageMessage(message, holder, position,null , message.getStringAttribute("message"));
			return;
		}
		
		final String messageStr = textMessageBody.getMessage();
		
		// Message.getMessage parses the raw text into type, text and extras; when it yields null,
		// the raw text is wrapped as type 10 so it is drawn as plain text.
		currentMessage = Message.getMessage(messageStr);

		if(currentMessage == null){
			currentMessage = new Message();
			currentMessage.setType(10);
			currentMessage.setMessage(textMessageBody.getMessage());
		}
		
		// Hides the unheard badge left over from a recycled voice row; bindVoiceMessage shows it
		// again when needed.
		if(holder.newMessageBadge.getVisibility()!=View.GONE){
			holder.newMessageBadge.setVisibility(View.GONE);
		}

		// Type codes: 10 plain text, 11 image, 12 location, 13 voice, 14 topic; any other code
		// falls back to plain text.
		switch (currentMessage.getType()) {
		case 10:
			//普通文本
			bindTextContent(message,holder,position,currentMessage.getMessage());
			break;
		case 11:
			//图片类型
			bindImageMessage(message,holder,position,currentMessage.getMessage(),currentMessage.getExt());
			break;
		case 13:
			//语音类型
			bindVoiceMessage(message,holder,position,currentMessage);
			break;
		case 12:
			//地理位置
			bindLocationMessage(message,holder,position,currentMessage);
			break;
		case 14:
			//话题
			bindTopicMessage(message,holder,position,currentMessage);
			break;

		default:
			bindTextContent(message,holder,position,currentMessage.getMessage());
			break;
		}
	}
	
	/**
	 * 绑定图片消息
	 * @param message
	 * @param holder
	 * @param position
	 * @param remoteImageUrl
	 * @param localImagePath
	 */
	private void bindImageMessage(final EMMessage message,final MessageViewHolder holder,final int position,final String remoteImageUrl,final String localImagePath) throws FileNotFoundException{
		// Like every bind method, this sets all five content views explicitly, because a recycled
		// row may last have shown a different message type.
		if(holder.contentImage.getVisibility()!=View.VISIBLE){
			holder.contentImage.setVisibility(View.VISIBLE);
		}
		
		if(holder.contentText.getVisibility()!=View.GONE){
			holder.contentText.setVisibility(View.GONE);
		}
		
		if(holder.locationText.getVisibility()!=View.GONE){
			holder.locationText.setVisibility(View.GONE);
		}
		
		if(holder.voiceIcon.getVisibility()!=View.GONE){
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if(holder.timeText.getVisibility()!=View.GONE){
			holder.timeText.setVisibility(View.GONE);
		}
		
		
		// Sent images load from the local path kept in the message extras; received images load by
		// the server file name appended to the base path.
		if(message.direct == Direct.SEND){
			ImageLoaderHelper.displayLocalFile(localImagePath, holder.contentImage);
		}else{
			ImageLoaderHelper.displayPlainImage("http://api.momcare.example//UploadFile/Mobbig/"+remoteImageUrl,holder.contentImage);
		}
		
		// The full-size viewer gets the local file when a sent image still exists on disk, flagged
		// with "message" set to "location"; otherwise it gets the remote name.
		holder.contentImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowBigImage.class);
				if(message.direct == Direct.SEND){
					
					// 查看大图片

					
					if(FileUtils.exists(localImagePath)){
						intent.putExtra("jump_image", localImagePath);
						intent.putExtra("message","location");
					}else{
						intent.putExtra("jump_image", remoteImageUrl);
					}
				}else{
					intent.putExtra("jump_image", remoteImageUrl);
				}
								
				activity.startActivity(intent);
			}
		});
		
		// Status mapping for sent images: SUCCESS hides both indicators, FAIL shows the failure
		// icon, INPROGRESS shows the progress bar.
		if(message.direct==Direct.SEND){
			switch (message.status) {
			case SUCCESS: 
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: 
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			// Any other status means the image has not been uploaded yet: the picture is scaled,
			// saved and uploaded, and only the upload result is sent as a chat message.
			default:
					if(message.direct==Direct.SEND){
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.statusIcon.setVisibility(View.GONE);
						
						//上传图片先.
						File f = new File(PhotoUtils.saveBitmap(PhotoUtils.loadScaledBitmap(localImagePath)));
						// If the scaled file does not exist the upload still goes ahead, with no
						// "imgfile" part.
						MultipartParams uploadParams = new MultipartParams();
						if(FileUtils.exists(f)){
							uploadParams.addFile("imgfile",f);
						}
						// Marking INPROGRESS before the request starts means rebinding this row
						// while the upload runs falls into the INPROGRESS case instead of starting
						// a second upload.
						message.status = Status.INPROGRESS;
						HttpClient.getInstance().upload("http://api.momcare.example//api/uploadfileapi/UploadFile2", uploadParams, new HttpCallback2<JSONObject>() {

							@Override
							public void onSuccess(JSONObject data, int totalRow) {
								super.onSuccess(data, totalRow);
								try {
									// Builds a type 11 app message whose text is the
									// server-returned "Msg" name and whose extra is the local
									// path, so receivers load the remote copy and this device
									// keeps showing the local file.
									Message messageImage = new Message();
									messageImage.setType(11);
									
									messageImage.setMessage(data.getString("Msg"));
									messageImage.setExt(localImagePath);
										
									TextMessageBody txtBoddy = new TextMessageBody(Message.getJsonStr(messageImage));
									// 设置消息body
									
									message.addBody(txtBoddy);
									
									// Both send outcomes go through updateSendState, which reads
									// the status the chat manager set on the message.
									EMChatManager.getInstance().sendMessage(message, new EMCallBack(){
										@Override
										public void onSuccess() {
											updateSendState(message,holder);
										}
										@Override
										public void onError(int code, String error) {
											updateSendState(message,holder);
										}
										@Override
										public void onProgress(int progress, String status) {
										}
									});
								} catch (JSONException e) {
									Logger.logErrorWithException(MessageAdapter.class, e);
								}
								
							}
							
							// An upload failure or server message marks the chat message FAIL and
							// redraws, which shows the failure icon so the user can retry.
							@Override
							public void onFail(Exception e, int statusCode) {
								message.status = Status.FAIL;
								notifyDataSetChanged();
							}
							
							@Override
							public void onMsg(String msg, int statusCode) {
								ToastUtils.showToast(msg);
								message.status = Status.FAIL;
								notifyDataSetChanged();
							}
						}, 0x00010034,new UploadProgressListener(){

							@Override
							public void onProgress(long progressCurrent,long progressTotal) {
							}

							});
						
					}
					break;
			}
		}
	}

	
	/**
	 * 普通文本处理
	 * @param holder
	 * @param messageStr
	 * @param position
	 */
	private void bindTextContent(final EMMessage message,final MessageViewHolder holder,int position,String messageStr){

		// SmileUtils turns emoticon codes in the text into image spans before the text is shown.
		Spannable span = SmileUtils.getSmiledText(context, messageStr);
			

		if(holder.contentImage.getVisibility()!=View.GONE){
			holder.contentImage.setVisibility(View.GONE);
		}
			
		if(holder.contentText.getVisibility()!=View.VISIBLE){
			holder.contentText.setVisibility(View.VISIBLE);
		}
			
		if(holder.locationText.getVisibility()!=View.GONE){
			holder.locationText.setVisibility(View.GONE);
		}
		
		if(holder.voiceIcon.getVisibility()!=View.GONE){
			holder.voiceIcon.setVisibility(View.GONE);
		}
		if(holder.timeText.getVisibility()!=View.GONE){
			holder.timeText.setVisibility(View.GONE);
		}

		
		// Size and text are set on every bind because the view may come from a recycled row.
		holder.contentText.setTextSize(15);
		holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
		// Long press opens an action sheet: copy puts the view's current text on the clipboard,
		// while share only shows a toast.
		holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new DvActionSheet(context).builder().setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem("复制到粘贴板", SheetItemColor.Blue, new SheetItemClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onItemClick(int which) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(holder.contentText.getText());
					}
				})
				.addSheetItem("分享", SheetItemColor.Blue, new SheetItemClickListener() {
					@Override
					public void onItemClick(int which) {
						ToastUtils.showToast("分享");
					}
				})
				.show();
				return true;
			}
		});
					
			// For sent text, a status other than SUCCESS, FAIL or INPROGRESS triggers
			// resendMessage, which is also how a new message is first sent.
			if(message.direct==Direct.SEND){
				switch (message.status) {
				case SUCCESS: 
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL: holder.statusIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					break;
				case INPROGRESS: 
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					resendMessage(message,holder);
				}
			}
	}
	
	/**
	 * 绑定话题类型消息
	 * @param emMessage
	 * @param holder
	 * @param position
	 * @param message
	 */
	private void bindTopicMessage(final EMMessage emMessage,final MessageViewHolder holder,final int position,Message message){
		
		// A topic shows only its text, so the image, location, voice and duration views are
		// hidden.
		if(holder.contentImage.getVisibility()!=View.GONE){
			holder.contentImage.setVisibility(View.GONE);
		}
			
		if(holder.contentText.getVisibility()!=View.VISIBLE){
			holder.contentText.setVisibility(View.VISIBLE);
		}
			
		if(holder.locationText.getVisibility()!=View.GONE){
			holder.locationText.setVisibility(View.GONE);
		}
		
		if(holder.voiceIcon.getVisibility()!=View.GONE){
			holder.voiceIcon.setVisibility(View.GONE);
		}
		
		if(holder.timeText.getVisibility()!=View.GONE){
			holder.timeText.setVisibility(View.GONE);
		}
		
		// Wraps the topic title in fixed wording, for example a title of "sleep" reads as the
		// prefix, "sleep" and the "[点击参与]" suffix.
		holder.contentText.setText("我发现一个好的话题："+message.getMessage()+" [点击参与]");
		// An empty click listener is still installed so a recycled row does not keep a listener
		// from an earlier message.
		holder.contentText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// Same status handling as plain text: an unsent topic message is sent through
		// resendMessage.
		if(emMessage.direct==Direct.SEND){
			switch (emMessage.status) {
			case SUCCESS: 
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL: holder.statusIcon.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				break;
			case INPROGRESS: 
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				resendMessage(emMessage,holder);
			}
		}
	}
	
	/**
	 * 处理地址消息
	 * @param holder
	 */
	@SuppressWarnings("deprecation")
	private void bindLocationMessage(final EMMessage message,MessageViewHolder holder,int position,final Message locationMessage){
		
		// Location rows show only the address text view.
		if(holder.contentImage.getVisibility()!=View.GONE){
			holder.contentImage.setVisibility(View.GONE);
		}
			
		if(holder.contentText.getVisibility()!=View.GONE){
			holder.contentText.setVisibility(View.GONE);
		}
			
		if(holder.locationText.getVisibility()!=View.VISIBLE){
			holder.locationText.setVisibility(View.VISIBLE);
		}
		
		if(holder.voiceIcon.getVisibility()!=View.GONE){
			holder.voiceIcon.setVisibility(View.GONE);
		}
		
		if(holder.timeText.getVisibility()!=View.GONE){
			holder.timeText.setVisibility(View.GONE);
		}
	
		// Tapping the address opens the map screen with the stored location and type extra 41.
		holder.locationText.setText(locationMessage.getMessage());
		holder.locationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BaiduMapActivity.class);
				intent.putExtra("location", locationMessage.getLocation());
				intent.putExtra("type", 41);
				activity.startActivity(intent);
			}
		});
		
			
		// Sent location status; unlike the other bind methods, INPROGRESS here shows the progress
		// bar without hiding the failure icon.
		if (message.direct != Direct.RECEIVE) {
				switch (message.status) {
				case SUCCESS: 
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS: 
					holder.progressBar.setVisibility(View.VISIBLE);
					break;
				default:
					resendMessage(message,holder);
				}
			}
		
	}
	
	/**
	 * 消息重发
	 * 
	 * @param message
	 * @param holder
	 */
	public void resendMessage(final EMMessage message,final MessageViewHolder holder) {
		// Shows progress right away, before the chat manager reports back, so the row reflects the
		// send even though the callback arrives later.
		holder.statusIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		
		// Success and error both go to updateSendState; the message status set by the chat manager
		// decides what the next redraw shows.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				updateSendState(message, holder);
			}
			
			@Override
			public void onError(int code, String error) {
				updateSendState(message, holder);
			}
			
			@Override
			public void onProgress(int progress, String status) {}
		});
	}

	/**
	 * Send callbacks may run off the main thread, so the toast and the list refresh are posted to
	 * the UI thread; the refresh rebinds the row from the message status.
	 */
	private void updateSendState(final EMMessage emMessage, final MessageViewHolder holder){
		// 在主线程刷新发送状态
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				if(emMessage.getType() == Type.VIDEO){
					holder.contentText.setVisibility(View.GONE);
				}
				
				// A failed send shows a long toast built from two string resources.
				if(emMessage.status == Status.FAIL){
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast) , Toast.LENGTH_LONG).show();
				}
				
				MessageAdapter.this.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 绑定语音类型
	 * @param message
	 * @param holder
	 * @param position
	 * @param voiceMessage
	 */
	private void bindVoiceMessage(final EMMessage message,final MessageViewHolder holder,final int position,Message voiceMessage){
		
		// Voice rows show only the play icon and the duration text.
		if(holder.contentImage.getVisibility()!=View.GONE){
			holder.contentImage.setVisibility(View.GONE);
		}
		if(holder.contentText.getVisibility()!=View.GONE){
			holder.contentText.setVisibility(View.GONE);
		}
		if(holder.locationText.getVisibility()!=View.GONE){
			holder.locationText.setVisibility(View.GONE);
		}
		if(holder.voiceIcon.getVisibility()!= View.VISIBLE){
			holder.voiceIcon.setVisibility(View.VISIBLE);
		}
		if(holder.timeText.getVisibility()!=View.VISIBLE){
			holder.timeText.setVisibility(View.VISIBLE);
		}
		
			// Sent voice: the duration is read from the local file in the extras and shown in
			// seconds with a trailing double quote.
			if(message.direct == Direct.SEND){
				holder.timeText.setText(MediaFileUtils.getDurationSeconds(new File(voiceMessage.getExt()))+"\"");
				 holder.voiceIcon.setOnClickListener(new VoiceMessageClickListener(message, holder.voiceIcon, holder.newMessageBadge, MessageAdapter.this, activity));
			 }else{
					// 设置点击事件
					holder.voiceIcon.setOnClickListener(new VoiceMessageClickListener(message, holder.voiceIcon, holder.newMessageBadge, MessageAdapter.this,activity));
										
					// Received voice: the cache file name is the part of the message text after
					// its last "/", for example "a/b/v1.amr" gives v1.amr in
					// AppConfig.voiceCacheDir; if that file is not cached the duration is left
					// blank.
					String msgFilePageName = voiceMessage.getMessage().substring(voiceMessage.getMessage().lastIndexOf("/")+1);
					
					String voiceCachePath = AppConfig.voiceCacheDir+"/"+msgFilePageName;
					
					if(FileUtils.exists(voiceCachePath)){
						holder.timeText.setText(MediaFileUtils.getDurationSeconds(new File(voiceCachePath))+"\"");
					}else{
						holder.timeText.setText("");
					}
		}
			
			
		// The unheard badge stays visible on received voice until the message is marked listened.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息的标志
				holder.newMessageBadge.setVisibility(View.INVISIBLE);
			} else {
				holder.newMessageBadge.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			// While a received voice file is still downloading, a download callback is attached to
			// its file body; success hides progress and redraws, error only hides progress. The
			// body must be a FileMessageBody or the cast throws.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
		        ((FileMessageBody)message.getBody()).setDownloadCallback(new EMCallBack(){

		      		@Override
		      		public void onSuccess() {
		      			activity.runOnUiThread(new Runnable(){
		      				public void run(){
		      					holder.progressBar.setVisibility(View.INVISIBLE);
		      					MessageAdapter.this.notifyDataSetChanged();
		      				}
		      			});
		      		}

		      		
		      		@Override
		      		public void onProgress(int progress, String status) {
		      		}

		      		@Override
		      		public void onError(int code, String message) {
		      			activity.runOnUiThread(new Runnable(){
		      				public void run(){
		      					holder.progressBar.setVisibility(View.INVISIBLE);
		      				}
		      			});
		      		}
		        	
		        });
				
			}
		} else {
			// Sent voice: an unsent status is sent through resendMessage.
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				// 发送消息
				resendMessage(message,holder);
			}
		}
	}


	/**
	 * Caches the row's child views so a recycled row skips repeated lookups; deliveredText is
	 * filled in getView on each bind instead of at inflation.
	 */
	public static class MessageViewHolder {
		ImageView avatar;
		TextView userIdText;
		TextView timeText;
		/** 发送中 */
		ProgressBar progressBar;
		/** 失败 */
		ImageView statusIcon;
		/** 已送达 */
		TextView deliveredText;
		/** 文字内容 */
		TextView contentText;
		/** 图像 */
		ImageView contentImage;
		/** 地址 */
		TextView locationText;
		ImageView voiceIcon;
		ImageView newMessageBadge;
			
	}

}
