package com.welvenix.zuke.datamanager;

/**
 * App-wide constants: activity request codes and fixed option lists.
 */
public class Constants {

	// 订单详情页的请求码 (startActivityForResult / onActivityResult)
	public static final int ORDER_DETAIL = 1001;

	// 发票内容选项
	public static final String[] Head_Type = { "明细", "办公用品", "电脑配件", "耗材" };
}
