/*
 * Extends the Ret/Message envelope with one Data object. Callers reach the suggested words through
 * getData().getWords().
 */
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

    public static class EntityData
    {
        List<String> Words;

        public List<String> getWords() {
            return Words;
        }
    }
}
