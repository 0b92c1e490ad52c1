/*
 * Pairs a URL, a display text and an integer id in a simple value holder, built through one
 * constructor with no validation.
 */
package com.welvenix.zuke.datatype;

public class FunctionData {

    String funcUrl;
    String funtext;
    int funcSrcID;

    /**
     * Arguments come in the order URL, id, text, which differs from the field order; the two
     * strings share a type, so swapping them still compiles.
     */
    public FunctionData(String funUrl, int func_src_id, String funText)
    {
        this.funcUrl = funUrl;
        this.funcSrcID = func_src_id;
        this.funtext = funText;
    }

    public String getFuncUrl() {
        return funcUrl;
    }

    public void setFuncUrl(String funcUrl) {
        this.funcUrl = funcUrl;
    }

    public String getFuntext() {
        return funtext;
    }

    public void setFuntext(String funtext) {
        this.funtext = funtext;
    }

    public int getFuncSrcID() {
        return funcSrcID;
    }

    public void setFuncSrcID(int funcSrcID) {
        this.funcSrcID = funcSrcID;
    }
}
