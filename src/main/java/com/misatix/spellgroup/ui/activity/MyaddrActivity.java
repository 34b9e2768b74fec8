/*
 * Lists the user's delivery addresses in a swipe list whose left swipe reveals a single delete
 * button. When the screen is opened with the "change" extra, tapping a row sends that address to
 * ConfirmOrderActivity and closes this screen. getMyAddrList fills mList, which the adapter reads,
 * so every change to mList is followed by notifyDataSetChanged. Adding an address opens
 * AddaddrActivity for a result, and an OK result reloads the list. Deleting removes the row
 * locally and relies on removeAddr to reload when the server refuses or the request fails.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.SwipeMenuListAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.MyaddrEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class MyaddrActivity extends BaseActivity {

    @BindView(R.id.mSwipeMenuListView)
    SwipeMenuListView mSwipeMenuListView;
    /**
     * Created once in initData around mList.
     */
    private SwipeMenuListAdapter menuListAdapter;
    private List<MyaddrEntity> mList = new ArrayList<>();
    /**
     * Set from the "change" extra in initData; when false, row taps do nothing.
     */
    private boolean isChange = false;
    /**
     * Fields of the tapped address, kept only to build the intent to ConfirmOrderActivity.
     */
    private String name, phone, address, addressId;




    private int dp2px(int dp) {
        // Converts dp to pixels for the current density; at density 2.0, 90 dp gives 180 px, and
        // the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_myaddr;
    }

    @Override
    public void setListen() {
    }

    @Override
    public void setTitleBarColor() {
    }

    /**
     * SwipeMenuListView相关
     */
    private void setSwipeMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The menu has exactly one item, so index 0 in the click handler is always delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(App.getContext());
                deleteItem.setBackground(R.color.mainBg);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);

            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        // Menus open only on a left swipe.
        mSwipeMenuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The id is read before the row is removed, because removal shifts
                        // positions. The row disappears locally at once; the list is reloaded only
                        // when removeAddr fails.
                        removeAddr(mList.get(position).getAddressId());
                        mList.remove(position);
                        menuListAdapter.notifyDataSetChanged();
                        break;
                }
                // Returning false lets the library close the menu after the click.
                return false;
            }
        });
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isChange){
                    name=mList.get(position).getReceiver();
                    phone=mList.get(position).getMobile();
                    address=mList.get(position).getAddress();
                    addressId=mList.get(position).getAddressId();
                    // A new ConfirmOrderActivity is started with the four address extras, and this
                    // screen finishes so Back does not return to the picker.
                    startActivity(new Intent(MyaddrActivity.this, ConfirmOrderActivity.class)
                            .putExtra("name",name).putExtra("phone",phone)
                            .putExtra("address",address).putExtra("addressId",addressId));
                    finish();
                }

            }
        });

// 设置菜单滑动监听器
        mSwipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        mSwipeMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });
    }

    @Override
    public void initView() {
        setSwipeMenuListView();
        new TitleBuilder(this).setTitleText("收货地址").setRightText("添加新地址").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightTextListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick stops a quick second tap from opening the add screen twice.
                if (!ScreenUtil.isFastClick()) {
                    // Request code 1 is not checked in onActivityResult; any OK result reloads the
                    // list.
                    startActivityForResult(new Intent(MyaddrActivity.this, AddaddrActivity.class), 1);
                }
            }
        });


    }

    @Override
    public void initData() {
        isChange = getIntent().getBooleanExtra("change", false);
        // The adapter is built only once, so a repeated initData reuses it.
        if (menuListAdapter == null) {
            menuListAdapter = new SwipeMenuListAdapter(this, LayoutInflater.from(this), mList);
        }
        mSwipeMenuListView.setAdapter(menuListAdapter);
        getMyAddrList();
    }


    /**
     * 获取收货列表
     */
    private void getMyAddrList() {
        Task.getApiService().getMyAddrList().enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    // The token header is saved before the code is checked, so it is stored on
                    // refused responses too; OkHttp returns null for a missing header.
                    SaveParameterUtils.saveToken( response.raw().header("token"));
                    List<MyaddrEntity> list;
                    if ("0".equals(response.body().getCode())) {
                        // A non-zero code or a null parse result leaves the current list as it
                        // was.
                        list = GsonUtils.jsonToArrayList(response.body().getResult().getJSONArray("addressList").toString(), MyaddrEntity.class);
                        if (list != null) {
                            mList.clear();
                            mList.addAll(list);
                            // Entries whose status contains "1" are moved to the front, the rest keep
                            // their order. A null status throws into the catch after mList was
                            // already replaced, so the adapter is not notified.
                            Collections.sort(mList, new Comparator<MyaddrEntity>() {
                                @Override
                                public int compare(MyaddrEntity entity1, MyaddrEntity entity2) {
                                    // The arguments are passed in swapped order so that true sorts
                                    // before false. Example: statuses "0", "1", "0" end up as "1",
                                    // "0", "0".
                                    return Boolean.compare(entity2.getStatus().contains("1"), entity1.getStatus().contains("1"));
                                }
                            });
                            menuListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing body or result, is swallowed and the screen
                    // keeps its earlier rows.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled add screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            getMyAddrList();
        }
    }

    /**
     * 移除地址
     */
    private void removeAddr(String addressId) {
        Task.getApiService().removeAddr(addressId).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    // The server's message is shown both when the delete succeeds and when it is
                    // refused.
                    ToastUtil.showShort(MyaddrActivity.this, response.body().getMessage());
                    // a refused delete brings the row back
                    if (!"0".equals(response.body().getCode())) getMyAddrList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // The row was already removed locally, so the reload brings it back.
                ToastUtil.showShort(MyaddrActivity.this, "请求失败！");
                getMyAddrList();
            }

        });
    }
}
