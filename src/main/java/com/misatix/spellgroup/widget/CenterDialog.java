/*
 * Builds centered dialogs from one layout inflated per instance, each show method wiring that
 * layout's buttons to a different action: logging out, clearing the cache, opening recharge,
 * opening order confirmation, moving to the next bid, or downloading an update. Every show method
 * creates a dialog from the shared builder, shows it, then sizes the window to a dp width,
 * installs the shared content view and makes it non-cancelable, so only the dialog's own buttons
 * close it. Because the content view is inflated once, every show method on one instance finds and
 * rewires the same views.
 */
package com.misatix.spellgroup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.ConfirmOrderActivity;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.RechargeActivity;
import com.misatix.spellgroup.utils.DataCleanManager;
import com.misatix.spellgroup.utils.Downloadutils;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.utils.UserUtils;

import java.util.Objects;

import retrofit2.Response;

public class CenterDialog {
    private AlertDialog.Builder builder;
    /**
     * Inflated once in the constructor; the layout id given there must contain the views the
     * chosen show method looks up, or findViewById returns null and the following calls fail.
     */
    private View contentView;
    private Activity activity;

    public CenterDialog(int id, Activity activity) {
        this.activity = activity;
        builder = new AlertDialog.Builder(activity);
        // Inflating with a null root drops the layout root's own layout params; the dialog size is
        // set on the window instead.
        contentView = LayoutInflater.from(activity).inflate(id, null);
    }

    /**
     * Logout prompt: confirm dismisses the dialog and calls the logout API, and only in onSuccess
     * are stored user details cleared and the activity finished; on a failed call nothing changes.
     */
    public void showPrompt(String contentInfo) {

        TextView content = contentView.findViewById(R.id.prompt_content);
        content.setText(contentInfo);

        TextView userConfirm = contentView.findViewById(R.id.userConfirm);
        TextView userCancel = contentView.findViewById(R.id.userCancel);

        // The builder never gets a view, so the dialog starts empty and its content is put
        // straight on the window below.
        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        // The window is sized and filled after show(), since show() runs the dialog's own setup,
        // which would otherwise install the AlertDialog's default content over this view.
        alertDialog.show();
        // 280dp converted to pixels for the width; the height wraps the content.
        alertDialog.getWindow().setLayout(dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // Back presses and taps outside don't close it, so the user must pick one of the two
        // buttons.
        alertDialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog is closed before the request, so it is already gone while the logout
                // call is in flight.
                Task.getApiService().accountLogout().enqueue(new MyCallback<String>(activity) {
                    @Override
                    protected void onSuccess(Response<String> response) {
                        UserUtils.clearUserInfo();
                        activity.finish();
                    }

                    @Override
                    protected void onFailure(Throwable t) {

                    }
                });
            }
        });

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Cache-clear confirmation. Confirming clears the cache and resets the label to 0M; the
     * account stays logged in.
     */
    public void showPrompt(TextView tv_cache) {

        TextView content = contentView.findViewById(R.id.prompt_content);
        content.setText("确认清楚缓存？");

        TextView userConfirm = contentView.findViewById(R.id.userConfirm);
        TextView userCancel = contentView.findViewById(R.id.userCancel);

        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                DataCleanManager.clearAllCache(App.getContext());
                // The label is reset to a fixed 0M rather than measured again after clearing.
                tv_cache.setText("缓存：0M");
            }
        });

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, rounding to the nearest pixel:
     * 270dp at density 2.625 is 708.75, plus 0.5 is 709.25, giving 709.
     */
    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Titled prompt whose confirm opens RechargeActivity on top of the current activity, which
     * stays open underneath.
     */
    public void showPrompt(String prompt_title, String contentInfo) {

        TextView content = contentView.findViewById(R.id.prompt_content);

        TextView title = contentView.findViewById(R.id.prompt_title);
        title.setText(prompt_title);
        content.setText(contentInfo);

        TextView userConfirm = contentView.findViewById(R.id.userConfirm);
        TextView userCancel = contentView.findViewById(R.id.userCancel);

        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.startActivity(new Intent(activity, RechargeActivity.class));
            }
        });

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirm opens ConfirmOrderActivity with my_type set to order, the given id under Id and
     * saleType under salesType; cancel only closes the dialog.
     */
    public void showPrompt_success(String prompt_title, String contentInfo, final String id, final String saleType) {

        TextView content = contentView.findViewById(R.id.prompt_content);

        TextView title = contentView.findViewById(R.id.prompt_title);
        title.setText(prompt_title);
        content.setText(contentInfo);

        TextView userConfirm = contentView.findViewById(R.id.userConfirm);
        TextView userCancel = contentView.findViewById(R.id.userCancel);

        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.startActivity(new Intent(activity, ConfirmOrderActivity.class).putExtra("my_type", "order").putExtra("Id", id).putExtra("salesType", saleType));
            }
        });

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirm asks the server for the next bid round and leaves the dialog up until that succeeds;
     * cancel closes the dialog and finishes the activity.
     */
    public void showPrompt_fail(String prompt_title, String contentInfo, final String issuedNo) {

        TextView content = contentView.findViewById(R.id.prompt_content);

        TextView title = contentView.findViewById(R.id.prompt_title);
        title.setText(prompt_title);
        content.setText(contentInfo);

        TextView userConfirm = contentView.findViewById(R.id.userConfirm);
        TextView userCancel = contentView.findViewById(R.id.userCancel);

        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
        alertDialog.getWindow().setLayout(dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed along so that goNextBidding decides when it closes.
                goNextBidding(issuedNo, alertDialog);
            }
        });

        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * Requests the next issue for issuedNo and, on success, replaces the current screen with
     * GoodsDetailActivity for the returned nextIssuedNo; finish() before startActivity still lets
     * the new screen open, and the current one leaves the back stack.
     */
    private void goNextBidding(String issuedNo, final Dialog alertDialog) {
        Task.getApiService().nextBid(issuedNo).enqueue(new MyCallback<BaseEntity>(activity) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {

                // Code "0" is treated as success; any other code toasts the server's message and
                // keeps the dialog open so the user can confirm again or cancel.
                if ("0".equals(response.body().getCode())) {
                    alertDialog.dismiss();

                    String nextIssuedNo = response.body().getResult().getString("nextIssuedNo");
                    activity.finish();
                    activity.startActivity(new Intent(activity, GoodsDetailActivity.class)
                            .putExtra("issuedNo", nextIssuedNo));
                } else {
                    ToastUtil.showShort(activity, response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Update dialog: a forceUpdate of "0" hides the close icon, leaving the update button as the
     * only way out, and any other value keeps it visible.
     */
    public void showUpdatePrompt(Context context, String description, String forceUpdate, final String linkUrl) {

        ImageView closeDialog = contentView.findViewById(R.id.close_dialog);
        TextView tv_desc = contentView.findViewById(R.id.tv_desc);
        Button updateNow = contentView.findViewById(R.id.update_now);

        final Dialog alertDialog = builder.create();
        //去边框半透明
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
        // 270dp wide, narrower than the 280dp used by the other prompts.
        alertDialog.getWindow().setLayout(dip2px(activity, 270), LinearLayout.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);
        if ("0".equals(forceUpdate)) {
            closeDialog.setVisibility(View.GONE);
        }
        tv_desc.setText(description);
        //设置滑动
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download starts only for a non-empty link, while the dialog is dismissed
                // either way, so an empty link just closes it.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Downloadutils.getInstance().crateFileDownloader(context, linkUrl);
                }
                alertDialog.dismiss();
            }
        });
    }
}
