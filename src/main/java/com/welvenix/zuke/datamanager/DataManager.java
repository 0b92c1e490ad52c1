/*
 * Holds app-wide state in one lazily created singleton: login details and tokens, the shopping
 * cart, the goods picked for checkout, and whatever goods, order, address, class or wallet entry
 * was last chosen, so one screen can set it and another can read it. Most members are plain
 * getters and setters; the real logic is in the cart methods. Those methods treat an entry as
 * selected only when its check flag equals the string "yes", and they parse its quantity string
 * with Integer.parseInt. Cart data flows in order: addGoodsToShopCart or MergeShoppingCart fill
 * shopCartGoods, SetShoopingCartItemChoosed sets selection, shoppingCart2Order copies the selected
 * entries into needBuyGoods, and the total methods sum quantity times price over one list or the
 * other.
 */
package com.welvenix.zuke.datamanager;

import cn.qqtheme.framework.entity.Province;

import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.datatype.ConfigData;
import com.welvenix.zuke.datatype.Goods;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsDetailList;
import com.welvenix.zuke.datatype.GoodsLoaction;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.OrderList;
import com.welvenix.zuke.datatype.SaleRoomList;
import com.welvenix.zuke.datatype.ShopCart;
import com.welvenix.zuke.datatype.SpecialList;
import com.welvenix.zuke.datatype.TaskList;
import com.welvenix.zuke.datatype.UnfinishCount;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.datatype.WalletInfoList;
import com.welvenix.zuke.pub.Utility;

import java.util.ArrayList;
import java.util.List;

// 保存全局数据的的地方
public class DataManager {

	/**
	 * Null until the first getInstance call creates it, and set back to null by Finallize, so the
	 * next getInstance builds a fresh instance with all fields at their defaults.
	 */
	private static DataManager instance = null;
	UserInfo.Address choosedAddress;
	private String PhoneNum; // 手机号
	private String Password; // 密码
	private String NickName; // 昵称
	private boolean IsLogin = false;// 登录标志
	/**
	 * Shared by reference: getShopCartGoods returns this list itself, so a caller's edits change
	 * the cart directly, and setShopCartGoods can swap in a caller's list.
	 */
	List<ShopCart.ShopCartGoods> shopCartGoods = new ArrayList<ShopCart.ShopCartGoods>();// 购物车里的商品
	/**
	 * Filled by shoppingCart2Order with the same entry objects held in shopCartGoods, so changing
	 * an entry's quantity or flag through either list is seen in both.
	 */
	List<ShopCart.ShopCartGoods> needBuyGoods = new ArrayList<ShopCart.ShopCartGoods>();// 确认订单页面需购买的商品
	private SpecialList specialList;// 推荐列表
	private SaleRoomList saleRoomList;// 打折列表
	GoodsData selectedGoods;// 选中的商品
	OrderData selectedOrder;// 选中订单
	GoodsDetailList.GoodsDetail selectDetail;// 选中的商品详细信息
	/**
	 * Stays 0 until setStartTime is called.
	 */
	private long startTime = 0l;// 程序启动的时间
	private String userID;// 用户登录返回的的ID
	private String token;// 用户登录返回的的token
	private UserInfo.EntityData userInfo;
	int selectGoodsDetailNum;// 选择的商品规格

	OrderList.Order order;

	UserInfo.Address orderAddress;// 下单页面选择的地址

	GoodsDetailList goodsDetailList;

	List<Goods> likeGoodsList;

	OrderList.Order.OrderGoods selectedGoodsToComment;// 订单评论时选中的商品

	boolean jumpToOrderList = false;// 是否需要直接跳转到订单列表页面
	int windowWidth;// 手机屏幕宽度信息
	int windowHeight;// 手机屏幕高度信息
	ConfigData.EntityData configData;// 配置信息
	boolean jumpToHomePage = false;// 选择性直接跳转到主页

	String choosedLabelId;

	ClassList.EntityData.Class3 selectedThirdClass;

	ClassList mClassList;
	ClassList.EntityData.Class1 mClass1;
	/**
	 * Starts as an empty string, not null, so callers can read it before any token has been set.
	 */
	String mRongIMToekn = "";// 融云IM服务器Token
	WalletInfoList.WalletInfo selectedWallet;// 选中的钱包项

	List<TaskList.Task> mTasks;// 任务列表

	GoodsLoaction mGoodsLoaction = null;
	GoodsLoaction mGoodsGPSLoaction = null;

	List<Province> mProvinceList = null;
	String device_token = null;

	UnfinishCount mUnfinishCount;

