/*
 * Holds the parameters of a goods search: sort key, class level and Classify4id, a filter
 * condition with its value, paging, coordinates and a name keyword. A new instance starts with a
 * price-descending sort, a distance filter set to the first entry of mDistance, and fixed default
 * coordinates. The static members supply the sort keys, the distance choices and a label builder
 * for a distance.
 */
package com.welvenix.zuke.datatype;

public class SearchCondition {

	/**
	 * Distance choices as strings; the default Filtrate_value takes element 0, so reordering this
	 * array changes the default filter.
	 */
	public static String[] mDistance = { "3", "5", "10", "30" };
	/**
	 * The ascending key is the bare "price", while descending uses "price_desc"; the strings are
	 * stored in Sort as written.
	 */
	public static String SORT_TYPE_price_desc = "price_desc";
	public static String SORT_TYPE_price_asc = "price";
	public static String SORT_TYPE_credit = "credit";

	String Sort = SORT_TYPE_price_desc;
	String Classlevel = "ONE";
	String Filtrate_condition = "distance";
	String Filtrate_value = SearchCondition.mDistance[0];
	/**
	 * Limit and Offset have no default and stay null until set.
	 */
	String Limit;
	String Offset;
	String Longitude = "114.30";
	String Latitude = "30.60";
	String Goodsname = "";
	
	String Classify4id = "";

	public String getGoodsname() {
		return Goodsname;
	}

	public void setGoodsname(String goodsname) {
		Goodsname = goodsname;
	}

	/**
	 * Wraps the given value in a fixed label, e.g. "5" gives "距离<5km"; the value is not checked
	 * against mDistance.
	 */
	public static String getDistanceText(String distance) {
			return "距离<" + distance + "km";		
	}
	public String getClassify4id() {
		return Classify4id;
	}

	public void setClassify4id(String classify4id) {
		Classify4id = classify4id;
	}

	public String getClasslevel() {
		return Classlevel;
	}

	public void setClasslevel(String classlevel) {
		Classlevel = classlevel;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public String getFiltrate_condition() {
		return Filtrate_condition;
	}

	public void setFiltrate_condition(String filtrate_condition) {
		Filtrate_condition = filtrate_condition;
	}

	public String getFiltrate_value() {
		return Filtrate_value;
	}

	public void setFiltrate_value(String filtrate_value) {
		Filtrate_value = filtrate_value;
	}

	public String getLimit() {
		return Limit;
	}

	public void setLimit(String limit) {
		Limit = limit;
	}

	public String getOffset() {
		return Offset;
	}

	public void setOffset(String offset) {
		Offset = offset;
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

}
