/*
 * Passes false to BaseFragmentActivity's setContentShown, so the switch to content shows no fade.
 */
package com.garvimex.fybao;

/**
 * 带标题栏和 进度/内容/空 切换框架的界面基类，即 BaseFragmentActivity，另加不带动画的内容显示
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    public void setContentShown() {
        setContentShown(false);
    }
}
