/*
 * Builds the POST requests for publishing houses for rent or sale and the screens around it:
 * next-step checks and final submission, publish records in progress and finished, record and
 * house details, area lookups, estate lock and room queries, feedback, viewing counts and location
 * upload. Rent and sale share one method each and are told apart by which public URL constant the
 * caller passes, while private constants are used directly. Every method fills a RequestParam and
 * hands it to IwjwHttpClient.post, so each call invokes onStart, may wait for server time sync,
 * and has its parameters folded into the App-Secret header.
 */
package com.garvimex.fybao.http.httpClient;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.house.dto.HouseDetailResponse;
import com.garvimex.fybao.module.release.dto.FeedBackRequest;
import com.garvimex.fybao.module.release.dto.LockResponse;
import com.garvimex.fybao.module.release.dto.ReleaseRequestNext;
import com.garvimex.fybao.module.release.dto.ReleaseRequestSubmit;
import com.garvimex.fybao.module.release.dto.ReleaseResponseNext;
import com.garvimex.fybao.module.release.dto.RoomListResponse;
import com.garvimex.fybao.module.search.dto.AreaResponse;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ReleaseHttpClient {
    /**
     * Base paths read once from AppConfigBiz.getRequestPrefix() at class load, so later prefix
     * changes do not reach any constant below.
     */
    private static String RENT = AppConfigBiz.getRequestPrefix() + "/rent";
    private static String SELL = AppConfigBiz.getRequestPrefix() + "/sell";
    private static String COMMON = AppConfigBiz.getRequestPrefix() + "/common";
    private static String ESTATE = AppConfigBiz.getRequestPrefix() + "/estate";
    private static String USERLOCATION = AppConfigBiz.getRequestPrefix() + "/userLocation";
    /**
     * Public constants are passed back in as the url argument by callers, one rent and one sell
     * variant per pair.
     */
    public static String RENTPUBLISHRECORD = RENT + "/rentPublishRecord.rest";// 发布租赁的记录
    public static String SELLPUBLISHRECORD = SELL + "/sellPublishRecord.rest";// 发布出售的记录
    /**
     * Checking and checked records use different paging keys; see httpForCheckingRecord and
     * httpForCheckedRecord.
     */
    public static String RENTCHECKINGRECORD = RENT + "/getRentExamineRecodIng.rest";// 获取在审核记录-租赁
    public static String SELLCHECKINGRECORD = SELL + "/getSellExamineRecodIng.rest";// 获取在审核记录-出售
    public static String RENTCHECKEDRECORD = RENT + "/getRentAuditedRecodList.rest";// 获取已完成记录-租赁
    public static String SELLCHECKEDRECORD = SELL + "/getSellAuditedRecodList.rest";// 获取已完成记录-出售
    /**
     * Record detail endpoints take a historyId; the house detail ones below take a houseId.
     */
    public static String RENTRECORDDETAIL = RENT + "/rentPublishRecordDetail.rest";// 获取租赁记录详情
    public static String SELLRECORDDETAIL = SELL + "/sellPublishRecordDetail.rest";// 获取出售记录详情
    public static String RENTHOUSEDETAIL = RENT + "/rentDetails.rest";// 获取租赁详情
    public static String SELLHOUSEDETAIL = SELL + "/sellDetails.rest";// 获取出售详情
    /**
     * Private constants are bound to fixed methods in this class, so callers cannot retarget those
     * requests.
     */
    private static String LOOKCOUNT = COMMON + "/getHouseCount.rest";// 经纪人可看次数接口和红包次数点我接口
    /**
     * Same path as MineHttpClient's area lookup; here it is always posted with notHasAll "false".
     */
    private static String GETDISTRICTDATA = COMMON + "/findAreaByAreaId.rest";// 获取区域和城镇
    /**
     * Sell's next step is checked under the common path, and rent's goes to release.rest, also
     * under common.
     */
    public static String SELLRELEASENAXT = COMMON + "/checkPublishSell.rest";// 出售发布下一步
    public static String RENTRELEASENAXT = COMMON + "/release.rest";// 租赁发布下一步
    public static String SELLRELEASESUBMIT = SELL + "/releaseSellInfo.rest";// 出售发布提交
    public static String RENTRELEASESUBMIT = RENT + "/publishRentInfo.rest";// 租赁发布提交
    /**
     * Estate endpoints for lock status, feedback and rooms by building share the estate base path.
     */
    private static String LOCKSTATUS = ESTATE + "/getSubEstateIsBlock.rest";// 根据小区id获取小区的锁定状态
    private static String RELEASEFEEDBACK = ESTATE + "/addEstateFeedBack.rest";// 发布意见反馈-不认识该小区中的房源或者没有该小区
    /**
     * Location upload has its own userLocation base path.
     */
    private static String LOCATION = USERLOCATION + "/addUserLocation.rest";// 上传经纬度
    private static String CHECKROOM = ESTATE + "/getRoomsByBuildingId.rest";// 根据楼号获取该楼房源是否被锁或者获取该方的房号

    /**
     * 验证列表下一步的接口
     *
     * @param mContext
     * @param requestUrl
     * @param request
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForReleaseNext(Context mContext, String requestUrl, ReleaseRequestNext request,
                                          IwjwJsonHttpResponseListener<ReleaseResponseNext> iwjwJsonHttpResponseListener) {
        // The int fields become strings by concatenation; building and room are passed as the
        // request holds them.
        RequestParam param = new RequestParam();
        param.put("subEstateId", request.getSubEstateId() + "");
        param.put("building", request.getBuilding());
        param.put("room", request.getRoom());
        param.put("houseType", request.getHouseType() + "");
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 验证列表提交的接口
     *
     * @param mContext
     * @param requestUrl
     * @param request
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForReleaseSubmit(Context mContext, String requestUrl, ReleaseRequestSubmit request,
                                            IwjwJsonHttpResponseListener<BaseResponse> iwjwJsonHttpResponseListener) {
        // Fourteen fields are sent; the user id comes from the request object rather than UserBiz,
        // and the token is passed as the request holds it.
        RequestParam param = new RequestParam();
        param.put("userId", request.getUserId() + "");
        param.put("houseId", request.getHouseId() + "");
        param.put("subEstateId", request.getSubEstateId() + "");
        param.put("building", request.getBuilding());
        param.put("room", request.getRoom());
        param.put("spaceArea", request.getSpaceArea() + "");
        param.put("bedroomSum", request.getBedroomSum() + "");
        param.put("livingRoomSum", request.getLivingRoomSum() + "");
        param.put("wcSum", request.getWcSum() + "");
        param.put("price", request.getPrice() + "");
        param.put("hostName", request.getHostName());
        // The key is spelled "houstMobile", matching the getter; renaming it changes the parameter
        // name the server receives.
        param.put("houstMobile", request.getHoustMobile());
        param.put("source", request.getSource() + "");
        param.put("token", request.getToken());
        // The listener is typed on plain BaseResponse, so success is judged by the default
        // isJsonRight check unless the caller supplied its own preprocessor.
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取发布过的房子的列表,我的->发布记录
     *
     * @param mContext
     * @param page
     * @param pageSize
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForPublishRecord(Context mContext, String url, int page, int pageSize,
                                            IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // Paging uses start and end here; the two sibling record calls below each use a different
        // pair of keys.
        param.put("uid", UserBiz.getUid() + "");
        // The values are sent as given, e.g. page 2 and pageSize 20 yield start=2 and end=20; no
        // offset is computed.
        param.put("start", page + "");// 第几页
        param.put("end", pageSize + "");// 每页多少条
        IwjwHttpClient.post(url, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取发布中的房子的列表
     *
     * @param mContext
     * @param url
     * @param page
     * @param pageSize
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForCheckingRecord(Context mContext, String url, int page, int pageSize,
                                             IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        param.put("uid", UserBiz.getUid() + "");
        param.put("start", page + "");// 第几页
        // The page size is sent as maxResult in this call.
        param.put("maxResult", pageSize + "");// 每页多少条
        IwjwHttpClient.post(url, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取发布完成的房子的列表
     *
     * @param mContext
     * @param url
     * @param page
     * @param pageSize
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForCheckedRecord(Context mContext, String url, int page, int pageSize,
                                            IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // This call names the user userId and pages with page and pageSize, unlike the two calls
        // above.
        param.put("userId", UserBiz.getUid() + "");
        param.put("page", page + "");// 第几页
        param.put("pageSize", pageSize + "");// 每页多少条
        IwjwHttpClient.post(url, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取发布录详情数据
     *
     * @param mContext
     * @param url
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForRecordDetail(Context mContext, String url, int historyId,
                                           IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // Only the history record id is sent; the url chooses rent or sell detail.
        param.put("historyId", historyId + "");
        IwjwHttpClient.post(url, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取区域和城镇
     *
     * @param mContext
     * @param cityId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForDistrictData(Context mContext, int cityId,
                                           IwjwJsonHttpResponseListener<AreaResponse> iwjwJsonHttpResponseListener) {
        // The city id goes under the areaId key, so the request has the same form as
        // httpForDistrictSubData and differs only in what the id means to the caller.
        RequestParam param = new RequestParam();
        param.put("areaId", cityId + "");
        param.put("notHasAll", "false");
        IwjwHttpClient.post(GETDISTRICTDATA, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 根据子选项的id得到子选项的城镇的数据
     *
     * @param mContext
     * @param areaId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForDistrictSubData(Context mContext, int areaId,
                                              IwjwJsonHttpResponseListener<AreaResponse> iwjwJsonHttpResponseListener) {
        // Same path and flag as httpForDistrictData; only the id passed in differs.
        RequestParam param = new RequestParam();
        param.put("areaId", areaId + "");
        param.put("notHasAll", "false");
        IwjwHttpClient.post(GETDISTRICTDATA, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 经纪人可看次数接口和红包次数点我接口
     *
     * @param mContext
     * @param houseState
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForHouseCount(Context mContext, int houseState, int houseId,
                                         IwjwJsonHttpResponseListener<BaseResponse> iwjwJsonHttpResponseListener) {
        // Sends the current user, the house state and the house id, all as decimal strings.
        RequestParam param = new RequestParam();
        param.put("uid", UserBiz.getUid() + "");
        param.put("houseState", houseState + "");
        param.put("houseId", houseId + "");
        IwjwHttpClient.post(LOOKCOUNT, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取出售和租赁的详情
     *
     * @param mContext
     * @param requestUrl
     * @param houseId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForHouseDetailData(Context mContext, String requestUrl, int houseId,
                                              IwjwJsonHttpResponseListener<HouseDetailResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // The house id is the only parameter; requestUrl picks rent or sell details.
        param.put("houseId", houseId + "");
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 根据小区的id查询该小区的锁定状态
     *
     * @param mContext
     * @param subEstateId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForLockStatus(Context mContext, int subEstateId,
                                         IwjwJsonHttpResponseListener<LockResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // Only the sub-estate id is sent, as a decimal string.
        param.put("subEstateId", subEstateId + "");
        IwjwHttpClient.post(LOCKSTATUS, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 发布反馈
     *
     * @param mContext
     * @param request
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForReleaseFeedBack(Context mContext, FeedBackRequest request,
                                              IwjwJsonHttpResponseListener<BaseResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // The user id is taken from the feedback request, not from UserBiz; estate name, address
        // and content are passed as the request holds them.
        param.put("userId", request.getUserId() + "");
        param.put("estateName", request.getEstateName());
        param.put("estateAddr", request.getEstateAddr());
        param.put("content", request.getContent());
        IwjwHttpClient.post(RELEASEFEEDBACK, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 上传经纬度
     *
     * @param mContext
     * @param longitude
     * @param latitude
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForAddUserLocation(Context mContext, double longitude, double latitude,
                                              IwjwJsonHttpResponseListener<BaseResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        param.put("userId", UserBiz.getUid() + "");
        // Coordinates are sent by double-to-string concatenation, e.g. 121.5 becomes "121.5",
        // together with the user id from UserBiz.
        param.put("longitude", longitude + "");
        param.put("latitude", latitude + "");
        IwjwHttpClient.post(LOCATION, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 根据楼号查询该楼是否被锁或根据楼号和小区id得到该楼的房号
     *
     * @param mContext
     * @param buildingNo
     * @param subEstateId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForCheckRoomIsLockOrGetData(Context mContext, String buildingNo, int subEstateId,
                                                       IwjwJsonHttpResponseListener<RoomListResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // The building number goes under the key buildingName, along with the sub-estate id.
        param.put("buildingName", buildingNo);
        param.put("subEstateId", subEstateId + "");
        IwjwHttpClient.post(CHECKROOM, param, iwjwJsonHttpResponseListener, mContext);
    }
}
