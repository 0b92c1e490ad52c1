/*
 * Flat product record that extends ResponseData and can be filled three ways: field by field, from
 * a SaleRoomList entry, or from a GoodsDetailList.GoodsDetail. The two copy constructors fill
 * different subsets, so which fields are null depends on the source used.
 */
package com.welvenix.zuke.datatype;

public class Goods extends ResponseData
{
    String Gid;
    String Gname;
    String Ppath;
    String Price;
    String Credit;
    String Spec;
    String Status;

    public Goods(String id, String name, String path, String price, String credit, String spec, String status)
    {
        Gid = id;
        Gname = name;
        Ppath = path;
        Price = price;
        Credit = credit;
        Spec = spec;
        Status = status;
    }

    /**
     * Credit and Status are not assigned here and stay null; the sale room entry's picture and
     * description land in Ppath and Spec.
     */
    public Goods(SaleRoomList.EntityData.Saleroom saleroom)
    {
        Gid = saleroom.getGid();
        Gname = saleroom.getGname();
        Ppath = saleroom.getPicture();
        Price = saleroom.getPrice();
        Spec = saleroom.getDescription();
    }

    /**
     * Copies six fields including Credit, but Status stays null; only the main picture path Ppath
     * is taken, not Ppath1 to Ppath4.
     */
    public Goods(GoodsDetailList.GoodsDetail goodsDetail)
    {
        Gid = goodsDetail.getGid();
        Gname = goodsDetail.getGname();
        Ppath = goodsDetail.getPpath();
        Price = goodsDetail.getPrice();
        Spec = goodsDetail.getSpec();
        Credit = goodsDetail.getCredit();
    }

    public String getPpath() {
        return Ppath;
    }

    public void setPpath(String ppath) {
        Ppath = ppath;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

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
}
