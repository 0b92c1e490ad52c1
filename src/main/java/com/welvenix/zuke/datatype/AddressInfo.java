/*
 * Holds one address as a two-level response: the outer object adds a Data field, and its
 * EntityData wraps a UserInfo.Address read through getData().getAddress().
 */
package com.welvenix.zuke.datatype;

public class AddressInfo extends ResponseData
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
        UserInfo.Address Addr;

        public UserInfo.Address getAddress() {
            return Addr;
        }

        public void setAddress(UserInfo.Address address) {
            this.Addr = address;
        }
    }
}
