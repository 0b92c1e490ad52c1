/*
 * Models a three-level category tree under a response: EntityData holds the top-level Class1 list,
 * each Class1 holds a Class2 list, and each Class2 holds a Class3 list whose entries carry title,
 * icon, description and price as strings. Apart from GetClass2, every member is a plain field or
 * accessor; GetClass2 is the one place that searches the tree.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

public class ClassList extends ResponseData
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
        List<Class1> Classify1;

        /**
         * Scans Classify1 in order and returns the Classify2 list of the first entry whose title
         * exactly equals the literal below. The loop breaks on the first match, so later entries
         * with the same title are ignored; for example, titles [A, 服务, 服务] give index 1.
         */
        public List<Class2> GetClass2()
        {
            int clsIndex=-1;
            // Classify1 must be set, and every title checked before a match must be non-null,
            // because size() and equals are called on them directly.
            for (int i=0;i<Classify1.size();i++)
            {
                String title = Classify1.get(i).getTitle();
                if (title.equals("服务"))
                {
                    clsIndex = i;
                    break;
                }
            }

            // If no title matches, clsIndex is still -1 and List.get(-1) throws
            // IndexOutOfBoundsException, so a matching entry must exist. The returned list is the
            // one stored in the Class1, not a copy.
            return Classify1.get(clsIndex).getClassify2();
        }

        public List<Class1> getClassify1() {
            return Classify1;
        }

        public void setClassify1(List<Class1> classify1) {
            Classify1 = classify1;
        }

        public static class Class1
        {
            String Classify1id;
            String Icon;
            String Title;
            List<Class2> Classify2;

            public String getClassify1id() {
                return Classify1id;
            }

            public void setClassify1id(String classify1id) {
                Classify1id = classify1id;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public List<Class2> getClassify2() {
                return Classify2;
            }

            public void setClassify2(List<Class2> classify2) {
                Classify2 = classify2;
            }
        }

        public static class Class2
        {
            String Classify2id;
            String Title;
            List<Class3> Classify3;

            public String getClassify2id() {
                return Classify2id;
            }

            public void setClassify2id(String classify2id) {
                Classify2id = classify2id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public List<Class3> getClassify3() {
                return Classify3;
            }

            public void setClassify3(List<Class3> classify3) {
                Classify3 = classify3;
            }
        }

        /**
         * Price is held as text, and nothing in this class parses or validates it.
         */
        public static class Class3
        {
            String Classify3id;
            String Title;
            String Icon;
            String Desp;
            String Price;

            public String getClassify3id() {
                return Classify3id;
            }

            public void setClassify3id(String classify3id) {
                Classify3id = classify3id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public String getDesp() {
                return Desp;
            }

            public void setDesp(String desp) {
                Desp = desp;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }
        }
    }
}
