/* Stand-in for the Easemob chat SDK (not the real SDK): one chat message with its body and receiver. */
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		TXT
	}

	private MessageBody body;
	String receipt;

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String username) {
		receipt = username;
	}
}
