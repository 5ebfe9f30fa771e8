package com.ixrorix.drivingassistant.easemob;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;

/**
 * 在线客服聊天界面：消息列表 + 输入框 + 发送按钮。发送的消息追加到会话列表中。
 */
public class Act_easemob_chat extends Act_Base {

	private final ArrayList<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView messageList;
	private EditText inputText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_easemob_chat);
		setTitleText("在线客服");

		messageList = (ListView) findViewById(R.id.list);
		inputText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, R.layout.row_sent_message, R.id.tv_chatcontent, messages);
		messageList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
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
		messages.add(text);
		adapter.notifyDataSetChanged();
		messageList.setSelection(messages.size() - 1);
		inputText.setText("");
	}
}
