package com.welvenix.zuke.datatype;

/**
 * One picture entry of a goods item: Url is a server path or a full http address.
 */
public class GoodsInfo
{
    String Url;

    public String getUrl() {
        return Url;
    }
}
