/*
 * Base Retrofit callback that first saves the "token" response header on every response. A 401
 * status clears the stored user and opens the login screen, and a 200 status is passed to the
 * subclass's onSuccess. Any other status reaches neither onSuccess nor onFailure. Transport errors
 * are passed to onFailure(Throwable).
 */
package com.misatix.spellgroup.net;

import android.app.Activity;
import android.content.Intent;

import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T> implements Callback<T> {

    /**
     * The activity is kept only so that the login screen can be started on a 401.
     */
    private Activity activity;
    protected MyCallback(Activity activity) {
        this.activity=activity;
    }


    protected abstract void onSuccess(Response<T> response);
    protected abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call call, Response response) {
        // This runs before any status check, so the token header from a 401 response is saved too.
        SaveParameterUtils.saveToken(response.raw().header("token"));
        if(response.code()==401){
            UserUtils.clearUserInfo();
            activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
        } else if(response.code()==200){
            onSuccess(response);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        onFailure(t);
    }
}
