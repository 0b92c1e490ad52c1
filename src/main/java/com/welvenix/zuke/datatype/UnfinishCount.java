/*
 * Wraps a response carrying the buyer and seller unfinished counts as strings, and the two Has
 * methods turn each count into a yes or no answer.
 */
package com.welvenix.zuke.datatype;

public class UnfinishCount extends ResponseData{
	EntityData Data;

	public EntityData getData() {
		return Data;
	}
	public void setData(EntityData data) {
		Data = data;
	}
	public static class EntityData {
		String Buyer_unfinish;
		String Seller_unfinish;
		public String getBuyer_unfinish() {
			return Buyer_unfinish;
		}
		public void setBuyer_unfinish(String buyer_unfinish) {
			Buyer_unfinish = buyer_unfinish;
		}
		public String getSeller_unfinish() {
			return Seller_unfinish;
		}
		public void setSeller_unfinish(String seller_unfinish) {
			Seller_unfinish = seller_unfinish;
		}
	}
	/**
	 * True only when Data is set and the buyer count is neither null, "" nor "0". No number is
	 * parsed, so "00" or "-1" still give true.
	 */
	public boolean HasBuyerUnfinish(){
		return ( Data != null &&  (Data.Buyer_unfinish != null && ! "".equals(Data.Buyer_unfinish) && ! "0".equals(Data.Buyer_unfinish)  ));
	}
	/**
	 * The same test applied to the seller count.
	 */
	public boolean HasSellerUnfinish(){
		return ( Data != null &&  (Data.Seller_unfinish != null && ! "".equals(Data.Seller_unfinish)  && ! "0".equals(Data.Seller_unfinish)  ));
	}
}