	/**
	 * Creates the instance on first use and runs Init once, right after construction; later calls
	 * return the same object without locking.
	 */
	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
			instance.Init();
		}
		return instance;
	}

	public void Init() {

	}
	
	public void ClearData() {
	}

	/**
	 * Needs getInstance to have run first; if instance is already null, the finalize call throws
	 * NullPointerException before the field is cleared.
	 */
	public static void Finallize() throws Throwable {
		instance.finalize();
		instance = null;
	}

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	// 获取购物车中需结算商品数量
	public int getCartNum() {
		// Counts units, not entries: checked entries with quantities "2" and "3" plus an unchecked
		// one give 5. An entry with a null flag or a non-numeric quantity makes this throw.
		int result = 0;
		for (int i = 0; i < shopCartGoods.size(); i++) {
			if (shopCartGoods.get(i).getIscheck().equals("yes")) {
				result += Integer.parseInt(shopCartGoods.get(i).getGoodsnum());
			}
		}
		return result;
	}

	// 获取购物车总结价格
	public String getTotalPrice() {
		// Sums in float over checked entries only, then lets Utility.floatTo2pointNum build the
		// returned string; for example 2 units at 9.9 plus 1 unit at 5 sum to about 24.8 before
		// formatting.
		float result = 0;
		for (int i = 0; i < shopCartGoods.size(); i++) {
			if (shopCartGoods.get(i).getIscheck().equals("yes")) {
				int num = Integer.parseInt(shopCartGoods.get(i).getGoodsnum());
				float price = shopCartGoods.get(i).getGoodsprice();
				result += num * price;
			}
		}

		return Utility.floatTo2pointNum(result);
	}

	// 当前选中的地址
	public UserInfo.Address getChoosedAddress() {
		return choosedAddress;
	}

	public void setChoosedAddress(UserInfo.Address choosedAddress) {
		this.choosedAddress = choosedAddress;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String PhoneNum) {
		this.PhoneNum = PhoneNum;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public boolean IsLogin() {
		return IsLogin;
	}

	public void setLoginFlag(boolean flag) {
		this.IsLogin = flag;
	}

	public void SetShoopingCartItemChoosed(boolean bChecked) {
		// Writes the same flag to every entry, so one call selects or deselects the whole cart; on
		// an empty cart nothing changes.
		String isCheck = "";
		if (bChecked) {
			isCheck = "yes";
		} else {
			isCheck = "no";
		}
		for (int i = 0; i < shopCartGoods.size(); i++) {
			shopCartGoods.get(i).setIscheck(isCheck);
		}
	}

	// 判断购物车选择项是为空
	public boolean IsAllShoopingGoodsUnchecked() {
		// An empty cart returns true; the loop stops at the first entry flagged "yes".
		boolean bResult = true;
		for (int i = 0; i < shopCartGoods.size(); i++) {
			if (shopCartGoods.get(i).getIscheck().equals("yes")) {
				bResult = false;
				break;
			}
		}
		return bResult;
	}

	public SpecialList getSpecialList() {
		return specialList;
	}

	public void setSpecialList(SpecialList specialList) {
		this.specialList = specialList;
	}

	public SaleRoomList getSaleRoomList() {
		return saleRoomList;
	}

	public void setSaleRoomList(SaleRoomList saleRoomList) {
		this.saleRoomList = saleRoomList;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserInfo.EntityData getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo.EntityData userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Finds the stored address with the same id and replaces it at the same index, removing at i
	 * and inserting at i, so the list order is kept. Nothing changes if the user info, its user,
	 * its address list is null or no id matches; the argument itself must be non-null.
	 */
	public void EditAddress(UserInfo.Address address) {
		if (userInfo != null && userInfo.getUser() != null
				&& userInfo.getUser().getAddr() != null) {
			List<UserInfo.Address> addresses = userInfo.getUser().getAddr();
			for (int i = 0; i < addresses.size(); i++) {
				if (address.getAddressid().equals(
						addresses.get(i).getAddressid())) {
					addresses.remove(i);
					addresses.add(i, address);
					break;
				}
			}
		}
	}

	public List<ShopCart.ShopCartGoods> getShopCartGoods() {
		return shopCartGoods;
	}

	/**
	 * A null argument empties the current list in place instead of storing null, so the cart
	 * methods always have a list to loop over.
	 */
	public void setShopCartGoods(List<ShopCart.ShopCartGoods> shopCartGoods) {
		if (shopCartGoods != null) {
			this.shopCartGoods = shopCartGoods;
		} else {
			this.shopCartGoods.clear();
		}
	}

	/**
	 * Matches by gid. An existing entry gets its quantity raised by one and is checked again, so
	 * "2" becomes 3. Otherwise a new checked entry with quantity 1 is appended, copying gid, name,
	 * price, picture path and credit from the goods.
	 */
	public void addGoodsToShopCart(Goods good) {
		boolean bFind = false;
		for (int j = 0; j < shopCartGoods.size(); j++) {
			if (shopCartGoods.get(j).getGid().equals(good.getGid())) {
				bFind = true;
				shopCartGoods.get(j).setGoodsnum(
						Integer.parseInt(shopCartGoods.get(j).getGoodsnum()) + 1);
				shopCartGoods.get(j).setIscheck("yes");
				break;
			}
		}
		if (!bFind) {
			ShopCart.ShopCartGoods shopCartGood = new ShopCart.ShopCartGoods();
			shopCartGood.setGid(good.getGid());
			shopCartGood.setGname(good.getGname());
			shopCartGood.setGoodsnum(1);
			shopCartGood.setGoodsprice(good.getPrice());
			shopCartGood.setIscheck("yes");
			shopCartGood.setPpath(good.getPpath());
			shopCartGood.setCredits(good.getCredit());
			shopCartGoods.add(shopCartGood);
		}
	}

	/**
	 * Folds a cart from elsewhere into the local one: for each incoming entry whose gid is already
	 * present, the quantities are added (local 2 plus incoming 3 gives 5) and the local check flag
	 * is left as it was. Unmatched incoming entries are appended as the same objects, so two
	 * incoming entries with one gid end up merged into the first. The argument must not be null.
	 */
	public void MergeShoppingCart(List<ShopCart.ShopCartGoods> netCartGoods) {
		for (int i = 0; i < netCartGoods.size(); i++) {
			ShopCart.ShopCartGoods oneGood = netCartGoods.get(i);
			boolean bFind = false;
			for (int j = 0; j < shopCartGoods.size(); j++) {

				if (shopCartGoods.get(j).getGid().equals(oneGood.getGid())) {
					int num1 = Integer.parseInt(shopCartGoods.get(j)
							.getGoodsnum());
					int num2 = Integer.parseInt(oneGood.getGoodsnum());
					shopCartGoods.get(j).setGoodsnum(num1 + num2);
					bFind = true;
					break;
				}
			}

			if (!bFind) {
				shopCartGoods.add(oneGood);
			}
		}
	}

	public GoodsData getSelectedGoods() {
		return selectedGoods;
	}

	public void setSelectedGoods(GoodsData selectedGoods) {
		this.selectedGoods = selectedGoods;
	}

	public OrderData getSelectedOrder() {
		return selectedOrder;
	}

	public void setSelectedOrder(OrderData selectedOrder) {
		this.selectedOrder = selectedOrder;
	}

	public GoodsDetailList.GoodsDetail getSelectDetail() {
		return selectDetail;
	}

	public void setSelectDetail(GoodsDetailList.GoodsDetail selectDetail) {
		this.selectDetail = selectDetail;
	}

	public UserInfo.Address getOrderAddress() {
		return orderAddress;
	}

	public void setOrderAddress(UserInfo.Address orderAddress) {
		this.orderAddress = orderAddress;
	}

	public List<ShopCart.ShopCartGoods> getNeedBuyGoods() {
		return needBuyGoods;
	}

	public void setNeedBuyGoods(List<ShopCart.ShopCartGoods> needBuyGoods) {
		// Stores the list by reference; setting null would make shoppingCart2Order and both total
		// methods throw.
		this.needBuyGoods = needBuyGoods;
	}

	// 需购买商品按goodsprice100计算的总额
	public String getTotalPriceNeedBuy100() {
		// Works like getTotalPriceNeedBuy but multiplies each checked quantity by getGoodsprice100
		// instead of getGoodsprice.
		float result = 0;
		for (int i = 0; i < needBuyGoods.size(); i++) {
			if (needBuyGoods.get(i).getIscheck().equals("yes")) {
				int num = Integer
						.parseInt(needBuyGoods.get(i).getGoodsnum());
				float price = needBuyGoods.get(i).getGoodsprice100();
				result += num * price;
			}
		}

		return Utility.floatTo2pointNum(result);
	}

	// 需购买商品的总价格
	public String getTotalPriceNeedBuy() {
		// Sums only entries flagged "yes"; after shoppingCart2Order every entry here is checked,
		// unless a flag is changed later.
		float result = 0;
		for (int i = 0; i < needBuyGoods.size(); i++) {
			if (needBuyGoods.get(i).getIscheck().equals("yes")) {
				int num = Integer
						.parseInt(needBuyGoods.get(i).getGoodsnum());
				float price = needBuyGoods.get(i).getGoodsprice();
				result += num * price;
			}
		}

		return Utility.floatTo2pointNum(result);
	}

	// 将购物车中选中的需购买的商品同步到"需购买列表"中
	public void shoppingCart2Order() {
		// Clearing first keeps repeated calls from adding the same entries twice; the entries
		// added are the cart's own objects, not copies.
		needBuyGoods.clear();
		for (int i = 0; i < shopCartGoods.size(); i++) {
			if (shopCartGoods.get(i).getIscheck().equals("yes")) {
				needBuyGoods.add(shopCartGoods.get(i));
			}
		}
	}

	public GoodsDetailList getGoodsDetailList() {
		return goodsDetailList;
	}

	public void setGoodsDetailList(GoodsDetailList goodsDetailList) {
		this.goodsDetailList = goodsDetailList;
	}

	public int getSelectGoodsDetailNum() {
		return selectGoodsDetailNum;
	}

	public void setSelectGoodsDetailNum(int selectGoodsDetailNum) {
		this.selectGoodsDetailNum = selectGoodsDetailNum;
	}

	public OrderList.Order getOrder() {
		return order;
	}

	public void setOrder(OrderList.Order order) {
		this.order = order;
	}

	public List<Goods> getLikeGoodsList() {
		return likeGoodsList;
	}

	public void setLikeGoodsList(List<Goods> likeGoodsList) {
		this.likeGoodsList = likeGoodsList;
	}

	public OrderList.Order.OrderGoods getSelectedGoodsToComment() {
		return selectedGoodsToComment;
	}

	public void setSelectedGoodsToComment(
			OrderList.Order.OrderGoods selectedGoodsToComment) {
		this.selectedGoodsToComment = selectedGoodsToComment;
	}

	public boolean isJumpToOrderList() {
		return jumpToOrderList;
	}

	public void setJumpToOrderList(boolean jumpToOrderList) {
		this.jumpToOrderList = jumpToOrderList;
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(int windowWidth) {
		this.windowWidth = windowWidth;
	}

	public ConfigData.EntityData getConfigData() {
		return configData;
	}

	public void setConfigData(ConfigData.EntityData configData) {
		this.configData = configData;
	}

	public boolean isJumpToHomePage() {
		return jumpToHomePage;
	}

	public void setJumpToHomePage(boolean jumpToHomePage) {
		this.jumpToHomePage = jumpToHomePage;
	}

	public int getWindowHeight() {
		return windowHeight;
	}

	public void setWindowHeight(int windowHeight) {
		this.windowHeight = windowHeight;
	}

	public String getChoosedLabelId() {
		return choosedLabelId;
	}

	public void setChoosedLabelId(String choosedLabelId) {
		this.choosedLabelId = choosedLabelId;
	}

	public ClassList.EntityData.Class3 getSelectedThirdClass() {
		return selectedThirdClass;
	}

	public void setSelectedThirdClass(ClassList.EntityData.Class3 selectedThirdClass) {
		this.selectedThirdClass = selectedThirdClass;
	}

	public ClassList getClassList() {
		return mClassList;
	}

	public void setClassList(ClassList mClassList) {
		this.mClassList = mClassList;
	}

	public ClassList.EntityData.Class1 getClass1() {
		return mClass1;
	}

	public void setClass1(ClassList.EntityData.Class1 class1) {
		this.mClass1 = class1;
	}

	public String getRongIMToekn() {
		return mRongIMToekn;
	}

	public void setRongIMToekn(String rongIMToekn) {
		mRongIMToekn = rongIMToekn;
	}

	public WalletInfoList.WalletInfo getSelectedWallet() {
		return selectedWallet;
	}

	public void setSelectedWallet(WalletInfoList.WalletInfo selectedWallet) {
		this.selectedWallet = selectedWallet;
	}

	public List<TaskList.Task> getTasks() {
		return mTasks;
	}

	public void setTasks(List<TaskList.Task> mTasks) {
		this.mTasks = mTasks;
	}

	public GoodsLoaction getGoodsLoaction() {
		return mGoodsLoaction;
	}

	/**
	 * Kept apart from mGoodsGPSLoaction; each has its own setter, and neither one updates the
	 * other.
	 */
	public void setGoodsLoaction(GoodsLoaction goodsLoaction) {
		this.mGoodsLoaction = goodsLoaction;
	}

	public GoodsLoaction getGoodsGPSLoaction() {
		return mGoodsGPSLoaction;
	}

	public void setGoodsGPSLoaction(GoodsLoaction mGoodsGPSLoaction) {
		this.mGoodsGPSLoaction = mGoodsGPSLoaction;
	}

	public List<Province> getProvinceList() {
		return mProvinceList;
	}

	/**
	 * Stores the caller's list by reference.
	 */
	public void setProvinceList(List<Province> provinces) {
		this.mProvinceList = provinces;
	}
	public UnfinishCount getUnfinishCount() {
		return mUnfinishCount;
	}

	/**
	 * Holds the object passed in, which may be null; nothing here changes it.
	 */
	public void setUnfinishCount(UnfinishCount mUnfinishCount) {
		this.mUnfinishCount = mUnfinishCount;
	}

}
