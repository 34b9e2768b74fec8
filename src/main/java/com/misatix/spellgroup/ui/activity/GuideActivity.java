/*
 * Inflates one guide_item page per drawable in pics, hands them to a GuideAdapter for the
 * ViewPager, and wires the start button on the final page only. That button saves IS_FIRST as
 * false before opening MainActivity.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.GuideAdapter;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the guide pages are swiped through; the last page's button ends the first run and opens
 * the main screen.
 */
public class GuideActivity extends AppCompatActivity {
    /**
     * Page order follows this array; adding an entry adds a page and moves the start button onto
     * it.
     */
    private final int[] pics = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<View> views = new ArrayList<>();
        for (int pic : pics) {
            // Inflated without a parent, since the page is added to the pager later.
            View page = LayoutInflater.from(this).inflate(R.layout.guide_item, null);
            ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(pic);
            views.add(page);
        }
        // Only the last page's button is made visible and given a listener.
        View start = views.get(views.size() - 1).findViewById(R.id.btn_start);
        start.setVisibility(View.VISIBLE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(getApplicationContext(), Constant.CommonInfo.IS_FIRST, false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // finish removes the guide, so Back from the main screen does not return to it.
                finish();
            }
        });
        ((ViewPager) findViewById(R.id.vp_guide)).setAdapter(new GuideAdapter(views));
    }
}
