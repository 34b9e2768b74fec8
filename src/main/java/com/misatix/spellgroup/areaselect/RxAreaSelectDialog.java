/*
 * Shows a dialog anchored to the bottom of the screen that walks a three-level region tree one
 * request at a time. Each load asks getRegion for the children of a parent id and, when the reply
 * code is "0", refills the list and the three tabs. A row click stores that row's id and name for
 * the current level, then loads the next level or, at the third level, finishes. ids and names are
 * shared by every step and indexed by level, and finishPick reads them up to the last picked
 * level.
 */
package com.misatix.spellgroup.areaselect;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;

import retrofit2.Response;

/**
 * Bottom dialog picking province, city and district in turn from getRegion (provinces under
 * parent "0", then the children of the picked one). The tabs above the list go back to a level.
 * Picking a district (or a place with no children) hands its id and "省 市 区" to the callback.
 */
public class RxAreaSelectDialog extends Dialog {
    private Activity activity;
    private OnSelectedResultCallBack resultCallBack;
    private TextView[] tabs = new TextView[3];
    private ArrayAdapter<String> adapter;
    /**
     * The rows now listed, in adapter order, so a clicked position indexes both this array and the
     * adapter.
     */
    private JSONArray items = new JSONArray();
    private String[] ids = new String[3];
    private String[] names = new String[3];
    /**
     * Level of the list on screen. It changes only after a load succeeds, so a click always
     * matches the items shown.
     */
    private int level;

    public interface OnSelectedResultCallBack {
        void onResult(String regionId, String regionName, String provinceName, String cityName, String districtName);
    }

    public RxAreaSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_area_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] tabIds = {R.id.tv_province, R.id.tv_city, R.id.tv_district};
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads that level under the parent picked one level up; entries stored for
                    // deeper levels stay until new picks overwrite them.
                    load(tabLevel);
                }
            });
        }
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_area);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ids[level] = items.getJSONObject(position).getString("id");
                names[level] = items.getJSONObject(position).getString("name");
                if (level == 2) finishPick(2);
                else load(level + 1);
            }
        });
    }

    public void setAnimation(int styleRes) {
        getWindow().setWindowAnimations(styleRes);
    }

    public void setResultCallBack(OnSelectedResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public void show() {
        super.show();
        // Each show starts again at the province list, and new picks overwrite the entries left in
        // ids and names.
        load(0);
    }

    /**
     * Lists the regions of level lvl: provinces, or the children of the region picked one level up.
     */
    private void load(final int lvl) {
        Task.getApiService().getRegion(lvl == 0 ? "0" : ids[lvl - 1]).enqueue(new MyCallback<BaseEntity>(activity) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // A reply with any code other than "0" leaves the dialog unchanged.
                if (!"0".equals(response.body().getCode())) return;
                JSONArray list = response.body().getResult().getJSONArray("list");
                // A picked region with no children ends the choice at that region. For example,
                // picking a province whose child list is empty calls finishPick(0), which passes
                // empty strings for city and district.
                if ((list == null || list.isEmpty()) && lvl > 0) {
                    finishPick(lvl - 1);
                    return;
                }
                level = lvl;
                items = list == null ? new JSONArray() : list;
                adapter.clear();
                for (int i = 0; i < items.size(); i++) adapter.add(items.getJSONObject(i).getString("name"));
                for (int i = 0; i < 3; i++) {
                    // Tabs before the current level show the picked names. The current tab shows
                    // the prompt in the highlight colour, and later tabs are hidden.
                    tabs[i].setText(i < level ? names[i] : "请选择");
                    tabs[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
                    tabs[i].setTextColor(i == level ? 0xFFFF4A3D : 0xFF333333);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }

    /**
     * With last 2 and names A, B, C, the merged name is "A B C" and the region id is ids[2]. If no
     * callback is set, the dialog is only dismissed.
     */
    private void finishPick(int last) {
        StringBuilder merged = new StringBuilder(names[0]);
        for (int i = 1; i <= last; i++) merged.append(" ").append(names[i]);
        if (resultCallBack != null) {
            resultCallBack.onResult(ids[last], merged.toString(), names[0], last > 0 ? names[1] : "", last > 1 ? names[2] : "");
        }
        dismiss();
    }
}
