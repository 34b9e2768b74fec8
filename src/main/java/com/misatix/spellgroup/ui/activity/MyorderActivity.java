/*
 * Shows the user's orders in four swipeable pages (all, to pay, to receive, done), each a
 * MyorderFragment given a status string of "-1", "0", "1" or "2". An int "status" extra chooses
 * the starting tab, and returning to the screen refreshes only the page being shown.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.PagerAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.ui.fragment.MyorderFragment;
import com.misatix.spellgroup.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class MyorderActivity extends BaseActivity {

    @BindView(R.id.stl)
    SlidingTabLayout stl;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Fragment index, title index and tab position match one-to-one.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"全部", "待支付", "待收货", "已完成"};
private int status=-1;
    @Override
    public int intiLayout() {
        return R.layout.activity_myorder;
    }

    @Override
    public void setListen() {

    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("我的订单").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // For each page, the index equals the status value plus one.
        mFragments.add(MyorderFragment.newInstance("全部", "-1"));
        mFragments.add(MyorderFragment.newInstance("待支付", "0"));
        mFragments.add(MyorderFragment.newInstance("待收货", "1"));
        mFragments.add(MyorderFragment.newInstance("已完成", "2"));
        vp.setAdapter(new PagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        stl.setViewPager(vp);
        stl.setBackgroundColor(getResources().getColor(R.color.white));
        /**
         *
         *     0：待支付
         *     1：待收货
         *     2：已完成
         */
        status=getIntent().getIntExtra("status",-1);
        // Status s opens tab s+1; for example, status 1 opens tab 2, the to-receive page. Any
        // other value leaves the pager on its default page.
        if (status==-1){
            stl.setCurrentTab(0);
        }else if (status==0){
            stl.setCurrentTab(1);
        }else if (status==1){
            stl.setCurrentTab(2);
        }else if (status==2){
            stl.setCurrentTab(3);
        }



    }

    @Override
    public void initData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen the visible page reloads.
        switch (vp.getCurrentItem()){
            case 0:
                if (mFragments.get(0) != null) {
                    ((MyorderFragment)mFragments.get(0)).refreshData();
                }
                break;
            case 1:
                if (mFragments.get(1) != null) {
                    ((MyorderFragment)mFragments.get(1)).refreshData();
                }
                break;
            case 2:
                if (mFragments.get(2) != null) {
                    ((MyorderFragment)mFragments.get(2)).refreshData();
                }
                break;
            case 3:
                if (mFragments.get(3) != null) {
                    ((MyorderFragment)mFragments.get(3)).refreshData();
                }
                break;
        }
    }
}
