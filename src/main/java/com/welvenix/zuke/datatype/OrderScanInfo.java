/*
 * Holds an order id together with a user id and trade token for each of the buyer and seller,
 * through plain accessors. Every field starts as an empty string, so getters return "" rather than
 * null until set.
 */
package com.welvenix.zuke.datatype;

public class OrderScanInfo {
	String Orderid = "";
	String Buyer_userid = "";
	String Buyer_trade_token = "";
	String Seller_userid = "";
	String Seller_trade_token = "";
	public String getOrderid() {
		return Orderid;
	}
	public void setOrderid(String orderid) {
		Orderid = orderid;
	}
	public String getBuyer_userid() {
		return Buyer_userid;
	}
	public void setBuyer_userid(String buyer_userid) {
		Buyer_userid = buyer_userid;
	}
	public String getBuyer_trade_token() {
		return Buyer_trade_token;
	}
	public void setBuyer_trade_token(String buyer_trade_token) {
		Buyer_trade_token = buyer_trade_token;
	}
	public String getSeller_userid() {
		return Seller_userid;
	}
	public void setSeller_userid(String seller_userid) {
		Seller_userid = seller_userid;
	}
	public String getSeller_trade_token() {
		return Seller_trade_token;
	}
	public void setSeller_trade_token(String seller_trade_token) {
		Seller_trade_token = seller_trade_token;
	}
}
