/*
 * Models a shopping-cart payload in which Data holds a list of ShopCartGoods entries kept as
 * strings. The price accessors parse Goodsprice as an integer count of hundredths. They return it
 * scaled to whole units, raw as an int, or as the unparsed string. The quantity can be set from
 * either a string or an int.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

import net.velrevan.lib.dbhelper.annotation.Unique;

public class ShopCart {

	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		List<ShopCartGoods> Shopcart;

		public List<ShopCartGoods> getShopcart() {
			return Shopcart;
		}

		public void setShopcart(List<ShopCartGoods> shopcart) {
			Shopcart = shopcart;
		}
	}

	public static class ShopCartGoods {
        String Goodsnum; //购物车数量
        String Goodsprice; //购物车单价
        String Ppath; //物品图片路径
        @Unique
        String Gid;
        String Gname; // 购物车物品名称

        String Ischeck; //是否选中
        String Credits; //可获得的积分

		public String getPpath() {
			return Ppath;
		}
		public void setPpath(String ppath) {
			Ppath = ppath;
		}
		public String getGoodsnum() {
			return Goodsnum;
		}
		public void setGoodsnum(String goodsnum) {
            Goodsnum = goodsnum;
        }
        /**
         * The int overload stores the count as its decimal string, so both setters leave Goodsnum
         * in the same form.
         */
        public void setGoodsnum(int goodsnum) {
            Goodsnum = "" + goodsnum;
        }
        /**
         * Parses Goodsprice as an integer and divides by 100 in float, e.g. "1999" gives 19.99 to
         * float precision. A null value, or a decimal string such as "19.99", throws
         * NumberFormatException.
         */
        public float getGoodsprice() {
            float result = Integer.parseInt(Goodsprice);
            return (result / 100);
        }
        /**
         * Same parse without scaling, so "1999" returns 1999 and the same inputs throw.
         */
        public int getGoodsprice100() {
			return Integer.parseInt(Goodsprice);
		}
        /**
         * Returns the stored string without parsing, so unlike the two numeric getters it cannot
         * throw on a malformed price.
         */
        public String getGoodspriceString(){
            return Goodsprice;
        }
		public void setGoodsprice(String goodsprice) {
			Goodsprice = goodsprice;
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
		public String getIscheck() {
			return Ischeck;
		}
		public void setIscheck(String ischeck) {
			Ischeck = ischeck;
		}
		public String getCredits() {
			return Credits;
		}
		public void setCredits(String credit) {
			Credits = credit;
		}
	}

}
