/*
 * Wraps a response whose Data carries one Urlstr string; both Data and the string stay null until
 * set.
 */
package com.welvenix.zuke.datatype;

public class Urlstr extends ResponseData{
	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		String Urlstr;

		public String getUrlstr() {
			return Urlstr;
		}

		public void setUrlstr(String urlstr) {
			Urlstr = urlstr;
		}

	}
}
