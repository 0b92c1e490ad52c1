/*
 * Wraps a response whose Data part holds the credit balance as a single string, read through
 * getData().getCredits() and left unparsed.
 */
package com.welvenix.zuke.datatype;

public class CurrentCredits extends ResponseData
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
        String Credits;

        public String getCredits() {
            return Credits;
        }

        public void setCredits(String credits) {
            Credits = credits;
        }
    }
}
