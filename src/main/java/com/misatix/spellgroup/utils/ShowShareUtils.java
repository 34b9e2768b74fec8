/*
 * Shows a bottom share dialog that sends a web page link to WeChat chat, WeChat Moments or QQ.
 * showShareDialog puts the JSON into the DialogFragment's arguments as a string, which the
 * framework keeps when the fragment is recreated, and onClick parses it back on each tap. Every
 * target takes title, content and url, and QQ also sends imageUrl. A tap on any of the four
 * buttons closes the dialog afterwards.
 */
package com.misatix.spellgroup.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.listener.MyIUiListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * 分享：底部弹出微信好友、朋友圈、QQ好友，分享的网页取自json的 title、content、url、imageUrl
 */
public class ShowShareUtils {

    public static void showShareDialog(Activity activity, FragmentManager fragmentManager, JSONObject json) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        // A null JSON becomes an empty object, so onClick still parses it; every share field then
        // comes out null.
        args.putString("json", json == null ? "{}" : json.toJSONString());
        dialog.setArguments(args);
        dialog.show(fragmentManager, "share");
    }

    public static class ShareDialog extends DialogFragment implements View.OnClickListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A plain untitled Dialog, filled with the dialog_share layout.
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
            // The cancel button gets the same listener; it matches no case in the switch and only
            // dismisses.
            for (int id : new int[]{R.id.tv_wechat, R.id.tv_moments, R.id.tv_qq, R.id.tv_cancel}) {
                view.findViewById(id).setOnClickListener(this);
            }
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Pinned to the bottom at full width, with the slide-up window animation.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.Dialog_Up_Animation);
            return dialog;
        }

        @Override
        public void onClick(View v) {
            JSONObject json = JSON.parseObject(getArguments().getString("json"));
            switch (v.getId()) {
                case R.id.tv_wechat:
                    // The session scene sends to a chat and the timeline scene to Moments; both go
                    // through toWechat.
                    toWechat(json, SendMessageToWX.Req.WXSceneSession);
                    break;
                case R.id.tv_moments:
                    toWechat(json, SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case R.id.tv_qq:
                    Bundle params = new Bundle();
                    params.putString("title", json.getString("title"));
                    params.putString("summary", json.getString("content"));
                    params.putString("targetUrl", json.getString("url"));
                    params.putString("imageUrl", json.getString("imageUrl"));
                    // A Tencent instance is created for each share with the QQ app id from
                    // Constant.ShareInfo, and MyIUiListener receives the outcome.
                    Tencent.createInstance(Constant.ShareInfo.QQ_APPID, App.getContext()).shareToQQ(getActivity(), params, new MyIUiListener());
                    break;
            }
            // Dismissed after every tap, even when WeChat is missing and nothing was sent.
            dismiss();
        }

        private void toWechat(JSONObject json, int scene) {
            // Without the WeChat client the user gets a toast and no request is built.
            if (!App.getWXAPI().isWXAppInstalled()) {
                ToastUtil.showShort(App.getContext(), "未安装微信或版本号太低");
                return;
            }
            // The url becomes the shared web page; title and content become the card's title and
            // description.
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(json.getString("url")));
            message.title = json.getString("title");
            message.description = json.getString("content");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is made distinct per millisecond and is returned with the
            // response, so the reply can be matched to this request.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scene;
            // The reply arrives in WXEntryActivity, which closes at once for any response that is
            // not a successful login.
            App.getWXAPI().sendReq(req);
        }
    }
}
