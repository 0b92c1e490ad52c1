/*
 * Models a system-message response in which Data holds a list of SystemMessage entries. Each entry
 * has an id, title, body, creation time, Pasttime and status, all strings that stay null until
 * set. Only SystemMessage implements Serializable, so a single message can be serialized on its
 * own, while EntityData does not implement it.
 */
package com.welvenix.zuke.datatype;

import java.io.Serializable;
import java.util.List;

public class SystemMessages extends ResponseData {
	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		List<SystemMessage> Message;

		public List<SystemMessage> getMessage() {
			return Message;
		}

		public void setMessage(List<SystemMessage> message) {
			Message = message;
		}

	}

	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape, and adding or
	 * removing fields changes it.
	 */
	public static class SystemMessage implements Serializable {
		String SystemMessid ;
		String Title ;
		String Body ;
		String Createtime ;
		String Pasttime ;
		String Status ;

		public String getSystemMessid() {
			return SystemMessid;
		}

		public void setSystemMessid(String systemMessid) {
			SystemMessid = systemMessid;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getBody() {
			return Body;
		}

		public void setBody(String body) {
			Body = body;
		}

		public String getCreatetime() {
			return Createtime;
		}

		public void setCreatetime(String createtime) {
			Createtime = createtime;
		}

		public String getPasttime() {
			return Pasttime;
		}

		public void setPasttime(String pasttime) {
			Pasttime = pasttime;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

	}
}
