/*
 * Application subclass that, at process start, keeps itself as a static context, creates the app
 * directory, sets up Logger, registers with WeChat, caches device header values in
 * SharedPreferences and initialises MobSDK. Static getters hand the context, WeChat API and OSS
 * client to the rest of the app. The OSS client is built only when initOSSService is called, on a
 * new thread, from credentials stored earlier under key_id, key_secret and end_point. Until that
 * thread has run, getOSS returns null (or the earlier client).
 */
package com.misatix.spellgroup;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.misatix.spellgroup.utils.FileUtils;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.SystemUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {
     @SuppressLint("StaticFieldLeak")
     private static Context mContext;
     private static IWXAPI api;
     private static OSS oss;

     @Override
     public void onCreate() {
          super.onCreate();
          // Must come before the helper calls below, since getGlobalHeader reads mContext;
          // getContext returns null before onCreate runs.
          mContext = this;
          FileUtils.createAppDir();
          initLogger();
          regToWx();
          getGlobalHeader();
          MobSDK.init(this);
     }


     public static Context getContext() {
          return mContext;
     }

     private void initLogger() {
          PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                  .showThreadInfo(false)  //是否显示线程信息
                  .tag("spellGroup")  //全局标签
                  .build();
          // The adapter reports no priority as loggable, so Logger output under the spellGroup tag
          // is dropped while calls elsewhere stay in place.
          Logger.addLogAdapter(new AndroidLogAdapter(strategy) {
               @Override
               public boolean isLoggable(int priority, String tag) {
                    return false;// 不打印Log
               }
          });
     }

     /**
      * 保存全局请求头信息(通用)
      */
     private void getGlobalHeader() {
          // Each value is stored under a fixed key so request code can read the header fields back
          // from SharedPreferences without recomputing them.
          SPUtils.put(mContext, "OSType", SystemUtils.getOSType());
          SPUtils.put(mContext, "OSVersion", SystemUtils.getOSVersion());
          SPUtils.put(mContext, "deviceModel", SystemUtils.getDeviceModel());
          SPUtils.put(mContext, "uniqueIdentifier", SystemUtils.getUniqueIdentifier(mContext));
          // The numeric version is turned into a String by concatenation so it is stored as text
          // like the other fields.
          SPUtils.put(mContext, "appVersion", SystemUtils.getLocalVersion(mContext) + "");
     }

     /**
      * 注册到微信
      */
     private void regToWx() {
          api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false); //初始化微信api
          api.registerApp("YOUR_WECHAT_APP_ID"); //注册appid  appid可以在开发平台获取
     }

     public static IWXAPI getWXAPI() {
          return api;
     }


     public void initOSSService() {
          // All three values are read on the calling thread and captured as finals, because the
          // anonymous Runnable can only use effectively final locals.
          final String keyId = SPUtils.get(App.getContext(), "key_id", "").toString();
          final String keySecret = SPUtils.get(App.getContext(), "key_secret", "").toString();
          final String endPoint = SPUtils.get(App.getContext(), "end_point", "").toString();

          try {
               new Thread(new Runnable() {
                    @Override
                    public void run() {
                         OSSPlainTextAKSKCredentialProvider ossPlainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider(keyId, keySecret);

                         ClientConfiguration conf = new ClientConfiguration();
                         conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                         conf.setSocketTimeout(15 * 1000); // socket超时15秒
                         conf.setMaxConcurrentRequest(8); // 最大并发请求数
                         conf.setMaxErrorRetry(2); // 失败后最大重试次数
                         OSSLog.enableLog();
                         // Assigned from the worker thread, so a caller that reads getOSS right
                         // after initOSSService may still see the old value.
                         oss = new OSSClient(getApplicationContext(), endPoint, ossPlainTextAKSKCredentialProvider, conf);
                    }
               }).start();
          } catch (Exception e) {
               e.printStackTrace();
          }

     }

     public static OSS getOSS() {
          return oss;
     }

}
