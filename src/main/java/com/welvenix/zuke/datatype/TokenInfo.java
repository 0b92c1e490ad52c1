package com.welvenix.zuke.datatype;

/**
 * Reply of gettradetoken and updateportrait: Data{Token}. Userid is filled in by the client.
 */
public class TokenInfo extends ResponseData
{
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public static class EntityData
    {
        String Token;
        String Userid;

        public String getToken() {
            return Token;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }
    }
}
