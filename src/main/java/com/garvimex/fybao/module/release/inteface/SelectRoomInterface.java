package com.garvimex.fybao.module.release.inteface;

import com.garvimex.fybao.module.release.dto.RoomListResponse;

/**
 * Callbacks for lock, unlock and failure results. unLock also receives the lock id.
 */
public interface SelectRoomInterface {

    void lock(RoomListResponse roomListResponse);

    void unLock(RoomListResponse roomListResponse, int lockId);

    void onFail(int what);
}
