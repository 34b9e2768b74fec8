/*
 * Groups fixed strings used across the app into nested interfaces. These cover a storage
 * directory, ids and keys for login, share and push services, object storage settings,
 * SharedPreferences key names for session and user data, and advert field names. Interface fields
 * are implicitly public static final. Each literal here is a compile-time constant, but APP_DIR is
 * computed from the external storage path when DIR_INFO is first loaded. PAGE_SIZE is held as the
 * text "10", so it needs parsing before any arithmetic.
 */
package com.misatix.spellgroup.base;

import android.os.Environment;

import java.io.File;

//一些常量
public class Constant {
    //存储SD卡的目录
    public interface DIR_INFO {
        //存储的根目录，后续的所有文件放到此目录下
        String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "pintuan";//根目录
    }

    //分享的一些Appid
    public interface ShareInfo {
        String QQ_APPID = "YOUR_QQ_APPID";//QQ的APPID
    }

    //阿里云OOS的一些基本信息
    public interface AliOOS {
        //          所在地域的domain
        String DOMAIN = "domain";
        //        oos存储的地域
        String END_POINT = "end_point";
        //      oos的key_id
        String KEY_ID = "key_id";
        //     oos的key_secret
        String KEY_SECRET = "key_secret";
        //      oos的backet的name
        String BACKET_NAME = "backet_name";
    }

    //微信的一些基本信息
    public interface WxInfo {
        /**
         * WX_APPID and WX_SECRET are values sent to the service. WX_OPEN_ID and WX_UNIONID below
         * are only the key names under which fetched values are stored.
         */
        String WX_APPID = "YOUR_WX_APPID";//后台基本信息
        String WX_SECRET = "YOUR_WX_SECRET";//后台基本信息
        String WX_OPEN_ID = "wx_openid";//获取的微信保存在preferences的key
        String WX_UNIONID = "wx_unionid";//获取的微信的unionid存在preferences的key
    }

    //新浪微博的一些基本信息
    public interface SinaInfo {
        String APP_KEY = "YOUR_SINA_APP_KEY";//后台的基本信息
        String APP_SECRET = "YOUR_SINA_APP_SECRET";//后台的基本信息
    }
    //个推的基本信息
    public interface Getui{
        String APPID = "YOUR_GETUI_APPID";
        String APPKEY = "YOUR_GETUI_APPKEY";
        String APP_SECRET = "YOUR_GETUI_APP_SECRET";
    }
    //常用的常量
    public interface CommonInfo {
        //是不是第一次进入
        String IS_FIRST = "isFirst";
        //json形式请求的一些headers
        String JSON_HEADER = "application/json";
        //token存在preferences的key
        String TOKEN = "token";
        //jsession存在preferences的key
        String  JSESSIONID  = "jseSessionId";
        //分页加载时每一页的条目个数
        String PAGE_SIZE = "10";
        //存储在SharedPreferences中用户的基本信息
        String USER_INFO = "userInfo";
    }

    //存储在preferences中个人的信息
    public interface UserInfo{
        //用户的头像
        String AVATAR = "userAvatar";
        //用户的昵称
        String NICKNAME = "userNickname";
        //用户的账号
        String ACCOUNT = "userAccount";
        //用户的id
        String ID = "userId";
    }

    //首页广告信息
    public interface AdvertInfo{
        //广告的点击类型
        String actionType = "actionType";
        //广告的链接
        String actionUrl = "actionUrl";
        //图片的URL
        String imageUrl = "imageUrl";
        //图片的标题
        String title = "title";
        //是否显示广告
        String SHOW_ADVERT = "showAdvert";
    }
}
