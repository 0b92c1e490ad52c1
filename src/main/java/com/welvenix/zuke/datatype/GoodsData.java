/*
 * Describes one rental listing: name and spec, merchant details, image paths, rent and deposit
 * prices, location, amount, status, time since the last visit and three category ids. The two
 * constructors set different fields, and the helpers read those fields to build display text, pick
 * an image, parse the deposit or test the top-level category. Most helpers call methods on fields
 * directly, so the constructor or setters used decide whether they can throw.
 */
package com.welvenix.zuke.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape
 * and adding or removing fields changes it; Ppath must hold a serializable list for writing to
 * succeed.
 */
public class GoodsData implements Serializable
{
    String Goodsid;
    String Goodsname;

    String Mer_userid;
    String Mer_username;
    String Mer_Portrait;
    String Mer_credits;

    String Intime;
    List<String> Ppath;
    String Rent_price;   //租金
    String Pledge_price;  //押金
    String Specification;

    String Longitude;
    String Latitude;
    String Areaname;

    String Amount;
    String Status;

    String Agominute;
    String Agohour;

    String Start_price;

    String Classify1id;
    String Classify2id;
    String Classify3id;

    /**
     * Sets only eight fields; the rest, including Classify1id and Agohour, stay null, so
     * IsService() throws NullPointerException on an object built this way unless Classify1id is
     * set.
     */
    public GoodsData(List<String> imgpaths, String goodsid, String mer_userid, String mer_username, String goodsName, String spec, String pledge_price, String rent_price)
    {
        Ppath = imgpaths;
        Goodsid = goodsid;
        Mer_userid = mer_userid;
        Mer_username = mer_username;
        Goodsname = goodsName;
        Specification = spec;
        Pledge_price = pledge_price;
        Rent_price = rent_price;
    }

    /**
     * Fills every field except Goodsid and Mer_credits: rent 1, deposit 0, amount 1, start price
     * 0, fixed coordinates, an empty path list and empty strings elsewhere, so the helpers work
     * without further setup.
     */
    public GoodsData()
    {
        Goodsname = "";
        Mer_userid = "";
        Mer_username = "";
        Mer_Portrait = "";
        Intime = "";
        Ppath = new ArrayList<String>();
        Rent_price = "1";
        Pledge_price = "0";
        Specification = "";
        Longitude = "114.30";
        Latitude = "30.60";
        Areaname = "";
        Amount = "1";
        Status = "";
        Agominute = "";
        Agohour = "";
        Start_price = "0";
        Classify1id = "";
        Classify2id = "";
        Classify3id = "";
    }

    /**
     * Returns the path at index, or an empty string when index is out of range; with two paths,
     * index 2 and index -1 both give "". Ppath itself must not be null.
     */
    public String getImagePath(int index)
    {
        String imgPath = "";
        if (index<Ppath.size() && index>=0)
            imgPath = Ppath.get(index);
        return imgPath;
    }

    /**
     * True only when Classify1id equals "C01005" exactly; a null id throws NullPointerException.
     */
    public boolean IsService()
    {
        return Classify1id.equals("C01005");
    }

    public String getGoodsid() {
        return Goodsid;
    }

    public void setGoodsid(String goodsid) {
        Goodsid = goodsid;
    }

    public String getGoodsname() {
        return Goodsname;
    }

    public void setGoodsname(String goodsname) {
        Goodsname = goodsname;
    }

    public String getMer_userid() {
        return Mer_userid;
    }

    public void setMer_userid(String mer_userid) {
        Mer_userid = mer_userid;
    }

    public String getMer_username() {
        return Mer_username;
    }

    public void setMer_username(String mer_username) {
        Mer_username = mer_username;
    }

    public String getMer_Portrait() {
        return Mer_Portrait;
    }

    public void setMer_Portrait(String mer_Portrait) {
        Mer_Portrait = mer_Portrait;
    }

    public String getIntime() {
        return Intime;
    }

    public void setIntime(String intime) {
        Intime = intime;
    }

    public List<String> getPpath() {
        return Ppath;
    }

    public void setPpath(List<String> ppath) {
        Ppath = ppath;
    }

    public String getRent_price() {
        return Rent_price;
    }

    /**
     * Float.parseFloat throws NumberFormatException for text such as "" or "abc" and
     * NullPointerException for null; the default "0" yields 0.0f.
     */
    public float getPledge_price_Float()
    {
        float p = Float.parseFloat(Pledge_price);
        return p;
    }

    public void setRent_price(String rent_price) {
        Rent_price = rent_price;
    }

    public String getPledge_price() {
        return Pledge_price;
    }

    public String getPledge_priceText()
    {
        String pText = "押金:" + Pledge_price + "元";
        return pText;
    }

    public String getRent_priceText()
    {
        String rentText = "租金:" + Rent_price + "元/天";
        return rentText;
    }

    /**
     * Reads Rent_price, the same field as getRent_priceText, with only the prefix and unit text
     * changed.
     */
    public String getService_priceText()
    {
        String rentText = "服务费:" + Rent_price + "元";
        return rentText;
    }

    public void setPledge_price(String pledge_price) {
        Pledge_price = pledge_price;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAreaname() {
        return Areaname;
    }

    public void setAreaname(String areaname) {
        Areaname = areaname;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAgominute() {
        return Agominute;
    }

    public void setAgominute(String agominute) {
        Agominute = agominute;
    }

    public String getAgohour() {
        return Agohour;
    }

    public void setAgohour(String agohour) {
        Agohour = agohour;
    }

    public String getClassify1id() {
        return Classify1id;
    }

    public void setClassify1id(String classify1id) {
        Classify1id = classify1id;
    }

    public String getClassify2id() {
        return Classify2id;
    }

    public void setClassify2id(String classify2id) {
        Classify2id = classify2id;
    }

    public String getClassify3id() {
        return Classify3id;
    }

    public void setClassify3id(String classify3id) {
        Classify3id = classify3id;
    }

    public String getStart_price() {
        return Start_price;
    }

    public void setStart_price(String start_price) {
        Start_price = start_price;
    }

    /**
     * Turns Agohour into whole months, days or hours, picks the largest unit that is at least 1,
     * then appends a fixed suffix. Agohour "50" gives day 2 and month 0, so the result is "2天来过";
     * "1500" gives day 62 and month 2; "0", null, empty or negative values fall to the last
     * branch.
     */
    public String getAgoTime()
    {
        String ago = "";
        int hour = 0;
        if (Agohour!=null && !Agohour.isEmpty())
        {
            // Integer.parseInt throws NumberFormatException on non-integer text such as "1.5";
            // Agominute is not consulted.
            hour = Integer.parseInt(Agohour);
        }

        // Integer division truncates, so 47 hours is 1 day; a month counts as 30 days, so 59 days
        // still shows as 1 month.
        int day = hour/24;
        int monthes = day/30;

        if (monthes>=1)
        {
            ago = String.valueOf(monthes) + "月";
        }
        else if (day>=1)
        {
            ago = String.valueOf(day) + "天";
        }
        else if (hour>=1)
        {
            ago = String.valueOf(hour) + "小时前";
        }
        else { //其余时间均是"刚刚来过"
            ago = "刚刚";
        }

        ago += "来过";
        return ago;
    }

    /**
     * Joins name and specification with five spaces; a null part prints as "null" through string
     * concatenation.
     */
    public String getGoodsText()
    {
        String goodsText = getGoodsname() + "     "+getSpecification();
        return goodsText;
    }

    public String getMer_credits() {
        return Mer_credits;
    }

    public void setMer_credits(String mer_credits) {
        Mer_credits = mer_credits;
    }
}
