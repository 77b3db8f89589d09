package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 月奖励信息
 */
public class MonthAwardResponse extends BaseResponse {

}
