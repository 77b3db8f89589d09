/*
 * Lists live estate search results and provides two static helpers that the local-history and
 * locked-building adapters reuse. setEstateText fills a row's title and area lines, and highlight
 * colors the first match of the search key. getView joins each Estate's alias array into one
 * string before passing everything to setEstateText, so local and live rows are drawn the same
 * way.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baselib.util.StringUtils;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.search.base.SearchRespose;

import java.util.List;

/**
 * 发布时搜小区的实时结果：小区名(别名)和"城市 - 板块"，名称里的搜索词标黄；getItem 返回 SearchRespose.Estate
 */
public class ReleaseSearchRemoteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int resource;
    private List<SearchRespose.Estate> estateList;
    private String searchKey;

    /**
     * @param type 1 出租 2 出售，服务器已按它筛过小区
     */
    public ReleaseSearchRemoteAdapter(Context context, int resource, List<SearchRespose.Estate> estateList, int type, String searchKey) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.estateList = estateList;
        this.searchKey = searchKey;
    }

    @Override
    public int getCount() {
        return estateList == null ? 0 : estateList.size();
    }

    @Override
    public SearchRespose.Estate getItem(int position) {
        // No null guard; callers only reach it for positions below getCount.
        return estateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        SearchRespose.Estate estate = getItem(position);
        // The alias array is joined into one string here, before setEstateText checks it for empty
        // or "null".
        setEstateText(convertView, estate.getEstateName(), StringUtils.arrayToCommaDelimitedString(estate.getAliasName()),
                estate.getCityName(), estate.getTownName(), searchKey);
        return convertView;
    }

    /**
     * 本地历史和实时结果共用的一行：别名为空或"null"时只显示小区名，没有城市时隐藏第二行
     */
    public static void setEstateText(View view, String name, String alias, String cityName, String townName, String key) {
        // Example: name "Lakeside" with alias "East Gate" gives "Lakeside (East Gate)"; the
        // highlight then runs on the whole title, so a key that matches the alias is marked too.
        String title = (TextUtils.isEmpty(alias) || "null".equals(alias)) ? name : name + " (" + alias + ")";
        ((TextView) view.findViewById(R.id.search_item_title)).setText(highlight(title, key));
        TextView areaTv = (TextView) view.findViewById(R.id.search_item_area);
        // Checks for the literal text "null" as well as for an empty value.
        if (TextUtils.isEmpty(cityName) || "null".equals(cityName)) {
            // GONE rather than INVISIBLE lets the row shrink; the else branch sets VISIBLE again
            // because a recycled row may have been hidden.
            areaTv.setVisibility(View.GONE);
        } else {
            areaTv.setVisibility(View.VISIBLE);
            areaTv.setText(cityName + " - " + townName);
        }
    }

    /**
     * 把文本里第一次出现的搜索词标成黄色
     */
    public static CharSequence highlight(String text, String key) {
        // A null text or an empty key gives -1, so the text comes back unchanged; indexOf is
        // case-sensitive and finds only the first match.
        int start = (text == null || TextUtils.isEmpty(key)) ? -1 : text.indexOf(key);
        if (start < 0) {
            return text;
        }
        // Example: text "Green Park" with key "Park" gives start 6, so the color spans 6 to 10.
        SpannableString spannable = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside the color.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
