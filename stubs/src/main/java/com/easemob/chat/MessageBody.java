/* Stand-in for the Easemob chat SDK (not the real SDK): the content of a message. */
package com.easemob.chat;

public abstract class MessageBody {
}
