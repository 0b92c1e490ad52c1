/*
 * Models an order-list response in which Data holds a list of Order entries. Each Order carries
 * address, invoice, shipping and status fields plus a list of OrderGoods lines. Beyond its
 * accessors, Order derives figures from its own data. getAprice100 sums price times amount and
 * GetAllCredits sums each line's credits; both read the goods list. getApricePoint001 instead
 * scales the stored Aprice string by 1/100 and formats it through Utility. None of these checks
 * for null, so Goods or Aprice must be set first.
 */
package com.welvenix.zuke.datatype;

import com.welvenix.zuke.pub.Utility;

import java.util.List;

public class OrderList extends ResponseData{
	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		/**
		 * The field shares its name with the nested class Order; the getter and setter spell the
		 * type as OrderList.Order, which names the same class.
		 */
		List<Order> Order;

		public List<OrderList.Order> getOrder() {
			return Order;
		}

		public void setOrder(List<OrderList.Order> order) {
			Order = order;
		}

	}
	public static class Order {
		String Orderid;
		String Aprice;
		String Payprice;
		/**
		 * Coupon, Carriage and Credits are ints, so they read 0 when unset, while the String
		 * fields read null.
		 */
		int Coupon;
		int Carriage;
		String Addrid;
		String Name;
		String Phonenum;
		String Pcaddress;
		String Fulladdress;
		String Invoice;
		String Invoicetitle;
		String Orderstatus;
		/**
		 * Null until set; getAprice100 and GetAllCredits read it directly and throw
		 * NullPointerException if it was never filled.
		 */
		List<OrderList.Order.OrderGoods> Goods;
		String Freeship;
		int Credits;
		String Createtime;
        String Shipper_code;
        String Logistic_code;
        String Shipper_name;

		public String getOrderid() {
			return Orderid;
		}

		public void setOrderid(String orderid) {
			Orderid = orderid;
		}

		public String getAprice() {
			return Aprice;
		}
		/**
		 * Sums Price times Amount over every goods line, in whatever integer unit Price uses. For
		 * example, lines (price 1250, amount 2) and (price 300, amount 1) give 2500 + 300 = 2800.
		 * An empty list gives 0. The result comes from the lines, not from the Aprice field.
		 */
		public int getAprice100() {
			int iResult = 0;
			for(int i=0;i<Goods.size();i++){
				int amount = Goods.get(i).getAmount();
				iResult += Goods.get(i).getPrice()*amount;
			}
			return iResult;
		}
		/**
		 * Adds each line's Gaincredits once, without multiplying by Amount as getAprice100 does
		 * for price; an empty list gives 0.
		 */
		public int GetAllCredits() {
			int iResult = 0;
			for(int i=0;i<Goods.size();i++){
				iResult += Goods.get(i).getGaincredits();
			}
			return iResult;
		}
		/**
		 * Parses Aprice as a float and divides by 100 before handing it to
		 * Utility.floatTo2pointNum, e.g. "2800" becomes 28.0 before formatting. A null Aprice
		 * throws NullPointerException and a non-numeric one NumberFormatException.
		 */
		public String getApricePoint001() {
			return Utility.floatTo2pointNum(Float.parseFloat(Aprice)/100);
		}

		public void setAprice(String aprice) {
			Aprice = aprice;
		}

		public String getPayprice() {
			return Payprice;
		}

		public void setPayprice(String payprice) {
			Payprice = payprice;
		}

		public int getCoupon() {
			return Coupon;
		}

		public void setCoupon(int coupon) {
			Coupon = coupon;
		}

		public int getCarriage() {
			return Carriage;
		}

		public void setCarriage(int carriage) {
			Carriage = carriage;
		}

		public String getAddrid() {
			return Addrid;
		}

		public void setAddrid(String addrid) {
			Addrid = addrid;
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

		public String getInvoice() {
			return Invoice;
		}

		public void setInvoice(String invoice) {
			Invoice = invoice;
		}

		public String getInvoicetitle() {
			return Invoicetitle;
		}

		public void setInvoicetitle(String invoicetitle) {
			Invoicetitle = invoicetitle;
		}

		public String getOrderstatus() {
			return Orderstatus;
		}

		public void setOrderstatus(String orderstatus) {
			Orderstatus = orderstatus;
		}

		public List<OrderList.Order.OrderGoods> getGoods() {
			return Goods;
		}

		public void setGoods(List<OrderList.Order.OrderGoods> goods) {
			Goods = goods;
		}

		public String getFreeship() {
			return Freeship;
		}

		public void setFreeship(String freeship) {
			Freeship = freeship;
		}

		public int getCredits() {
			return Credits;
		}

		public void setCredits(int credits) {
			Credits = credits;
		}

		public String getCreatetime() {
			return Createtime;
		}

		public void setCreatetime(String createtime) {
			Createtime = createtime;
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

        /**
         * One goods line of an order. The constructor fills every field except Gaincredits, which
         * stays 0 until setGaincredits runs.
         */
        public static class OrderGoods {
			String Ppath;
			int Price;
			int Amount;
			String Gname;
			String Gid;
			int Gaincredits;
			/**
			 * Arguments run id, name, amount, price, path, which differs from the field order.
			 * Amount and price are both int, so swapping them still compiles.
			 */
			public OrderGoods(String gid,String gname,int amount,int price,String ppath) {
				Gname = gname;
				Amount = amount;
				Price = price;
				Ppath = ppath;
				Gid = gid;
			}
			public String getGid() {
				return Gid;
			}

			public void setGid(String gid) {
				Gid = gid;
			}

			public int getAmount() {
				return Amount;
			}

			public void setAmount(int amount) {
				Amount = amount;
			}

			public int getPrice() {
				return Price;
			}

			public void setPrice(int price) {
				Price = price;
			}

			public String getPpath() {
				return Ppath;
			}

			public void setPpath(String ppath) {
				Ppath = ppath;
			}

			public int getGaincredits() {
				return Gaincredits;
			}

			public void setGaincredits(int gaincredits) {
				Gaincredits = gaincredits;
			}

			public String getGname() {
				return Gname;
			}

			public void setGname(String gname) {
				Gname = gname;
			}


		}

	}
}
