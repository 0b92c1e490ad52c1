/*
 * Models a task-list response in which Data holds Taskinfo, a list of Task entries. Each Task has
 * Taskid, Tskdeclare, Tasklimit and Integral as strings. All fields are null until set, and the
 * classes add nothing beyond accessors.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class TaskList extends ResponseData{

	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		/**
		 * Task is declared beside EntityData, directly inside TaskList, so outside code names it
		 * TaskList.Task.
		 */
		List<Task> Taskinfo;

		public List<Task> getTaskinfo() {
			return Taskinfo;
		}

		public void setTaskinfo(List<Task> taskinfo) {
			Taskinfo = taskinfo;
		}

	}	
	public static class Task {
		String Taskid;
		String Tskdeclare;
		String Tasklimit;
		String Integral;
		public String getTaskid() {
			return Taskid;
		}
		public void setTaskid(String taskid) {
			Taskid = taskid;
		}
		public String getTskdeclare() {
			return Tskdeclare;
		}
		public void setTskdeclare(String tskdeclare) {
			Tskdeclare = tskdeclare;
		}
		public String getTasklimit() {
			return Tasklimit;
		}
		public void setTasklimit(String tasklimit) {
			Tasklimit = tasklimit;
		}
		public String getIntegral() {
			return Integral;
		}
		public void setIntegral(String integral) {
			Integral = integral;
		}
	}
}
