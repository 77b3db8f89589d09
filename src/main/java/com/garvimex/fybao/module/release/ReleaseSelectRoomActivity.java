/*
 * Lets the user search a room list passed in by the caller and pick one room. The rooms arrive
 * through the "Map" intent extra in getIntentValue. Every edit of etName runs changeMap, which
 * filters all rooms by prefix and groups the matches. setTableData then rebuilds linearLayout as
 * one five-column grid per group. Tapping a room in any grid returns it to the caller through
 * onItemClick. getIntentValue runs in onCreate before the text listener exists, so changeMap
 * always finds map set.
 */
package com.garvimex.fybao.module.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselib.util.LogUtil;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.adapter.GridViewAdapter;
import com.garvimex.fybao.module.release.dto.RoomListResponse;
import com.garvimex.fybao.module.release.view.CustomGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReleaseSelectRoomActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout linearLayout;
    private TextView tvBack;
    private EditText etName;
    private TextView tvNodata;
    /**
     * Rooms supplied by the caller, held as lists. changeMap searches every value in every list
     * and ignores the keys.
     */
    Map<String, List<String>> map;
    private GridViewAdapter adapter;
    /**
     * True while the search field is empty. setTableData then clears the grids and hides the
     * no-data text instead of reporting that nothing matched.
     */
    private boolean isNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_search);
        getIntentValue();
        initView();
    }

    private void getIntentValue() {
        RoomListResponse.SerializableMap serializableMap = (RoomListResponse.SerializableMap) getIntent().getSerializableExtra("Map");
        // A missing extra yields an empty TreeMap, so every non-empty search finds nothing and
        // shows the no-data text.
        if (serializableMap == null) {
            map = new TreeMap<>();
        } else {
            map = serializableMap.getMap();
        }
    }

    public void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvNodata = (TextView) findViewById(R.id.tvNodata);
        etName = (EditText) findViewById(R.id.etName);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        tvBack.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // An empty field is replaced by "￥" so changeMap still receives a non-empty query.
                // Its result is never drawn, because isNull makes setTableData skip rendering.
                if (key.length() == 0) {
                    key = "￥";
                    isNull = true;
                } else {
                    isNull = false;
                }
                setTableData(changeMap(key));
            }
        });
    }

    /**
     * Collects every matching room from all lists of map, then groups the matches in a TreeMap
     * keyed by their first two characters. A query starting with "0" is matched literally against
     * each room. Any other query is matched only against rooms longer than one character, and a
     * room with a leading zero is compared with that zero removed. For example, query "10" matches
     * "0102" (compared as "102") and "1003", while query "01" matches "0102" but not "1003".
     */
    private Map<String, List<String>> changeMap(String str) {
        Map<String, List<String>> findM = new TreeMap<String, List<String>>();
        List<String> allList = new ArrayList<String>();
        for (List<String> list : map.values()) {
            for (String value : list) {
                if (str.length() > 0) {
                    String search = str.substring(0, 1);
                    if ("0".equals(search)) {
                        if (value.startsWith(str)) {
                            allList.add(value);
                        }
                    } else if (value.length() > 1) {
                        // Room numbers with a leading zero also match without it
                        if ("0".equals(value.substring(0, 1))) {
                            String newValue = value.substring(1);
                            if (newValue.startsWith(str)) {
                                allList.add(value);
                            }
                            // A zero-prefixed room cannot start with a query that does not itself
                            // start with zero, so the full-string test below is skipped for it.
                            continue;
                        }
                        if (value.startsWith(str)) {
                            allList.add(value);
                        }
                    }

                }
            }
        }
        LogUtil.e("before all value", allList.toString());
        // Group the matches by their first two characters
        for (String value : allList) {
            // The key keeps any leading zero, so "0102" and "0105" share key "01" while "1003"
            // goes under "10". The TreeMap orders these keys as strings.
            String key = value.substring(0, 2);
            if (findM.containsKey(key)) {
                List<String> valueList;
                valueList = findM.get(key);
                valueList.add(value);
            } else {
                List<String> valueList = new ArrayList<String>();
                valueList.add(value);
                findM.put(key, valueList);
            }
        }
        return findM;
    }

    /**
     * Rebuilds the result area from scratch on each call. It removes every earlier grid, then adds
     * one grid per group, with a divider between neighbouring groups.
     */
    private void setTableData(Map<String, List<String>> allMap) {
        linearLayout.removeAllViews();
        if (isNull) {
            tvNodata.setVisibility(View.GONE);
        } else {
            if (allMap.size() == 0) {
                tvNodata.setVisibility(View.VISIBLE);
                return;
            } else {
                List<String> keyList = new ArrayList<String>();
                for (String key : allMap.keySet()) {
                    keyList.add(key);
                }
                // The TreeMap gives its keys in ascending order, so the reversal lists groups from
                // highest to lowest key: "10" is shown before "01".
                Collections.reverse(keyList);
                LogUtil.e("after key", keyList.toString());
                for (int i = 0; i < keyList.size(); i++) {
                    CustomGridView gridView = new CustomGridView(this);
                    // Five rooms per row. The spacing and margins below are in pixels.
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(8);
                    LinearLayout.LayoutParams paramsGrid = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsGrid.setMargins(12, 24, 0, 24);
                    gridView.setLayoutParams(paramsGrid);
                    gridView.setOnItemClickListener(this);
                    List<String> valuesList = allMap.get(keyList.get(i));
                    if (valuesList.size() == 0) {
                        tvNodata.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tvNodata.setVisibility(View.GONE);
                        // adapter is replaced for every group, so after the loop it refers only to
                        // the last grid's adapter.
                        adapter = new GridViewAdapter(this, valuesList);
                        gridView.setAdapter(adapter);
                        linearLayout.addView(gridView);
                        // Every group gets a 2-pixel divider after it except the last one.
                        if (i < keyList.size() - 1) {
                            View view = new View(this);
                            LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                            view.setLayoutParams(paramsView);
                            view.setBackgroundResource(R.color.line);
                            linearLayout.addView(view);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                ReleaseSelectRoomActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter of the grid that was tapped. The room is
        // returned to the starting activity as the "room" extra with RESULT_OK, and this screen
        // closes.
        String room = (String) parent.getItemAtPosition(position);
        setResult(Activity.RESULT_OK, new Intent().putExtra("room", room));
        ReleaseSelectRoomActivity.this.finish();
    }

    private List<String> getRoomList(int i) {
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            for (int j = 0; j < 7; j++) {
                String str = "010" + j;
                list.add(str);
            }
        } else if (i == 2) {
            for (int j = 0; j < 4; j++) {
                String str = "120" + j;
                list.add(str);
            }
        } else if (i == 3) {
            for (int j = 0; j < 9; j++) {
                String str = "130" + j;
                list.add(str);
            }
        } else if (i == 4) {
            for (int j = 0; j < 5; j++) {
                String str = "040" + j;
                list.add(str);
            }
        } else if (i == 5) {
            for (int j = 0; j < 6; j++) {
                String str = "050" + j;
                list.add(str);
            }
        } else {
            for (int j = 0; j < 8; j++) {
                String str = "060" + j;
                list.add(str);
            }
        }
        return list;
    }

}
