/*
 * Wraps a response whose Data carries a single order id string; both Data and the id are null
 * until set.
 */
package com.welvenix.zuke.datatype;

public class OrderID extends ResponseData {
	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		String Orderid;

		public String getOrderid() {
			return Orderid;
		}

		public void setOrderid(String orderid) {
			Orderid = orderid;
		}

	}
}
