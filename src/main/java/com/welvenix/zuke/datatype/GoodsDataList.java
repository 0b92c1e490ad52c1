/*
 * Wraps a response whose Data part holds a list of GoodsData listings, reached through
 * getData().getGoods(); both levels are null until set.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class GoodsDataList extends ResponseData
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
        List<GoodsData> Goods;

        public List<GoodsData> getGoods() {
            return Goods;
        }

        public void setGoods(List<GoodsData> goods) {
            this.Goods = goods;
        }
    }
}
