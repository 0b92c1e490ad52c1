package com.welvenix.zuke.datatype;

/**
 * Reply of weixin/pay: the prepay values copied into the WeChat PayReq, all strings.
 */
public class WeiXinRequest extends ResponseData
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
        String Partnerid;
        String Prepayid;
        String Noncestr;
        String Timestamp;
        String Sign;

        public String getPartnerid() {
            return Partnerid;
        }

        public void setPartnerid(String partnerid) {
            Partnerid = partnerid;
        }

        public String getPrepayid() {
            return Prepayid;
        }

        public void setPrepayid(String prepayid) {
            Prepayid = prepayid;
        }

        public String getNoncestr() {
            return Noncestr;
        }

        public void setNoncestr(String noncestr) {
            Noncestr = noncestr;
        }

        public String getTimestamp() {
            return Timestamp;
        }

        public void setTimestamp(String timestamp) {
            Timestamp = timestamp;
        }

        public String getSign() {
            return Sign;
        }

        public void setSign(String sign) {
            Sign = sign;
        }
    }
}
