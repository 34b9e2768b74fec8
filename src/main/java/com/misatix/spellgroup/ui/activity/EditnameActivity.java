/*
 * Lets the user edit a nickname, save it to the server and return it to the caller. initData fills
 * the field from the "nickname" extra. A click on tv_save rejects a blank entry and otherwise
 * calls editUserInfo. That request's success callback sets RESULT_OK with the saved name and
 * closes the screen only when the server code is "0".
 */
package com.misatix.spellgroup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;

import retrofit2.Response;

public class EditnameActivity extends BaseActivity {
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    public int intiLayout() {
        return R.layout.activity_editname;
    }

    @Override
    public void initView() {
        // The title bar's left icon closes the screen without calling setResult, so the caller
        // gets the default cancelled result.
        new TitleBuilder(this)
                .setTitleText("设置")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initData() {
        String nickname = getIntent().getStringExtra("nickname");
        etNickname.setText(nickname);
        // Puts the cursor after the existing text; the length is read, so the extra must be
        // present.
        etNickname.setSelection(nickname.length());
    }

    @Override
    public void setListen() {

    }

    @Override
    public void setTitleBarColor() {

    }

    @OnClick({R.id.tv_save})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_save) {
            // The text is trimmed, so a name made only of spaces counts as empty and is never
            // sent.
            if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                ToastUtil.showShort(EditnameActivity.this, "请输入昵称");
                return;
            } else {
                editUserInfo();
            }
        }
    }

    private void editUserInfo() {
        // Read and trimmed again so that the value sent matches the one checked in onViewClicked.
        String nickname = etNickname.getText().toString().trim();
        Task.getApiService().editMyInfo(nickname, "")
                .enqueue(new MyCallback<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        // Any exception in this handler, such as from a null body, is printed and
                        // leaves the screen open.
                        try {
                            // The server message is shown whatever the code; only "0" counts as
                            // saved.
                            ToastUtil.showShort(EditnameActivity.this, response.body().getMessage());
                            if ("0".equals(response.body().getCode())) {
                                Intent intent = new Intent();
                                // The result is the nickname that was sent and saved.
                                intent.putExtra("nickname", nickname);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {

                    }
                });
    }
}
