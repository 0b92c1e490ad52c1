package com.welvenix.zuke.datatype;

/**
 * Discounted goods list: Data{Saleroom:[{Gid, Gname, Picture, Price, Description}]}. Only the
 * entry type is used (Goods is built from one).
 */
public class SaleRoomList extends ResponseData
{
    public static class EntityData
    {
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
