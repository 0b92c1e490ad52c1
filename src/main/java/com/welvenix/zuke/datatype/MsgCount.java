/*
 * Wraps a response whose Data part carries an unread count as a string, null until set, so it must
 * be parsed before any arithmetic.
 */
package com.welvenix.zuke.datatype;

public class MsgCount extends ResponseData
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
        String Rcount_unread;

        public String getRcount_unread() {
            return Rcount_unread;
        }

        public void setRcount_unread(String rcount_unread) {
            Rcount_unread = rcount_unread;
        }
    }
}
