/*
 * Each run calls onScrollTaskExcute on the ReleaseFragment the task was built with. The task keeps
 * that fragment referenced for as long as the task itself is held.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybao.module.main.ReleaseFragment;

public class AdvertisementScrollTask implements Runnable {
    private ReleaseFragment releaseFragment;

    public AdvertisementScrollTask(ReleaseFragment releaseFragment) {
        this.releaseFragment = releaseFragment;
    }

    @Override
    public void run() {
        releaseFragment.onScrollTaskExcute();
    }
}
