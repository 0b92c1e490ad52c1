/*
 * Stores one unread-message count as text under a type such as SYS_MSG or CHAT_MSG. Separately,
 * two static counters are shared by the whole process, one for system messages and one for chat
 * messages. An instance reads its own count by parsing it, while the static check compares both
 * shared counters to the literal "0".
 */
package com.welvenix.zuke.datatype.EventType;

public class EventMsgCount {
	String type;
	String count;

	public final static String SYS_MSG = "SYS_MSG";
	public final static String CHAT_MSG = "CHAT_MSG";

	public static String sys_msg_count = "0";
	public static String chat_msg_count = "0";

	public EventMsgCount(String type, String count){
		this.type = type;
		this.count = count;
	}

	public boolean HasUnreadMessage(){
		boolean bResult = false;
		// A null or empty count means there are no unread messages. Any other text is parsed, so a
		// value such as "abc" makes parseInt throw NumberFormatException.
		if (count ==null || count.equals("")){

		}else{
			int i = Integer.parseInt(count);
			if (i > 0){
				bResult = true;
			}
		}

		return bResult;
	}

	public String getCount(){
		return this.count;
	}

	public void setCount(String count){
		this.count = count;
	}

	public String getType(){
		return this.type;
	}

	public void setType(String type){
		this.type = type;
	}


	public static String getSys_msg_count() {
		return sys_msg_count;
	}

	public static void setSys_msg_count(String sys_msg_count) {
		EventMsgCount.sys_msg_count = sys_msg_count;
	}

	public static String getChat_msg_count() {
		return chat_msg_count;
	}

	public static void setChat_msg_count(String chat_msg_count) {
		EventMsgCount.chat_msg_count = chat_msg_count;
	}

	public static boolean HasMessage(){
		// Returns false only when both counters are exactly "0". Values such as "00" or null count
		// as having messages.
		return !("0".equals(EventMsgCount.sys_msg_count) && "0".equals(EventMsgCount.chat_msg_count));

	}
}
