/*
 * Response body for the server-time request, adding the server's time as a long field sysDate to
 * the BaseResponse fields.
 */
package com.garvimex.fybao.module.welcome.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

public class ServerTimeResponse extends BaseResponse {
	
	private long sysDate;

	public long getSysDate() {
		return sysDate;
	}

	public void setSysDate(long sysDate) {
		this.sysDate = sysDate;
	}
	
}
