/*
 * Lists the user's chat conversations with the newest last message first, and opens a chat screen
 * for a tapped entry. loadConversations reads all conversations from the chat manager, drops those
 * without messages and sorts them. hideOtherText wraps that result in a new adapter, and it runs
 * on every resume and every pull-down refresh. A long press asks for confirmation and then deletes
 * the entry from the chat manager, through ConversationDeleter and from the adapter.
 */
package com.share.ibaby.ui.inquiry.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvScrollView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.share.ibaby.R;
import com.share.ibaby.db.ConversationDeleter;
import com.share.ibaby.adapter.ConversationAdapter;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ChatHistoryFragment extends BaseFragment {

	@InjectView(R.id.lv_list)
	ListView mLvList;
	@InjectView(R.id.sl_msg)
	DvScrollView mSlMsg;
	@InjectView(R.id.lyt_empty)
	LinearLayout mLytEmpty;
	private ConversationAdapter adapter;
	/**
	 * Set by the first load in initData. Later reloads build their own lists and do not update
	 * this field.
	 */
	private List<EMConversation> conversations;

	/**
	 * Rebuilds the adapter from a fresh load each time the fragment comes back to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		hideOtherText();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitleIfNotEmpty(getResources().getString(R.string.message)) ;
		conversations=loadConversations();
		adapter = new ConversationAdapter(getActivity(), 1, conversations);
		mLvList.setAdapter(adapter);
		setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// The empty layout's visibility is set here only, from the first load; later reloads leave
		// it as it is.
		if(conversations!=null&&conversations.size()>0){
			mLytEmpty.setVisibility(View.GONE);
		}else{
			mLytEmpty.setVisibility(View.VISIBLE);
		}
		if (!MediaFileUtils.isNotEmpty(conversations)) {
		}
		setListeners();
	}


	private void setListeners() {
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception while building the intent is logged, and no screen opens.
				try {
					EMConversation conversation = adapter.getItem(position);
					String username = conversation.getUserName();
					EMMessage lastMessage=conversation.getLastMessage();
					// A conversation whose user name matches the application's registered user Id
					// gets a toast instead of a chat screen.
					if (username.equals(MyApplication.getInstance().getUserReg().Id))
						Toast.makeText(getActivity(), "不能和自己聊天", 1).show();
					else {
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("userId", username);
						// When the last message was sent from this side, nick and head come from
						// its "nick" and "head" attributes; otherwise they come from "mynick" and
						// "myhead".
						if (lastMessage.direct == EMMessage.Direct.SEND) {
							intent.putExtra("nick",
									lastMessage.getStringAttribute("nick"));
							intent.putExtra("head",
									lastMessage.getStringAttribute("head"));

						} else {
							intent.putExtra("nick",
									lastMessage.getStringAttribute("mynick"));
							intent.putExtra("head",
									lastMessage.getStringAttribute("myhead"));
						}
						getActivity().startActivity(intent);
					}
				} catch (Exception e) {
					Logger.logErrorWithException(ChatHistoryFragment.class, e);
				}
			}
		});
		registerForContextMenu(mLvList);
		mLvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				hideSoftInput();
				// Returning false leaves scrolling and clicks to the list after the keyboard is
				// hidden.
				return false;
			}
		});
		mLvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DialogUtils.showConfirmDialog(getActivity(), "删除聊天", "确定删除该聊天？",
						"确定", new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								deleteConversation3(position);
							}
						}, "取消", new View.OnClickListener() {

							@Override
							public void onClick(View view) {
							}
						}).show();
				// Returning true consumes the long press, so the registered context menu does not
				// open as well.
				return true;
			}
		});
		mSlMsg.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					final DvPullToRefreshBase<ScrollView> refreshView) {//下拉刷新
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(DateUtils2.getRefreshTime(getActivity()));
					// onRefreshComplete runs right after this is posted, so the spinner can stop
					// before the posted reload has run.
					getActivity().runOnUiThread(new Runnable() {
							public void run() {
								if (MediaFileUtils.isNotEmpty(conversations)) {
									hideOtherText();
								} else {
									conversations=new ArrayList<EMConversation>();
									hideOtherText();
								}
								refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										DateUtils2
												.getRefreshTime(getActivity()));
							}
						});
				mSlMsg.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {
				mSlMsg.onRefreshComplete();
			}
		});
	}

	/**
	 * The position must still fit the current adapter when the dialog is confirmed. The
	 * conversation is removed from the chat manager, using its group flag, then from
	 * ConversationDeleter by user name, then from the adapter's list.
	 */
	private void deleteConversation3(int position) {
		EMConversation tobeDeleteCons = adapter.getItem(position);
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
		ConversationDeleter deleter=new ConversationDeleter(getActivity());
		deleter.delete(tobeDeleteCons.getUserName());
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_chat_list;
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// 过滤掉messages seize为0的conversation
		List<EMConversation> list = new ArrayList<EMConversation>();
		// Every listed conversation has at least one message, and the comparator and the click
		// handler both read its last message.
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getAllMessages().size() != 0)
				list.add(conversation);
		}
		// 排序
		sortConversationByLastChatTime(list);
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {
				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				// Sorts by last message time, descending: for times 100 and 200, con2 at 200
				// returns 1, so 200 sorts first. Equal times keep their order.
				if (con1LastMessage.getMsgTime() == con2LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}
	/**
	 * Replaces the adapter instead of updating the old one, so the list always shows a fresh load.
	 */
	public void hideOtherText() {
		adapter = new ConversationAdapter(getActivity(), 1,
				loadConversations());
		mLvList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
}
