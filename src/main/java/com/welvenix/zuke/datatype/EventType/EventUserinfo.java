/*
 * Holds one user's profile as strings. The constructor fills in some missing values, while the
 * setters store whatever they receive, null included.
 */
package com.welvenix.zuke.datatype.EventType;

public class EventUserinfo {
	String Openid;
	String Headimgurl;
	String Nickname;
	String Sex;
	String Area;

	public EventUserinfo(String openid, String headimgurl, String nickname, String sex, String area){
		// A null head image URL and a null sex both become "1", and a null area becomes empty.
		// Openid and nickname are kept as given, even when null.
		if (headimgurl == null){
			headimgurl ="1";
		}

		if (sex == null){
			sex = "1";
		}

		if (area == null){
			area = "";
		}

		this.Openid = openid;
		this.Headimgurl = headimgurl;
		this.Nickname = nickname;
		this.Sex = sex;
		this.Area = area;
	}

	public String getOpenid() {
		return Openid;
	}

	public void setOpenid(String userid) {
		Openid = userid;
	}

	public String getHeadimgurl() {
		return Headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		Headimgurl = headimgurl;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}
}
