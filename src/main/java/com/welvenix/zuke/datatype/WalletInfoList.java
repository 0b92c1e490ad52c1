/*
 * Wraps a list of wallet records under Data.Wallet, each keeping its fields as strings. A record
 * counts as income unless its Detail_type names spending or withdrawal. Its remaining balance
 * defaults to "0" and is read and written through getRestRMB and setRestRMB.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class WalletInfoList extends ResponseData {
	EntityData Data;
	
	public static class WalletInfo{
		String Userid;
		String Orderid;
		String Detail_type;
		String Price;
		String Desp;
		String Createtime;
        /**
         * Starts at "0", so getRestRMB returns "0" until something assigns it.
         */
        String Remaining_sum = "0";
        /**
         * Any type other than the two outflow labels counts as income, including unknown ones. A
         * null Detail_type throws NullPointerException.
         */
        public boolean IsIncome(){
            boolean bResult = false;
            if (Detail_type.equals("支出") || Detail_type.equals("提现")){
                bResult = true;
            }
            return !bResult;
        }

		public String getUserid() {
			return Userid;
		}

		public void setUserid(String userid) {
			Userid = userid;
		}

		public String getOrderid() {
			return Orderid;
		}

		public void setOrderid(String orderid) {
			Orderid = orderid;
		}

		public String getDetail_type() {
			return Detail_type;
		}

		public void setDetail_type(String detail_type) {
			Detail_type = detail_type;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getDesp() {
			return Desp;
		}

		public void setDesp(String desp) {
			Desp = desp;
		}

		public String getCreatetime() {
			return Createtime;
		}

		public void setCreatetime(String createtime) {
			Createtime = createtime;
		}

        public String getRestRMB(){
            return Remaining_sum;
        }

        public void setRestRMB(String  RestRMB){
            Remaining_sum =  RestRMB;
        }

	}
	
	public static class EntityData{
		List<WalletInfo> Wallet;

		public List<WalletInfo> getWallet() {
			return Wallet;
		}

		public void setWallet(List<WalletInfo> wallet) {
			Wallet = wallet;
		}
	}

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}
	

}
