/*
 * Wraps a response whose Data part carries a single ChatToken string; the outer getData() and the
 * inner getChatToken() both return null until set.
 */
package com.welvenix.zuke.datatype;

public class ChatToken extends ResponseData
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
        String ChatToken;

        public String getChatToken() {
            return ChatToken;
        }

        public void setChatToken(String chatToken) {
            ChatToken = chatToken;
        }
    }
}
