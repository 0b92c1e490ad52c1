/*
 * Extends the Ret/Message envelope with one Data object. Its Id and Token form the EntityData that
 * TonglarDataBase.SaveUserInfo stores as the current login.
 */
package com.welvenix.zuke.datatype;

/**
 * Reply of userlogin, createuser and updatepassword: Data{Id, Token}.
 */
public class LoginInfo extends ResponseData
{
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    /**
     * The setters let these values be filled in outside JSON parsing.
     */
    public static class EntityData
    {
        String Id;
        String Token;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }
    }
}
