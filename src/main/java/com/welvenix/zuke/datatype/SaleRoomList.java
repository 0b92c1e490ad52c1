package com.welvenix.zuke.datatype;

import java.util.List;

/**
 * Discounted goods list: Data{Saleroom:[{Gid, Gname, Picture, Price, Description}]}.
 */
public class SaleRoomList extends ResponseData
{
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public void setData(EntityData data) {
        Data = data;
    }

    public static class EntityData
    {
        List<Saleroom> Saleroom;

        public List<Saleroom> getSaleroom() {
            return Saleroom;
        }

        public void setSaleroom(List<Saleroom> saleroom) {
            Saleroom = saleroom;
        }

        public static class Saleroom
        {
            String Gid;
            String Gname;
            String Picture;
            String Price;
            String Description;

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

            public String getPicture() {
                return Picture;
            }

            public void setPicture(String picture) {
                Picture = picture;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }
        }
    }
}
