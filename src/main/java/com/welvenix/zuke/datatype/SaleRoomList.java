package com.welvenix.zuke.datatype;

import java.util.List;

/**
 * Discounted goods list: Data{Saleroom:[{Gid, Gname, Picture, Price, Description}]}.
 */
public class SaleRoomList extends ResponseData
{
    EntityData Data;

    public static class EntityData
    {
        List<Saleroom> Saleroom;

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

            public String getGname() {
                return Gname;
            }

            public String getPicture() {
                return Picture;
            }

            public String getPrice() {
                return Price;
            }

            public String getDescription() {
                return Description;
            }
        }
    }
}
