/*
 * Hosts the four main tabs (home, category, discover, mine) in a CommonTabLayout that swaps
 * fragments into fl_change, and runs a version check at start that may show an update dialog.
 * initData uses mTabLayout, which initView assigns, so initView must run first. Pausing and
 * resuming post an EventBus event titled "home" that carries an isStop flag. Intents delivered to
 * an existing instance switch tabs through onNewIntent, and a touch-down within 300 ms of the
 * previous one is swallowed before it reaches any child view.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.igexin.sdk.PushManager;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.BaseEventEntity;
import com.misatix.spellgroup.entity.MainTabEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.fragment.AccountFragment;
import com.misatix.spellgroup.ui.fragment.ClassificationFragment;
import com.misatix.spellgroup.ui.fragment.FoundFragment;
import com.misatix.spellgroup.ui.fragment.HomeFragment;
import com.misatix.spellgroup.utils.SystemUtils;
import com.misatix.spellgroup.utils.UserUtils;
import com.misatix.spellgroup.widget.CenterDialog;
import com.misatix.spellgroup.widget.GetuiIntentService;
import com.misatix.spellgroup.widget.GetuiPushService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@SuppressWarnings("all")
public class MainActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last ACTION_DOWN; it is updated on every down, including
     * swallowed ones.
     */
    long lastClickTime = 0;
    private CommonTabLayout mTabLayout;
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Last tab picked while UserUtils.checkLogin() returned false, never 3; otherwise it stays at
     * its previous value. Read through getCurrentTab.
     */
    private int currentTab = 0;

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setListen() {
    }

    @Override
    public void setTitleBarColor() {
    }

    @Override
    public void initData() {
        // Titles, both icon arrays and mFragments are matched by index, so all four must keep the
        // same length and order; index 3 is the account tab.
        String[] mTitles = {"首页", "分类", "发现", "我的"};
        int[] mIconUnselectIds = {
                R.drawable.unselected_home, R.drawable.unselected_classify, R.drawable.unselected_find,
                R.drawable.unselected_mine};
        int[] mIconSelectIds = {
                R.drawable.selected_home, R.drawable.select_classify,
                R.drawable.select_find, R.drawable.select_mine};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new MainTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mFragments.add(new HomeFragment());
        mFragments.add(new ClassificationFragment());
        mFragments.add(new FoundFragment());
        mFragments.add(new AccountFragment());
        mTabLayout.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab is recorded only when checkLogin() returns false and the tab is not 3;
                // in every other case currentTab keeps its old value.
                if (!UserUtils.checkLogin() && position != 3) {
                    currentTab = position;
                }
            }

            @Override
            public void onTabReselect(int position) {
                if (!UserUtils.checkLogin() && position != 3) {
                    currentTab = position;
                }
            }
        });
        checkVersion();
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        Task.getApiService().checkVersion().enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Only code "0" is handled. Any difference between the version names shows the
                // dialog, even a server version that is older, for example local "1.2.0" against
                // "1.1.9".
                if ("0".equals(response.body().getCode())) {
                    String noteString = response.body().getResult().getString("description");
                    String downLoadUrl = response.body().getResult().getString("link");
                    String type = response.body().getResult().getString("type");
                    String currentVersion = response.body().getResult().getString("version");
                    if (!SystemUtils.getLocalVersionName(App.getContext()).equals(currentVersion)) {
                        new CenterDialog(R.layout.updatapk_dialog, MainActivity.this).showUpdatePrompt(getApplicationContext(),
                                noteString, type, downLoadUrl);
                    }
                }
            }

            // A failed check is ignored and no dialog appears.
            @Override
            protected void onFailure(Throwable t) {
            }

        });

    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.tl);
        /**
         * 第三方推送初始化信息
         */
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only downs are timed. Returning true consumes a down without passing it to the children,
        // so that tap never starts, while the later events of the gesture still go through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Builds {"isStop": true} by string concatenation; onResume sends the same shape with
        // false.
        JSONObject jsonObject = JSONObject.parseObject("{\"isStop\": " + true + "}");

        BaseEventEntity eventEntity = new BaseEventEntity();
        eventEntity.setTitle("home");
        eventEntity.setResult(jsonObject);
        // Subscribers that listen for the "home" title receive true on pause and false on resume.
        EventBus.getDefault().post(eventEntity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSONObject jsonObject = JSONObject.parseObject("{\"isStop\": " + false + "}");

        BaseEventEntity eventEntity = new BaseEventEntity();
        eventEntity.setTitle("home");
        eventEntity.setResult(jsonObject);
        EventBus.getDefault().post(eventEntity);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        int tab = intent.getIntExtra("tab", 0);

        // Tabs 0 and 3 are selected directly, and tab 1 goes through toCategory with actionUrl as
        // the category id. Any other value, including 2, is ignored.
        switch (tab) {
            case 0:
                break;
            case 1:
                String categoryId = intent.getStringExtra("actionUrl");
                toCategory(categoryId);
                return;
            case 3:
                break;
            default:
                return;
        }
        mTabLayout.setCurrentTab(tab);
    }

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: downs at 1000 and 1250 differ by 250, which is at most 300, so the second is
        // swallowed; a third at 1600 differs by 350 and passes. Because lastClickTime moves even
        // on swallowed downs, a steady stream of taps under 300 ms apart keeps being swallowed.
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    public CommonTabLayout getTabLayout() {
        return mTabLayout;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void toCategory(String categoryId) {
        // The tab switches first and the arguments are attached afterwards. After initData the
        // list holds four fragments, so index 1 is present.
        mTabLayout.setCurrentTab(1);
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        if (mFragments.get(1) != null) {
            mFragments.get(1).setArguments(args);
        }
    }

    /**
     * Switches back to the home tab and leaves currentTab unchanged.
     */
    public void toIndex() {
        mTabLayout.setCurrentTab(0);
    }

}
