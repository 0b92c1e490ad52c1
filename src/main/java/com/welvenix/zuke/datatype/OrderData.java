/*
 * Holds one order as strings plus a list of GoodsData, and implements Serializable. Nearly every
 * member is a plain accessor. The derived getters read either the trade type or the first goods
 * entry. getTrade_type_text turns the trade-type code into a display label. The two pay-fee
 * getters pick the first entry's pledge or rent price: getPayFee_ali returns it as given and
 * getPayFee_weico returns it as a whole number of hundredths. Both pay-fee getters need Goods to
 * hold at least one entry before they are called.
 */
package com.welvenix.zuke.datatype;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderData implements Serializable{
	/**
	 * Fields through Seller_addrid start as empty strings (Goods as an empty list), so their
	 * getters return "" rather than null until a setter runs.
	 */
	String Orderid = "";
	String Deposit = "";
	String Rent = "";
	String Name = "";
	String ImageUrl="";
    String Phonenum = "";
    String Pcaddress = "";
    String Fulladdress = "";
    String Shipper_code = "";
    String Logistic_code = "";
    String Shipper_name = "";
    String Createtime = "";
    /**
     * Starts at a fixed initial-status text rather than "", so a freshly built instance reports a
     * non-empty status before any setter runs.
     */
    String Orderstatus = "订单初始状态";
    String Credits = "";
    /**
     * A non-null empty list by default, yet both pay-fee getters still throw
     * IndexOutOfBoundsException on it, because they read element 0 without checking the size.
     */
    List<GoodsData> Goods = new ArrayList<GoodsData>();
    String Carriage = "";
    String Freeship = "";
    String Buyer_addrid = "";
    String Seller_addrid = "";
    /**
     * From here on only Trade_type has a default; the other fields stay null until set, so code
     * comparing them needs a null check.
     */
    String Buyer_shipper_code;
    String Buyer_logistic_code;
    String Buyer_shipper_name;
    /**
     * Defaults to "face", the one value getTrade_type_text labels as face-to-face delivery.
     */
    String Trade_type = "face";
    String Starttime;
    String Endtime;
    String Buyer_name;
    String Seller_name;
    String Seller_useid;
    String Buyer_useid;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getOrderid() {
		return Orderid;
	}
	public void setOrderid(String orderid) {
		Orderid = orderid;
	}
    public String getDeposit() {
        return Deposit;
    }
    public void setDeposit(String deposit) {
        Deposit = deposit;
    }
    public String getRent() {
        return Rent;
    }
    public void setRent(String rent) {
        Rent = rent;
    }
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhonenum() {
		return Phonenum;
	}
	public void setPhonenum(String phonenum) {
		Phonenum = phonenum;
	}
	public String getPcaddress() {
		return Pcaddress;
	}
	public void setPcaddress(String pcaddress) {
		Pcaddress = pcaddress;
	}
	public String getFulladdress() {
		return Fulladdress;
	}
	public void setFulladdress(String fulladdress) {
		Fulladdress = fulladdress;
	}
	public String getShipper_code() {
		return Shipper_code;
	}
	public void setShipper_code(String shipper_code) {
		Shipper_code = shipper_code;
	}
	public String getLogistic_code() {
		return Logistic_code;
	}
	public void setLogistic_code(String logistic_code) {
		Logistic_code = logistic_code;
	}
	public String getShipper_name() {
		return Shipper_name;
	}
	public void setShipper_name(String shipper_name) {
		Shipper_name = shipper_name;
	}
	public String getCreatetime() {
		return Createtime;
	}
	public void setCreatetime(String createtime) {
		Createtime = createtime;
	}
	public String getOrderstatus() {
		return Orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		Orderstatus = orderstatus;
	}
	public String getCredits() {
		return Credits;
	}
	public void setCredits(String credits) {
		Credits = credits;
	}
	public List<GoodsData> getGoods() {
		return Goods;
	}
	public void setGoods(List<GoodsData> goods) {
		Goods = goods;
	}
	public String getCarriage() {
		return Carriage;
	}
	public void setCarriage(String carriage) {
		Carriage = carriage;
	}
	public String getFreeship() {
		return Freeship;
	}
	public void setFreeship(String freeship) {
		Freeship = freeship;
	}
	public String getBuyer_addrid() {
		return Buyer_addrid;
	}
	public void setBuyer_addrid(String buyer_addrid) {
		Buyer_addrid = buyer_addrid;
	}
	public String getSeller_addrid() {
		return Seller_addrid;
	}
	public void setSeller_addrid(String seller_addrid) {
		Seller_addrid = seller_addrid;
	}
	public String getBuyer_shipper_code() {
		return Buyer_shipper_code;
	}
	public void setBuyer_shipper_code(String buyer_shipper_code) {
		Buyer_shipper_code = buyer_shipper_code;
	}
	public String getBuyer_logistic_code() {
		return Buyer_logistic_code;
	}
	public void setBuyer_logistic_code(String buyer_logistic_code) {
		Buyer_logistic_code = buyer_logistic_code;
	}
	public String getBuyer_shipper_name() {
		return Buyer_shipper_name;
	}
	public void setBuyer_shipper_name(String buyer_shipper_name) {
		Buyer_shipper_name = buyer_shipper_name;
	}
	public String getTrade_type() {
		return Trade_type;
	}
	/**
	 * Compares against the exact string "face", which gives the face-to-face label. Anything else,
	 * including "" or "Face", falls through to the logistics label. It calls equals on the field,
	 * so a null stored through setTrade_type throws NullPointerException here.
	 */
	public String getTrade_type_text() {
		String result = "物流交付";
		if(Trade_type.equals("face")){
			result = "见面交付";
		}
		return result;
	}
	public void setTrade_type(String trade_type) {
		Trade_type = trade_type;
	}
	public String getStarttime() {
		return Starttime;
	}
	public void setStarttime(String starttime) {
		Starttime = starttime;
	}
	public String getEndtime() {
		return Endtime;
	}
	public void setEndtime(String endtime) {
		Endtime = endtime;
	}
	public String getBuyer_name() {
		return Buyer_name;
	}
	public void setBuyer_name(String buyer_name) {
		Buyer_name = buyer_name;
	}
	public String getSeller_name() {
		return Seller_name;
	}
	public void setSeller_name(String seller_name) {
		Seller_name = seller_name;
	}
	public String getSeller_useid() {
		return Seller_useid;
	}
	public void setSeller_useid(String seller_useid) {
		Seller_useid = seller_useid;
	}
	public String getBuyer_useid() {
		return Buyer_useid;
	}
	public void setBuyer_useid(String buyer_useid) {
		Buyer_useid = buyer_useid;
	}

    /**
     * Starts from the first goods entry's pledge price and swaps in its rent price when that
     * entry's category id equals "C01005". Later entries are ignored, and the string is returned
     * unchanged. A null category id throws NullPointerException, since equals is called on it.
     */
    public String getPayFee_ali(){
        String payFee = Goods.get(0).getPledge_price();
        if(Goods.get(0).getClassify1id().equals("C01005")){
            payFee = Goods.get(0).getRent_price();
        }
        return payFee;
    }
    /**
     * Picks the amount by the same rule as getPayFee_ali, written out again rather than shared, so
     * a change to the category rule must be made in both methods.
     */
    public String getPayFee_weico(){
        String payFee = Goods.get(0).getPledge_price();
        if(Goods.get(0).getClassify1id().equals("C01005")){
            payFee = Goods.get(0).getRent_price();
        }
        // Exact in decimal, with digits below a cent dropped: "1.05" gives 105, "12.345" gives 1234.
        // A null or non-numeric price throws.
        int fPayfee = new BigDecimal(payFee).movePointRight(2).intValue();
        // Concatenating with "" turns the int into a plain digit string with no decimal point,
        // e.g. "105".
        return fPayfee + "";
    }
}
