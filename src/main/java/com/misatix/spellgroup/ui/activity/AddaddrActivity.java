/*
 * Screen for adding a shipping address or editing an existing one, depending on whether an
 * "addressId" extra was passed. In edit mode initData fetches the address from the server and
 * fills the form. The region dialog sets myRegionId, and the switch sets myStatus. Save validates
 * the form, then either submits a new address or submits the edit. On a "0" server code it returns
 * RESULT_OK and finishes.
 */
package com.misatix.spellgroup.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misatix.spellgroup.R;
import com.misatix.spellgroup.areaselect.RxAreaSelectDialog;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.AddressEntity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.StringUtils;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.widget.SwitchButton;

import retrofit2.Response;

public class AddaddrActivity extends BaseActivity {

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.sb_default)
    SwitchButton sbDefault;
    /**
     * The region picker; its result callback is the only place, besides the edit-mode fill, that
     * sets myRegionId.
     */
    private RxAreaSelectDialog mDialog;
    /**
     * Stays empty until a region is chosen or loaded, and checkInfo blocks saving while it is
     * empty.
     */
    String myRegionId="";
    /**
     * 1 marks the address as default and 0 as not default; it is sent as the string "1" or "0".
     */
    int myStatus=1;
    /**
     * Empty means add mode and non-empty means edit mode, both in initData and when saving.
     */
    String addressId="";
    @Override
    public int intiLayout() {
        return R.layout.activity_addaddr;
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(AddaddrActivity.this).setTitleText("添加收货地址").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListen() {

    }

    @Override
    public void initView() {
        mDialog = new RxAreaSelectDialog(AddaddrActivity.this);
        mDialog.setAnimation(R.style.Dialog_Up_Animation);
        //(回调方法)mdialog 中点击完成后返回的区域地址
        mDialog.setResultCallBack(new RxAreaSelectDialog.OnSelectedResultCallBack() {
            @Override
            public void onResult(String regionId, String regionName, String provinceName, String cityName, String districtName) {
                myRegionId=regionId;
                tvArea.setText(regionName);
            }
        });
        sbDefault.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Keeps myStatus in step with the switch so that saving needs no read-back of the
                // switch.
                if(isChecked){
                    myStatus=1;
                }else{
                    myStatus=0;
                }
            }
        });
        // New addresses start out as default; in edit mode the server value overrides this once it
        // loads.
        sbDefault.setChecked(true);
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // as empty, so a missing extra gives add mode.
        addressId=getIntent().getStringExtra("addressId");
    }

    @Override
    public void initData() {
        if(!TextUtils.isEmpty(addressId))modifyAddrInit();
    }

    @OnClick({R.id.tv_area, R.id.tv_save})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped, so one tap cannot submit twice.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_area:
                mDialog.show();
                break;
            case R.id.tv_save:
                if(checkInfo()){
                    if(TextUtils.isEmpty(addressId))submitAddr();
                    else submitModify();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. For example, a receiver
     * of "  " trims to empty and shows the receiver prompt. A bad phone format returns false with
     * no toast here.
     */
    private boolean checkInfo() {
        if(TextUtils.isEmpty(etReceiver.getText().toString().trim())){
            ToastUtil.showShort(AddaddrActivity.this,"请输入收货人");
            return false;
        }else if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
            ToastUtil.showShort(AddaddrActivity.this,"请输入手机号码");
            return false;
        }else if(!StringUtils.isPhone(AddaddrActivity.this,etPhone.getText().toString().trim())){
            return false;
        }else if(TextUtils.isEmpty(myRegionId)){
            ToastUtil.showShort(AddaddrActivity.this,"请选择所在地区");
            return false;
        }else if(TextUtils.isEmpty(etAddr.getText().toString().trim())){
            ToastUtil.showShort(AddaddrActivity.this,"请输入详细地址");
            return false;
        }else{
            return true;
        }
    }

    /**
     * 提交地址
     */
    private void submitAddr() {
        String receiver=etReceiver.getText().toString().trim();
        String addr=etAddr.getText().toString().trim();
        String phone=etPhone.getText().toString().trim();
        String areaId=myRegionId;
        String status=String.valueOf(myStatus);
        // Logs the receiver and street before sending.
        Log.i("submitAddr","receiver:"+receiver+"  street="+ addr);
        // The arguments follow ApiService.submitAddr's field order: receiver, mobile, regionId,
        // street, status.
        Task.getApiService().submitAddr(receiver,phone,areaId,addr,status).enqueue(new MyCallback<BaseEntity>(AddaddrActivity.this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try{
                    SaveParameterUtils.saveToken(response.raw().header("token"));
                    // Only a body code of "0" counts as success; other codes leave the screen open
                    // with no message.
                    if("0".equals(response.body().getCode())){
                        ToastUtil.showShort(AddaddrActivity.this,response.body().getMessage());
                        // Tells the launching activity that the address list changed before this
                        // screen closes.
                        setResult(RESULT_OK);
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

    /**
     * 填充修改信息
     */
    private void modifyAddrInit() {
        // Runs only in edit mode and fills every form field from the server's copy of the address.
        Task.getApiService().modifyAddrInit(addressId).enqueue(new MyCallback<BaseEntity>(AddaddrActivity.this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    if("0".equals(response.body().getCode())){
                        // The result object is turned back into JSON text with toString and then
                        // parsed into AddressEntity.
                        AddressEntity addressEntity= GsonUtils.parseJSON(response.body().getResult().toString(), AddressEntity.class);
                        if(addressEntity!=null){
                            etReceiver.setText(addressEntity.getReceiver());
                            etPhone.setText(addressEntity.getMobile());
                            tvArea.setText(addressEntity.getRegionMergerName());
                            etAddr.setText(addressEntity.getStreet());
                            // The server gives status as text, and only "1" means default.
                            if("1".equals(addressEntity.getStatus())){
                                sbDefault.setChecked(true);
                                myStatus=1;
                            }else{
                                sbDefault.setChecked(false);
                                myStatus=0;
                            }
                            // Restoring the region id lets an unchanged edit pass validation
                            // without opening the dialog again.
                            myRegionId=addressEntity.getRegionId();
                        }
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

    /**
     * 修改地址提交
     */
    private void submitModify() {
        String receiver=etReceiver.getText().toString().trim();
        String addr=etAddr.getText().toString().trim();
        String phone=etPhone.getText().toString().trim();
        String areaId=myRegionId;
        String status=String.valueOf(myStatus);
        Task.getApiService().submitModifyAddr(addressId,receiver,phone,areaId,addr,status).enqueue(new MyCallback<BaseEntity>(AddaddrActivity.this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    // Unlike submitAddr, this shows the server message whether the update
                    // succeeded or not.
                    ToastUtil.showShort(AddaddrActivity.this,response.body().getMessage());
                    // Only "0" closes the screen; on other codes the user stays on the form to
                    // retry.
                    if("0".equals(response.body().getCode())){
                        setResult(RESULT_OK);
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
