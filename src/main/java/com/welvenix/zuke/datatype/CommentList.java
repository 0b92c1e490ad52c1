/*
 * Carries a list of comments inside a response: the outer class adds a Data field, EntityData
 * holds the Comment list, and each Comment keeps user id, user name, time, text and star rating.
 * All of these are strings, so the time and the rating arrive unparsed.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class CommentList extends ResponseData
{
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public void setData(EntityData data) {
        Data = data;
    }

    public static class Comment
    {
        String Userid;
        String Username;
        String Commtime;
        String Comments;
        /**
         * Totalstar stays a string; converting it to a number is left to the reader, and a
         * non-numeric value is not rejected here.
         */
        String Totalstar;

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            Username = username;
        }

        public String getCommtime() {
            return Commtime;
        }

        public void setCommtime(String commtime) {
            Commtime = commtime;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String comments) {
            Comments = comments;
        }

        public String getTotalstar() {
            return Totalstar;
        }

        public void setTotalstar(String totalstar) {
            Totalstar = totalstar;
        }
    }

    public static class EntityData
    {
        List<Comment>  Comm;

        public List<Comment> getComm() {
            return Comm;
        }

        public void setComm(List<Comment> comm) {
            Comm = comm;
        }
    }
}
