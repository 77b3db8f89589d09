package com.garvimex.fybao.module.mine.dto;

import com.garvimex.fybao.module.updateAndDownload.AutoUpdateResponse;

/**
 * “关于”页检查更新的返回，与自动更新是同一个接口（/common/automaticUpdates.rest）
 */
public class CheckUpdateResponse extends AutoUpdateResponse {
}
