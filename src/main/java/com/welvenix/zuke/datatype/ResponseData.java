package com.welvenix.zuke.datatype;

/**
 * Envelope shared by every server reply: {"Ret":int, "Message":String, "Data":{...}}. Ret 0 means
 * success. Subclasses add their own Data field, so this class declares nothing else.
 */
public class ResponseData
{
    int Ret;
    String Message;

    public ResponseData() {
    }

    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
