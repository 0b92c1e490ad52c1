/*
 * Carries a list of advertisements inside a response: AdvList adds a Data field, EntityData holds
 * the list, and each Advertisement is a bag of string properties with matching accessors. Nothing
 * is computed or validated, and every field stays null until a setter or other code assigns it.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class AdvList extends ResponseData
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
        List<Advertisement> Ad;

        public List<Advertisement> getAd() {
            return Ad;
        }

        public void setAd(List<Advertisement> Ad) {
            this.Ad = Ad;
        }
    }


    public static class Advertisement
    {
        String Adid;
        String Adtitile;
        String Docurl;

        public String getAdid() {
            return Adid;
        }

        public void setAdid(String adid) {
            Adid = adid;
        }

        public String getAdtitile() {
            return Adtitile;
        }

        public void setAdtitile(String adtitile) {
            Adtitile = adtitile;
        }

        public String getPpath() {
            return Ppath;
        }

        public void setPpath(String ppath) {
            Ppath = ppath;
        }

        public String getGoodsid() {
            return Goodsid;
        }

        public void setGoodsid(String goodsid) {
            Goodsid = goodsid;
        }

        public String getDocurl() {
            return Docurl;
        }

        public void setDocurl(String docurl) {
            this.Docurl = docurl;
        }

        /**
         * Ppath and Goodsid are ordinary fields declared after the accessors; their position has
         * no effect on how getPpath and getGoodsid behave.
         */
        String Ppath;
        String Goodsid;
    }
}
