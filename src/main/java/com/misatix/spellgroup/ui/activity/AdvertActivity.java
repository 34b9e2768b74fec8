/*
 * Splash advert screen. It shows an image whose URL, title, action URL and action type were saved
 * earlier in SPUtils, and it starts an AdTimer on tvAdtime. Tapping the timer view cancels the
 * timer and moves on to MainActivity. Tapping the image opens WebActivity only when actionType is
 * "toURL". The timer is cancelled on destroy.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.widget.AdTimer;

public class AdvertActivity extends AppCompatActivity {

    @BindView(R.id.tv_adtime)
    TextView tvAdtime;
    @BindView(R.id.iv_adpic)
    ImageView ivAdpic;
    String title="";
    String url="";
    String actionType="";
    AdTimer adTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        // Each value is read with a "" default, so if no advert was stored the image load gets an
        // empty URL.
        String imageUrl= SPUtils.get(getApplicationContext(),"imageUrl","").toString();
        Glide.with(AdvertActivity.this).load(imageUrl).fitCenter().into(ivAdpic);
        title= SPUtils.get(getApplicationContext(),"title","").toString();
        url= SPUtils.get(getApplicationContext(),"actionUrl","").toString();
        actionType= SPUtils.get(getApplicationContext(),"actionType","").toString();
        // The timer is started after the saved values are read, and it is cancelled on each exit
        // path from this screen.
        adTimer=new AdTimer(AdvertActivity.this,tvAdtime);
        adTimer.start();
    }

    @OnClick({R.id.tv_adtime, R.id.iv_adpic})
    public void onViewClicked(View view) {
        if(ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_adtime:
                // The skip action happens only while a timer exists; otherwise the tap is ignored.
                if(adTimer!=null){
                    adTimer.cancel();
                    startActivity(new Intent(AdvertActivity.this,MainActivity.class));
                    finish();
                }
                break;
           case R.id.iv_adpic:
                // Any actionType other than "toURL" makes image taps do nothing, and the advert
                // stays until it is skipped.
                if("toURL".equals(actionType)){
                    // "referer" tells WebActivity that it was opened from this advert screen.
                    startActivity(new Intent(AdvertActivity.this,WebActivity.class).putExtra("url",url).putExtra("title",title).putExtra("referer","AdvertActivity"));
                    if(adTimer!=null){
                        adTimer.cancel();
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from running after the activity is gone, for example
        // after a back press.
        if(adTimer!=null){
            adTimer.cancel();
        }
    }
}
