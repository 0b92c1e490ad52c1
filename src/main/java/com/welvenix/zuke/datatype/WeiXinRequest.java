/*
 * Extends the Ret/Message envelope with a Data object of five read-only strings: partner id,
 * prepay id, nonce, timestamp and signature. Each stays the text the server sent, so Timestamp is
 * never parsed as a number.
 */
package com.welvenix.zuke.datatype;

/**
 * Reply of weixin/pay: the prepay values copied into the WeChat PayReq, all strings.
 */
public class WeiXinRequest extends ResponseData
{
    /**
     * Read only after getRet() returns 0, which the envelope uses for success.
     */
    EntityData Data;

    public EntityData getData() {
        return Data;
    }

    public static class EntityData
    {
        String Partnerid;
        String Prepayid;
        String Noncestr;
        String Timestamp;
        String Sign;

        public String getPartnerid() {
            return Partnerid;
        }

        public String getPrepayid() {
            return Prepayid;
        }

        public String getNoncestr() {
            return Noncestr;
        }

        public String getTimestamp() {
            return Timestamp;
        }

        public String getSign() {
            return Sign;
        }
    }
}
