package com.welvenix.zuke.datatype;

/**
 * Brief goods entry: picture address, name and price (yuan, as a decimal string).
 */
public class GoodInfoBrief
{
    String ImageUrl;
    String Name;
    String Price;

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }
}
