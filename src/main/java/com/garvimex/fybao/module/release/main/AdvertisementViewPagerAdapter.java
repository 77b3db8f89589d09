/*
 * Shows advertisements as pager pages with a title and a "new" tag that disappears once the
 * current user has opened that advertisement. Opened ids are stored per user as one
 * comma-separated string in a shared preference keyed by the user's uid. isAdvertisementClicked
 * reads that string whenever a page becomes primary, and saveClickInfo appends to it on click.
 * Each click hides the tag at once, records the id and opens ReleaseMainAdvertisementActivity for
 * that id.
 */
package com.garvimex.fybao.module.release.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBasePagerAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;

import java.util.List;

public class AdvertisementViewPagerAdapter extends LibraryBasePagerAdapter<AdvertisementResponse.AdvertisingResponse> {
    /**
     * Name of the preference file. The key inside it is the uid, so each user of a device has a
     * separate clicked list.
     */
    public static final String CLICKED_PUBLISH_INFO_PREFERENCE_NAME = "clickedPublishInfoPreferenceName";

    public AdvertisementViewPagerAdapter(List<AdvertisementResponse.AdvertisingResponse> data, Context context) {
        super(data, context);
    }

    @Override
    public View initView(ViewGroup container, int position) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_release_viewpage, null);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View view = (View) object;
        if (null != view) {
            final TextView text = (TextView) view.findViewById(R.id.viewpage_item_text);
            ImageView imageViewTagNew = (ImageView) view.findViewById(R.id.imageViewTagNew);
            AdvertisementResponse.AdvertisingResponse advertisingResponse = getItem(position);
            text.setText(advertisingResponse.getTitle());
            if (isAdvertisementClicked(advertisingResponse.getId())) {
                imageViewTagNew.setVisibility(View.GONE);
            } else {
                imageViewTagNew.setVisibility(View.VISIBLE);
            }
            setOnItemViewClickListener(position);
        }
    }

    private boolean isAdvertisementClicked(int id) {
        String clickIdStr = FastSharedPreference.getStringByPreferenceName(getContext(), CLICKED_PUBLISH_INFO_PREFERENCE_NAME, "" + UserBiz.getUid());
        // Matching is by whole entry. With stored "3,15", id 5 gives false, because "5" must equal
        // an entry and does not match part of "15". An empty stored string splits into one empty
        // entry, which matches no id.
        String[] clickIds = clickIdStr.split(",");
        for (String clickId : clickIds) {
            if (("" + id).equals(clickId)) {
                return true;
            }
        }
        return false;
    }

    private void setOnItemViewClickListener(final int position) {
        View view = getView(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewTagGone(v);
                AdvertisementResponse.AdvertisingResponse advertisingResponse = getItem(position);
                saveClickInfo(advertisingResponse);
                goToAdvertisementDetail(advertisingResponse);
            }
        });
    }

    private void setNewTagGone(View view) {
        view.findViewById(R.id.imageViewTagNew).setVisibility(View.GONE);
    }

    private void saveClickInfo(AdvertisementResponse.AdvertisingResponse advertisingResponse) {
        String storedClickedInfoStr = FastSharedPreference.getStringByPreferenceName(getContext(), CLICKED_PUBLISH_INFO_PREFERENCE_NAME, "" + UserBiz.getUid());
        // Ids are appended without checking for duplicates, so repeated clicks add the same id
        // again. isAdvertisementClicked still finds it.
        if (TextUtils.isEmpty(storedClickedInfoStr)) {
            storedClickedInfoStr = "" + advertisingResponse.getId();
        } else {
            storedClickedInfoStr = storedClickedInfoStr + "," + advertisingResponse.getId();
        }
        FastSharedPreference.putStringByPreferenceName(getContext(), CLICKED_PUBLISH_INFO_PREFERENCE_NAME, "" + UserBiz.getUid(), storedClickedInfoStr);
    }

    private void goToAdvertisementDetail(AdvertisementResponse.AdvertisingResponse advertisingResponse) {
        // The context is later cast to Activity to start this screen, so the adapter must be built
        // with an Activity context.
        Intent intent = new Intent(getContext(), ReleaseMainAdvertisementActivity.class);
        intent.putExtra(ReleaseMainAdvertisementActivity.ADVERTISEMENT_ID, advertisingResponse.getId());
        ((Activity) getContext()).startActivity(intent);
    }
}
