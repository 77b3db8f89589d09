package com.garvimex.fybao.module.release.inteface;

import com.garvimex.fybao.module.release.dto.RoomListResponse;

/**
 * Callbacks for lock, unlock and failure results. unLock also receives the position.
 */
public interface SelectRoomInterface {

    void lock(RoomListResponse roomListResponse);

    void unLock(RoomListResponse roomListResponse, int position);

    void onFail(int position);
}
