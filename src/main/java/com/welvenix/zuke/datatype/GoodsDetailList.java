/*
 * Carries full product details inside a response: the outer class adds a Data field, EntityData
 * holds a list of GoodsDetail, and each GoodsDetail stores identity, categories, up to five
 * picture paths, price, credit, sales, specification, packaging, merchant and rating data as
 * strings. No method computes anything; Goods(GoodsDetail) copies a subset of these fields into a
 * flat Goods.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class GoodsDetailList extends ResponseData
{
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public void setData(EntityData data) {
        Data = data;
    }

    /**
     * Every property is a string with a getter and a setter and no checks, so numbers such as
     * Price, Credit, Salesvolume and Totalstar must be parsed by the reader and are null if never
     * set.
     */
    public static class GoodsDetail
    {
        String Gid;
        String Gname;
        /**
         * Only Classify1id and Classify2id are kept here; unlike GoodsData, there is no third
         * category id.
         */
        String Classify1id;
        String Classify2id;
        /**
         * Ppath is the main picture and the one Goods(GoodsDetail) copies; Ppath1 to Ppath4 are
         * separate fields rather than a list, so collecting every picture means reading each field
         * in turn.
         */
        String Ppath;
        String Ppath1;
        String Ppath2;
        String Ppath3;
        String Ppath4;
        /**
         * Price and Credit are both copied into Goods by its detail constructor.
         */
        String Price;
        String Credit;
        String Salesvolume;  //销量

        //规格
        String Spec;
        /**
         * Brand, Model, Color and Os sit alongside Spec, but only Spec is copied into Goods.
         */
        String Brand;
        String Model;
        String Color;
        String Os;

        //package
        String Aftersale;
        String Deliverinfo;
        String Buyinfo;

        //merchant
        String Merid;
        /**
         * Merchant id and name travel with the product, but Goods does not keep them.
         */
        String Mername;

        /**
         * Detailurl, Totalstar and Gtypeid are plain text; nothing here builds or checks the URL
         * or the rating range.
         */
        String Detailurl;
        String Totalstar;
        String Gtypeid;

        public String getGid() {
            return Gid;
        }

        public void setGid(String gid) {
            Gid = gid;
        }

        public String getGname() {
            return Gname;
        }

        public void setGname(String gname) {
            Gname = gname;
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

        public String getPpath() {
            return Ppath;
        }

        public void setPpath(String ppath) {
            Ppath = ppath;
        }

        public String getPpath1() {
            return Ppath1;
        }

        public void setPpath1(String ppath1) {
            Ppath1 = ppath1;
        }

        public String getPpath2() {
            return Ppath2;
        }

        public void setPpath2(String ppath2) {
            Ppath2 = ppath2;
        }

        public String getPpath3() {
            return Ppath3;
        }

        public void setPpath3(String ppath3) {
            Ppath3 = ppath3;
        }

        public String getPpath4() {
            return Ppath4;
        }

        public void setPpath4(String ppath4) {
            Ppath4 = ppath4;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getCredit() {
            return Credit;
        }

        public void setCredit(String credit) {
            Credit = credit;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String brand) {
            Brand = brand;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getOs() {
            return Os;
        }

        public void setOs(String os) {
            Os = os;
        }

        public String getAftersale() {
            return Aftersale;
        }

        public void setAftersale(String aftersale) {
            Aftersale = aftersale;
        }

        public String getDeliverinfo() {
            return Deliverinfo;
        }

        public void setDeliverinfo(String deliverinfo) {
            Deliverinfo = deliverinfo;
        }

        public String getBuyinfo() {
            return Buyinfo;
        }

        public void setBuyinfo(String buyinfo) {
            Buyinfo = buyinfo;
        }

        public String getMerid() {
            return Merid;
        }

        public void setMerid(String merid) {
            Merid = merid;
        }

        public String getMername() {
            return Mername;
        }

        public void setMername(String mername) {
            Mername = mername;
        }

        public String getDetailurl() {
            return Detailurl;
        }

        public void setDetailurl(String detailurl) {
            Detailurl = detailurl;
        }

        public String getTotalstar() {
            return Totalstar;
        }

        public void setTotalstar(String totalstar) {
            Totalstar = totalstar;
        }

        public String getSalesvolume() {
            return Salesvolume;
        }

        public void setSalesvolume(String salesvolume) {
            Salesvolume = salesvolume;
        }

        public String getGtypeid() {
            return Gtypeid;
        }

        public void setGtypeid(String gtypeid) {
            Gtypeid = gtypeid;
        }
    }

    /**
     * Holds the list of GoodsDetail; getGoods returns the stored list itself, so changes made
     * through it show up in this object.
     */
    public static class EntityData
    {
        List<GoodsDetail> Goods;

        public List<GoodsDetail> getGoods() {
            return Goods;
        }

        public void setGoods(List<GoodsDetail> goods) {
            Goods = goods;
        }
    }
}
