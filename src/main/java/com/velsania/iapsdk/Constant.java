package com.velsania.iapsdk;

/**
 * Carrier selectors passed as payDefautValue to IapSdkManager.init, plus report codes; the
 * negative values mark no network or an unknown SIM.
 */
public interface Constant {
	public int UNCONNECT_NETWORK = -2;
	public int UNKOWNSIM = -1;
	
	public int CHINA_MOBILE_MM = 1;       //中国移动   (短代)******MM*****
	public int CHINA_MOBILE_CMGAME = 2;   //中国移动   mol
	public int CHINA_UNICOM_WOSTORE = 3;  //中国联通   **********************************IF*************************
	public int CHINA_TELECOM_EGAME = 4;   //中国电信   易游币
	public int UCSDK_PAY = 0x012d;      //UC计费
	
	//计费报表
	public int INIT_SUCCESS = 2000;//初始化成功
	public int INIT_FAILUER = 2001;//初始化失败
	public int PAY_SUCCESS = 200;//计费成功
	public int PAY_CANCEL = 201;//计费取消
	public int PAY_FAILUER = 202;//计费失败
	public int GOOD_NOT_FOUND = 203;//找不到商品
	public int OUT_OF_LIMIT_ACCOUNT = 204;//请求金额超出限额
	public int PAY_OPERATOR_IS_CLOSE = 205;//计费渠道关闭
	
}
