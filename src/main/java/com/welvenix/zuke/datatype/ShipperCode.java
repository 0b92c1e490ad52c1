package com.welvenix.zuke.datatype;

/**
 * One courier company from the asset shipper_code.json, e.g. {"name":"顺丰速运","code":"SF"}.
 * Filled by fastjson through the setters.
 */
public class ShipperCode
{
    String name;
    String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
