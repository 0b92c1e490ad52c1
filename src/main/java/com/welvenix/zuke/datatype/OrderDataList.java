/*
 * Wraps a response whose Data holds a list of OrderData records; Data and the list are both null
 * until set.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class OrderDataList extends ResponseData{
	EntityData Data;
	public EntityData getData() {
		return Data;
	}
	public void setData(EntityData data) {
		Data = data;
	}
	public static class EntityData {
		List<OrderData> Order;

		public List<OrderData> getOrder() {
			return Order;
		}

		public void setOrder(List<OrderData> order) {
			Order = order;
		}
	}
}
