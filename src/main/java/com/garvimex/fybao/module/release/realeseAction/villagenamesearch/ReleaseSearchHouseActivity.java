/*
 * Hosts the estate-name search fragment and passes the estate it yields back to whoever started
 * this activity. The rent flag comes from the saved state on recreation, otherwise from the launch
 * intent's "selectRent" extra, and is saved again under the same key. The fragment can finish this
 * activity with an "estate" result itself. When it instead opens the sub-estate screen, that
 * screen's RESULT_OK lands in onActivityResult here and is forwarded with the same "estate" key.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.search.base.SearchRespose;

public class ReleaseSearchHouseActivity extends BaseFragmentActivity {
	private boolean isFromRent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relese_search_house);
		setContentShown(false);
		setTitleBarHide();
		// Must run before addFragment, because getInstance reads isFromRent to choose the search
		// type.
		setIsFromRent(savedInstanceState);
		addFragment();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); 

		// Saving the flag lets the fragment built after recreation search the same type as before.
		outState.putBoolean("selectRent", isFromRent);
	}
	
	private void setIsFromRent(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
	        isFromRent = savedInstanceState.getBoolean("selectRent", false);
	    } else {
	        getDataFromIntent();
	    }
	}
	
	private void getDataFromIntent() {
		isFromRent = getIntent().getBooleanExtra("selectRent", false);
	}
	
	private void addFragment() {
		// replace() runs on every onCreate, so any fragment the framework restored is swapped for
		// one built with the flag just read.
		ReleaseSearchHouseFragment fragment = ReleaseSearchHouseFragment.getInstance(isFromRent);
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.linearlayout_fragment_container, fragment).commitAllowingStateLoss();
	}
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);	
		// The request code is not checked, so any RESULT_OK result carrying an "estate" extra is
		// forwarded.
		if (resultCode == Activity.RESULT_OK) {	
			SearchRespose.Estate estate = (SearchRespose.Estate) data.getSerializableExtra("estate");

			finishActivityAndSetResult(estate);	
		}	
	}
	
	private void finishActivityAndSetResult(SearchRespose.Estate estate) {
		Intent intent = new Intent();
		intent.putExtra("estate", estate);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
