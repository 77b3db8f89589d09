/*
 * Holds analytics event identifiers as public string constants, with the Chinese label above each
 * naming the screen and control. The values fall into families by prefix: findhouse for the
 * order-grabbing lists and their search, my for the account page, Publish and Pubilish for the
 * publish entry, Rental and Sell for the rent and sale publishing flows and their histories, and
 * View for the listing and preference filters. Code should refer to these fields rather than
 * retype the strings, because a string that differs by one character is a different id.
 */
package com.android.baselib.analysis;

/**
 * Every field is a static final String set from a literal, so Java treats it as a compile-time
 * constant and copies the value into each class that uses it; after editing a value, recompile
 * every user or it keeps the old string. Each value ends in _click or _search, and no two fields
 * share a value. Values are case-sensitive and need not match the field name: PUBLISHRENTAL_CLICK
 * holds PubilishRental_click, and RENTALRE_PUBLISH_CLICK holds RentalRe-Pubilish_click with a
 * hyphen. Keep new values distinct, because two fields with one value could not be told apart.
 */
public class AnalysisConstants {

	/**
	 * 首页抢单_点击
	 */
    public static final String FINDHOUSE_MAIN_CLICK = "findhouseMain_click";
    
 
    /**
     * 抢单列表页_点击
     */
    public static final String FINDHOUSE_LATELY_CLICK = "findhouseLately_click";
    
    /**
     * 出售_列表页_搜索_点击
     */
    public static final String FINDHOUSE_SALE_SEARCH= "findhouseSale_search";
    /**
     * 出租_列表页_搜索_点击
     */
    public static final String FINDHOUSE_RENT_SEARCH= "findhouseRent_search";
    /**
     * 历史_列表页_搜索_点击
     */
    public static final String FINDHOUSE_HISTORY_CLICK= "findhouseHistory_click";
    /**
     * 出售_列表页_点击
     */
    public static final String FINDHOUSE_SALE_CLICK= "findhouseSale_click";
    /**
     * 出租_列表页_点击
     */
    public static final String FINDHOUSE_RENT_CLICK= "findhouseRent_click";
    
    /**
     * 我的_点击
     */
    public static final String MY_CLICK= "my_click";
    
    /**
     * 我的_账户_点击
     */
    public static final String MY_ACCOUNT_CLICK= "myAccount_click";
    
    /**
     * 我的_账单_点击
     */
    public static final String MY_MONEY_LIST_CLICK= "myMoneylist_click";
    
    /**
     * 我的_充值_点击
     */
    public static final String MY_MONEY_ON_CLICK= "myMoneyOn_click";
    
    /**
     * 我的_提现_点击
     */
    public static final String MY_MONEY_OFF_CLICK= "myMoneyOff_click";
    
    /**
     * 我的_邀请_点击
     */
    public static final String MY_INVITE_CLICK= "myInvite_click";
    /**
     * 我的_帮助_点击
     */
    public static final String MY_QA_CLICK= "myQA_click";
    
    /**
     * 我的_反馈_点击
     */
    public static final String MY_FEEDBACK_CLICK= "myFeedback_click";
    
    /**
     * 我的_电话_点击
     */
    public static final String MY_CALL_CLICK= "myCall_click";
    /**
     * 我的_关于_点击
     */
    public static final String MY_ABOUT_CLICK= "myAbout_click";
  
    /**
     * 发布_点击
     */
    public static final String PUBLISH_CLICK = "Publish_click";
    /**
     * 出租_点击
     */
    public static final String PUBLISHRENTAL_CLICK = "PubilishRental_click";
    /**
     * 出售_点击
     */
    public static final String PUBLISHSELL_CLICK = "PubilishSell_click";
    
    /**
     * 出租_新发布_点击
     */
    public static final String RENTALPUBLISH_CLICK = "RentalPubilish_click";
    /**
     * 出租_重新发布_点击
     */
    public static final String RENTALRE_PUBLISH_CLICK = "RentalRe-Pubilish_click";
    /**
     * 出租_奖励_点击
     */
    public static final String PUBLISHRENTALMREWARD_CLICK = "PubilishRentalMReward_click";
    /**
     * 出租_历史记录_点击
     */
    public static final String PUBLISHRENTALHISTORY_CLICK = "PubilishRentalHistory_click";
    /**
     * 出售_新发布_点击
     */
    public static final String SELLPUBLISH_CLICK = "SellPubilish_click";
    /**
     * 出售_重新发布_点击
     */
    public static final String SELLRE_PUBLISH_CLICK = "SellRe-Pubilish_click";
    /**
     * 出售_奖励_点击
     */
    public static final String PUBLISHSELLMREWARD_CLICK = "PubilishSellMReward_click";
    /**
     * 出售_历史记录_点击
     */
    public static final String PUBLISHSELLHISTORY_CLICK = "PubilishSellHistory_click";
    
    
    /**
     * 出租_历史记录_下一步_点击
     */
    public static final String RENTALPUBLISHNEXT_CLICK = "RentalPubilishNext_click";
    /**
     * 出租_詳情頁_點擊
     */
    public static final String RENTALHISTORYDETAIL_CLICK = "RentalHistoryDetail_click";
    /**
     * 出租_時間篩選_點擊
     */
    public static final String RENTALHISTORYFILTERBYTIME_CLICK = "RentalHistoryFilterbyTime_click";
    /**
     * 出租_直播狀態篩選_點擊
     */
    public static final String RENTALHISTORYFILTERBYSTATE_CLICK = "RentalHistoryFilterbyState_click";
    
    /**
     * 出售_历史记录_下一步_点击
     */
    public static final String SELLPUBLISHNEXT_CLICK = "SellPubilishNext_click";
    /**
     * 出售_詳情頁_點擊
     */
    public static final String SELLHISTORYDETAIL_CLICK = "SellHistoryDetail_click";
    /**
     * 出售_時間篩選_點擊
     */
    public static final String SELLHISTORYFILTERBYTIME_CLICK = "SellHistoryFilterbyTime_click";
    /**
     * 出售_直播狀態篩選_點擊
     */
    public static final String SELLHISTORYFILTERBYSTATE_CLICK = "SellHistoryFilterbyState_click";
    
    /**
     * 上架要租_點擊
     */
    public static final String VIEWPUBLISHRENTAL_CLICK = "ViewPublishRental_click";
    /**
     * 上架要出_點擊	
     */
    public static final String VIEWPUBLISHSELL_CLICK = "ViewPublishSelll_click";
    /**
     * 偏好售價_篩選_點擊
     */
    public static final String VIEWFILTERBYPRICE_CLICK = "ViewFilterbyPrice_click";
    /**
     * 偏好地區_篩選_點擊
     */
    public static final String VIEWFILTERBYAREA_CLICK = "ViewFilterbyArea_click";
    /**
     * 偏好類型_篩選_點擊
     */
    public static final String VIEWFILTERBYTYPE_CLICK = "ViewFilterbyType_click";

}
