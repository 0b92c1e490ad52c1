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

    public void setData(EntityData data) {
        Data = data;
    }

    public static class EntityData
    {
        String Token;
        String Userid;

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }
    }
}
