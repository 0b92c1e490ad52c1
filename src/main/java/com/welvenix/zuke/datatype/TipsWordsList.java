package com.welvenix.zuke.datatype;

import java.util.List;

/**
 * Reply of getrecommendsearchword: Data{Words:[String]}.
 */
public class TipsWordsList extends ResponseData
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
        List<String> Words;

        public List<String> getWords() {
            return Words;
        }

        public void setWords(List<String> words) {
            Words = words;
        }
    }
}
