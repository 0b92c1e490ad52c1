/*
 * Wraps a like-status response whose Data holds one Status string, with two shared string
 * constants alongside.
 */
package com.welvenix.zuke.datatype;

public class LikeStatus extends ResponseData
{
    /**
     * Status is a String, so checks against these constants need equals, since == tests identity.
     */
    public static final String LIKE = "like";
    public static final String UNLIKE = "unlike";

    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public void setData(EntityData data) {
        Data = data;
    }

    public static class EntityData
    {
        String Status;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
