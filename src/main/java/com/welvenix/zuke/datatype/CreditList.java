/*
 * Carries a list of credit records inside a response: the outer class adds a Data field,
 * EntityData holds the Credit list, and each Credit stores an action, task id, explanation, time
 * and score as strings.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class CreditList extends ResponseData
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
        /**
         * The field and its element type share the name Credit; List<Credit> still resolves to the
         * class, because Java keeps field names and type names in separate namespaces.
         */
        List<Credit> Credit;

        public List<Credit> getCredit() {
            return Credit;
        }

        public void setCredit(List<Credit> credit) {
            Credit = credit;
        }
    }

    public static class Credit
    {
        String Action;
        String Taskid;
        String Explain;
        String Actiontime;
        /**
         * Score is kept as text and is not parsed or summed here.
         */
        String Score;

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }

        public String getTaskid() {
            return Taskid;
        }

        public void setTaskid(String taskid) {
            Taskid = taskid;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public String getActiontime() {
            return Actiontime;
        }

        public void setActiontime(String actiontime) {
            Actiontime = actiontime;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }
    }
}
