/*
 * Carries a list of labels inside a response: the outer class adds a Data field, EntityData holds
 * the Label list, and each Label pairs an id with a name.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class LabelList extends ResponseData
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
        List<Label> Label;

        public List<Label> getLabel() {
            return Label;
        }

        public void setLabel(List<Label> label) {
            Label = label;
        }

        /**
         * Label is nested inside EntityData, so outside code refers to it as
         * LabelList.EntityData.Label.
         */
        public static class Label
        {
            String Labelid;
            String Labelname;

            public String getLabelid() {
                return Labelid;
            }

            public void setLabelid(String labelid) {
                Labelid = labelid;
            }

            public String getLabelname() {
                return Labelname;
            }

            public void setLabelname(String labelname) {
                Labelname = labelname;
            }
        }
    }
}
