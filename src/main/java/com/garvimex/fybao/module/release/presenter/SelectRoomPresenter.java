/*
 * Asks the server, through ReleaseHttpClient, whether the room data for the activity's current
 * sub-building and sub-estate is locked, and passes the answer to a SelectRoomInterface callback.
 * The activity's loading dialog is shown when the request starts and hidden in the success,
 * failure and finish callbacks. A lock status of 1 goes to unLock with the caller's position. Any
 * other status goes to lock.
 */
package com.garvimex.fybao.module.release.presenter;

import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.ReleaseActivity;
import com.garvimex.fybao.module.release.dto.RoomListResponse;
import com.garvimex.fybao.module.release.inteface.SelectRoomInterface;

public class SelectRoomPresenter {
    private ReleaseActivity activity;
    private SelectRoomInterface selectRoomInterface;

    public final int ONE = 1;
    public final int TWO = 2;

    public SelectRoomPresenter(ReleaseActivity activity, SelectRoomInterface selectRoomInterface) {
        this.activity = activity;
        this.selectRoomInterface = selectRoomInterface;
    }

    /**
     * position is not sent to the server; it is handed back unchanged to unLock or onFail so the
     * caller knows which item started the request.
     */
    public void requestForCheckRoomIsLockOrGetData(final int position) {
        ReleaseHttpClient.httpForCheckRoomIsLockOrGetData(activity, activity.getSubBuildingText(), activity.getSubEstateId(), new IwjwJsonHttpResponseListener<RoomListResponse>(RoomListResponse.class) {
            @Override
            public void onJsonSuccess(RoomListResponse jsonObject) {
                activity.hideLoadingDialog();
                // Only the exact value 1 counts as unlocked, so 0, 2 or any other number goes to
                // lock.
                if (jsonObject.getLockStatus() == 1) {//无锁，直接跳转下一步
                    selectRoomInterface.unLock(jsonObject, position);
                } else {//对不起，该房源已被锁定
                    selectRoomInterface.lock(jsonObject);
                }
            }

            @Override
            public void onJsonFail(RoomListResponse jsonObject) {
                activity.hideLoadingDialog();
                // Only a failure whose message equals the building-not-found text exactly goes to
                // onFail. Every other message is shown in a dialog, and so is a null one, because
                // equals on null returns false.
                if ("该楼不存在".equals(jsonObject.getMessage())) {
                    selectRoomInterface.onFail(position);
                } else {
                    activity.showDialog(jsonObject.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                activity.showLoadingDialog("正在加载中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.hideLoadingDialog();
            }
        });
    }
}
