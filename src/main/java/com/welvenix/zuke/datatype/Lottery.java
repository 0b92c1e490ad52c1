/*
 * Wraps a response whose Data part carries one URL string, read through getData().getUrlstr();
 * nothing here opens or checks it.
 */
package com.welvenix.zuke.datatype;

public class Lottery extends ResponseData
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
        String Urlstr;

        public String getUrlstr() {
            return Urlstr;
        }

        public void setUrlstr(String urlstr) {
            Urlstr = urlstr;
        }
    }
}
