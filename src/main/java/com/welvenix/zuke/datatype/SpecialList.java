/*
 * Models a response listing specials. Data holds a list of Special entries, each with Sid, Ppath,
 * Title, Spec and a list of GoodsBrief entries carrying Gid, Gname, Gpath and Credit. Everything
 * is a plain accessor over fields that stay null until set. The nesting runs SpecialList to
 * EntityData to Special to GoodsBrief.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class SpecialList extends ResponseData {

	EntityData Data;

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}

	public static class EntityData {
		/**
		 * The field shares its name with the nested class Special; Java keeps fields and types
		 * apart, so List<Special> still names the class.
		 */
		List<Special> Special;

		public List<Special> getSpecial() {
			return Special;
		}

		public void setSpecial(List<Special> special) {
			Special = special;
		}

		/**
		 * Nested inside EntityData, so outside code names it SpecialList.EntityData.Special.
		 */
		public static class Special {
			String Sid;
			String Ppath;
			String Title;
			String Spec;
			List<GoodsBrief> Goods;

			public String getSid() {
				return Sid;
			}

			public void setSid(String sid) {
				Sid = sid;
			}

			public String getPpath() {
				return Ppath;
			}

			public void setPpath(String ppath) {
				Ppath = ppath;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				Title = title;
			}

			public String getSpec() {
				return Spec;
			}

			public void setSpec(String spec) {
				Spec = spec;
			}

			public List<GoodsBrief> getGoods() {
				return Goods;
			}

			public void setGoods(List<GoodsBrief> goods) {
				Goods = goods;
			}

			/**
			 * Nested one level deeper, so outside code names it
			 * SpecialList.EntityData.Special.GoodsBrief.
			 */
			public static class GoodsBrief {
				String Gid;
				String Gname;
				String Gpath;
				String Credit;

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

				public String getGpath() {
					return Gpath;
				}

				public void setGpath(String gpath) {
					Gpath = gpath;
				}

				public String getCredit() {
					return Credit;
				}

				public void setCredit(String credit) {
					Credit = credit;
				}
			}
		}
	}
}
