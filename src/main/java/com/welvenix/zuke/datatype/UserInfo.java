/*
 * Nests a user record inside the response: Data holds an EntityData, which holds one UserData with
 * profile, balance and credit fields plus a list of Address entries. Every value is kept as a
 * string, and only two methods interpret one. Address.isDefaultAddress compares Default to "1",
 * and getCreaditRating parses a credits string and sorts it into a band. getAddr returns the
 * stored list itself, so changes made through it reach this object.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

/**
 * Response wrapper for user info, with the user under Data.User.
 */
public class UserInfo extends ResponseData{
	/**
	 * Null until setData assigns it, so callers reaching Data.User must allow for null.
	 */
	EntityData Data;

    public static class Address{
        String Addrid;
        String Name;
        String Phonenum;
        String Pcaddress;
        String Fulladdress;
        String Default;//0为非默认地址，1为默认地址

        public Address(String addressid, String name, String phonenum, String pcaddress, String fulladdress, String defaultaddress){
            this.Addrid = addressid;
            this.Name = name;
            this.Phonenum =phonenum;
            this.Pcaddress = pcaddress;
            this.Fulladdress = fulladdress;
            this.Default = defaultaddress;
        }

        public boolean isDefaultAddress(){
            // Only the exact string "1" counts as default. A null Default throws
            // NullPointerException here.
            return Default.equals("1");
        }

        public String getAddressInfo(){
            // The result is the name, a run of spaces, the phone, a newline, then Pcaddress and
            // Fulladdress joined by two spaces. For example "A", "1", "P", "F" gives "A
            // 1\nP  F". A null field is printed as "null".
            String result = Name + "             "
                    + Phonenum + "\n"
                    + Pcaddress + "  "
                    + Fulladdress;
            return result;
        }

        public String getAddressid() {
            return Addrid;
        }

        public void setAddressid(String addressid) {
            this.Addrid = addressid;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getPhonenum() {
            return Phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.Phonenum = phonenum;
        }

        public String getPcaddress() {
            return Pcaddress;
        }

        public void setPcaddress(String pcaddress) {
            this.Pcaddress = pcaddress;
        }

        public String getFulladdress() {
            return Fulladdress;
        }

        public void setFulladdress(String fulladdress) {
            this.Fulladdress = fulladdress;
        }

        public String getDefaultaddress() {
            return Default;
        }

        public void setDefaultaddress(String defaultaddress) {
            this.Default = defaultaddress;
        }
    }

	public static class EntityData {
        UserData User;

        /**
         * Balances, Integral and Credits are all kept as text. Credits is the value meant for
         * getCreaditRating, which does not read this field itself.
         */
        public static class UserData {
            String Username;
            String Weico_nickname;
            String Portrait;
            String Cove;
            String Phonenum;
            String Integral;
            String Credits;
            String Wallet;
            String Weico_wallet;
            String Ali_wallet;
            String Remaining_sum;

            /**
             * Null until setAddr assigns it.
             */
            List<Address> Addr;

            public String getCredits() {
                return Credits;
            }

            public void setCredits(String credits) {
                Credits = credits;
            }

            public String getUsername() {
                return Username;
            }

            public void setUsername(String username) {
                Username = username;
            }

            public String getPortrait() {
                return Portrait;
            }

            public void setPortrait(String portrait) {
                Portrait = portrait;
            }

            public String getCove() {
                return Cove;
            }

            public void setCove(String cove) {
                Cove = cove;
            }

            public List<Address> getAddr() {
                return Addr;
            }

            public void setAddr(List<Address> addr) {
                Addr = addr;
            }

            public String getPhonenum() {
                return Phonenum;
            }

            public void setPhonenum(String phone) {
                Phonenum = phone;
            }

            public String getWallet() {
                return Wallet;
            }

            public void setWallet(String wallet) {
                Wallet = wallet;
            }

            public String getWeico_wallet() {
                return Weico_wallet;
            }

            public void setWeico_wallet(String weico_wallet) {
                Weico_wallet = weico_wallet;
            }

            public String getAli_wallet() {
                return Ali_wallet;
            }

            public void setAli_wallet(String ali_wallet) {
                Ali_wallet = ali_wallet;
            }

            public String getIntegral() {
                return Integral;
            }

            public void setIntegral(String integral) {
                Integral = integral;
            }

            public String getWeico_nickname() {
                return Weico_nickname;
            }

            public void setWeico_nickname(String weico_nickname) {
                Weico_nickname = weico_nickname;
            }

            public String getRemaining_sum() {
                return Remaining_sum;
            }

            public void setRemaining_sum(String remaining_sum) {
                Remaining_sum = remaining_sum;
            }

            /**
             * This method is static and rates the string it is given, not this object's Credits.
             * Bands use inclusive upper bounds of 99, 299, 399 and 599, and anything above 599
             * gets the top label. For example, "350" fails the first two tests and lands in the
             * third band, while "-5" lands in the lowest.
             */
            public static String getCreaditRating(String credits){
                String rating;
                // Empty input gets the same label as the 100 to 299 band. A null argument throws
                // NullPointerException at isEmpty.
                if (credits.isEmpty() || "".equals(credits)) {
                    rating = "信用一般";
                }else{
                    // A non-integer such as "12.5" makes parseInt throw NumberFormatException.
                    int iCredit = Integer.parseInt(credits);
                    if (iCredit <= 99){
                        rating = "信用差";
                    }else if (iCredit <= 299){
                        rating = "信用一般";
                    }else if (iCredit <= 399){
                        rating = "信用良好";
                    }else if (iCredit <= 599){
                        rating = "信用优秀";
                    }else{
                        rating = "信用极好";
                    }
                }

                return rating;
            }
        }

        public UserData getUser() {
            return User;
        }

        public void setUser(UserData user) {
            User = user;
        }
    }

	public EntityData getData() {
		return Data;
	}

	public void setData(EntityData data) {
		Data = data;
	}
}
