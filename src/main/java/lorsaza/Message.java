/*
 * Serializable envelope sent over the object streams between client and server: a MessageType tag
 * plus up to two payload objects whose meaning depends on the tag.
 */
package lorsaza;

import java.io.Serializable;

public class Message implements Serializable {
	private static final long serialVersionUID = -8481292845783825754L;
	public final MessageType type;
    public final Object message;
    public final Object message2;
	
	/**
	 * Single-payload form; message2 is left null.
	 */
	public Message(MessageType type, Object message) {
		this(type,message,null);
	}
	public Message(MessageType type, Object message, Object message2) {
		this.type = type;
		this.message = message;
		this.message2 = message2;	
	}
	@Override
	public String toString() {
		// Only the tag and the first payload are shown; message2 never appears in the text.
		String ret = type.toString();
		//Singlemessage
		if (message != null) ret += " "+ message;
		return ret;
	}
}
