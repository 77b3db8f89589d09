/*
 * Issues the splash screen's two background requests with the welcome activity as context.
 * Server-time syncing is handed to ServerTimeSyncer. The city-list response is cached through
 * FastSharedPreference on success, and a failure is ignored.
 */
package com.garvimex.fybao.module.welcome;

import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.encrypt.ServerTimeSyncer;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.MineHttpClient;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;

public class WelcomeHttpClient {
	
	/**
	 * Used as the request context and as the context for storing the city response.
	 */
	private WelcomActivity welcomActivity;
	
	public WelcomeHttpClient(WelcomActivity welcomActivity) {
		this.welcomActivity = welcomActivity;
	}
	
	public void httpForServerTime() {
		ServerTimeSyncer.httpForServerTime(welcomActivity);
	}
	
	// 获取城市列表
	public void httpForGetCityData() {
		MineHttpClient.httpForSelectCity(welcomActivity, new IwjwJsonHttpResponseListener<SelectCityResponce>(SelectCityResponce.class){

			@Override
			public void onJsonSuccess(SelectCityResponce jsonObject) {
				// Stores the whole response object; nothing is written on failure, so any earlier
				// stored value is untouched.
				FastSharedPreference.putObject(welcomActivity, jsonObject);
			}

			// Left empty: a failed city request shows nothing and changes no stored state.
			@Override
			public void onJsonFail(SelectCityResponce jsonObject) {
				
			}
		});
	}

}
