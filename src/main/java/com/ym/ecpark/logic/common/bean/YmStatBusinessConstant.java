package com.ym.ecpark.logic.common.bean;

import com.ym.ecpark.common.stat.utils.YmStatCommonConstant;

/**
 * The leading digit gives the kind: 2 for page views, 3 for clicks, 4 for actions. Page-view and
 * click IDs for the same page share their last digits, e.g. 200160002 and 300160002 for
 * MSG_ORDER.
 */
public class YmStatBusinessConstant extends YmStatCommonConstant {

	public static final String CURMODEL_MSG_DETAIL = "xmall://msg_detail";
    public static final String CURMODEL_MSG_CENTER = "xmall://msg_center";
	
	// page_view 统计对应ID
	public static final String TARGET_ID_PAGEVIEW_MSG_CENTER = "200160001";
	public static final String TARGET_ID_PAGEVIEW_MSG_ORDER = "200160002";
	public static final String TARGET_ID_PAGEVIEW_MSG_NOTICE = "200160003";
	public static final String TARGET_ID_PAGEVIEW_MSG_PROMOTION = "200160004";
	
	// clicked 统计对应ID
	public static final String TARGET_ID_CLICKED_MSG_CENTER = "300160001";
	public static final String TARGET_ID_CLICKED_MSG_ORDER = "300160002";
	public static final String TARGET_ID_CLICKED_MSG_NOTICE = "300160003";
	public static final String TARGET_ID_CLICKED_MSG_PROMOTION = "300160004";
	
	// action 统计 - 系统消息接收
	public static final String TARGET_ID_SYSTEM_MESSAGE = "400120001";
	
	public static final String TARGET_ID_MAIN_AD_CLICK = "400120002";
	public static final String TARGET_ID_MAIN_AD_SHOW = "400120003";
	public static final String TARGET_ID_MAIN_AD_DELETE = "400120004";
	public static final String TARGET_ID_PUSH_GET = "400120005";
	public static final String TARGET_ID_PUSH_CLICK = "400120006";
	
	// 主页 TAB统计 
	public static final String MALL = "mall";
	public static final String LINK = "link";
	public static final String INVITATION = "invitation";
	public static final String SHOPPING_CART = "shoppingCart";
	public static final String MINE = "mine";
}
