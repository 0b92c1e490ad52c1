/*
 * Holds two flags from a configuration response, both stored as strings, with one helper that
 * turns the distance flag into a boolean.
 */
package com.welvenix.zuke.datatype;

public class ConfigData extends ResponseData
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
        String IsShowDUIBA;
        String HasDistanceLimit;

        public String getIsShowDUIBA() {
            return IsShowDUIBA;
        }

        public void setIsShowDUIBA(String isShowDUIBA) {
            IsShowDUIBA = isShowDUIBA;
        }

        public String getHasDistanceLimit() {
            return HasDistanceLimit;
        }

        public void setHasDistanceLimit(String hasDistanceLimit) {
            HasDistanceLimit = hasDistanceLimit;
        }

        public boolean isHasDisLimit()
        {
            // Only the exact, case-sensitive text "true" yields true; "True" or "1" give false,
            // and a null field throws NullPointerException.
            return HasDistanceLimit.equals("true");
        }
    }
}
