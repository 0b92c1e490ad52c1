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

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
