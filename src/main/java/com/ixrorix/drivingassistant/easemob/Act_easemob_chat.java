/*
 * Chat screen: onCreate binds the list to a string buffer and opens the SDK conversation for the
 * user id from the intent. refreshMessages rebuilds the buffer from every message in that
 * conversation. Sending builds a text message, hands it to the chat manager, then rebuilds the
 * list and clears the input. Only message text is shown, and every row uses the same layout.
 */
package com.ixrorix.drivingassistant.easemob;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;

/**
 * 在线客服聊天界面：消息列表 + 输入框 + 发送按钮。消息经聊天 SDK 发给 extra "userId" 的用户，列表显示与其的会话。
 */
public class Act_easemob_chat extends Act_Base {

	/**
	 * Backing list of the adapter. It is cleared and refilled in place so the adapter keeps
	 * pointing at the same list.
	 */
	private final ArrayList<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView messageList;
	private EditText inputText;
	private String toChatUsername;
	private EMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_easemob_chat);
		setTitleText("在线客服");

		messageList = (ListView) findViewById(R.id.list);
		inputText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, R.layout.row_sent_message, R.id.tv_chatcontent, messages);
		messageList.setAdapter(adapter);
		toChatUsername = getIntent().getStringExtra("userId");
		// The conversation is looked up once, and every later refresh reads from this same object.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		refreshMessages();
	}

	/**
	 * 列出会话中的全部消息
	 */
	private void refreshMessages() {
		// The whole list is rebuilt each time, and the selection then moves to the last entry so
		// the newest message is in view.
		messages.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			messages.add(((TextMessageBody) message.getBody()).getMessage());
		}
		adapter.notifyDataSetChanged();
		messageList.setSelection(messages.size() - 1);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. Then the left title button closes the screen and
		// the send button sends.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.part_top_text_left:
				finish();
				break;
			case R.id.btn_send:
				sendText();
				break;
			default:
				break;
		}
	}

	/**
	 * 发送输入框中的文字；空白内容不发送
	 */
	private void sendText() {
		String text = inputText.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		// The message is addressed to the chat user with setReceipt. Passing a null callback means
		// send results are not reported here, and the list is rebuilt right away from what the
		// conversation holds at that moment.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, null);
		refreshMessages();
		// The input is cleared only after a non-empty message has been handed off.
		inputText.setText("");
	}
}
