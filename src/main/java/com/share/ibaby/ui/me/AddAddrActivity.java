/*
 * Runs an address form that adds a new delivery address or edits an existing one. The form is
 * prefilled either from an AddressEntity passed in the intent or from the logged-in user's name
 * and phone. Tapping save checks the fields; if they pass, an observable that emits 4097 leads to
 * trackRequest(4097), which posts the form to the update endpoint when an address was passed in
 * and to the new-address endpoint otherwise. On success the activity returns RESULT_OK and
 * finishes; on failure the save button works again and any server message is shown.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.AddressEntity;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.SelectLocationActivity;
import com.share.ibaby.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AddAddrActivity extends BaseActivity {


    @InjectView(R.id.dcet_add_addr_name)
    DvClearEditText dcetAddAddrName;
    @InjectView(R.id.dcet_add_phone)
    DvClearEditText dcetAddPhone;
    @InjectView(R.id.tv_add_area)
    TextView tvAddArea;
    @InjectView(R.id.lyt_add_area)
    LinearLayout lytAddArea;
    @InjectView(R.id.dcet_add_detail)
    DvClearEditText dcetAddDetail;
    @InjectView(R.id.dcet_add_code)
    DvClearEditText dcetAddCode;

    /**
     * Null means a new address is being created; non-null means an existing one is being edited.
     * This choice decides both where fillForm takes its values from and which endpoint
     * trackRequest calls.
     */
    private AddressEntity address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("编辑地址");
        setBackListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        // The entity is read under the extra key "name"; if no extra is present, address stays
        // null and the screen works in create mode.
        address = getIntent().getParcelableExtra("name");

        setOtherText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first field that fails, so each tap
                // marks only one field with an error.
                if (StringUtils.isEmpty(dcetAddAddrName.getText() + ""))
                    dcetAddAddrName.setError("请输入收货人姓名");
                else if (!StringUtils.isPhoneNumber(dcetAddPhone.getText() + ""))
                    dcetAddPhone.setError("请输入收货人手机号码");
                else if (StringUtils.isEmpty(tvAddArea.getText() + ""))
                    ToastUtils.showToast("请选择收货地址");
                else if (StringUtils.isEmpty(dcetAddDetail.getText() + ""))
                    dcetAddDetail.setError("请输入详细地址");
                else if (StringUtils.isEmpty(dcetAddCode.getText() + "") || dcetAddCode.length() != 6)
                    dcetAddCode.setError("请输正确的邮政编码");
                else {
                    // Observable.just emits one value on the calling thread because the scheduler
                    // is immediate. So onNext runs trackRequest on the UI thread, which it needs
                    // because trackRequest reads and disables views.
                    createObservable().subscribeOn(Schedulers.immediate()).subscribe(
                            new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    send((Integer) o);
                                }

                                // Sends the save request once the observable emits
                                public void send(Integer value) {
                                    trackRequest(4097);
                                }
                            }
                    );
                }
            }
        });

        lytAddArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 0x1002 is the one onActivityResult checks before filling in the
                // area text.
                startActivityForResult(new Intent(AddAddrActivity.this, SelectLocationActivity.class), 0x1002);
            }
        });
        // This must run after address is read from the intent, because fillForm branches on
        // whether it is null.
        fillForm();
    }

    // Emits the save request's code once; the subscriber sends the request
    private Observable<Integer> createObservable() {
        return Observable.just(4097);
    }

    private void fillForm() {
        if (address == null) {
            // In create mode only the name and phone get defaults from the registered user; the
            // area, detail and postal code fields stay as the layout sets them.
            ToastUtils.setText(dcetAddAddrName, MyApplication.getInstance().getUserReg().RealName);
            ToastUtils.setText(dcetAddPhone, MyApplication.getInstance().getUserReg().Phone);
        } else {
            ToastUtils.setText(dcetAddAddrName, address.AcceptName);
            ToastUtils.setText(dcetAddPhone, address.AccepttPhone);
            ToastUtils.setText(tvAddArea, address.AcceptArea);

            ToastUtils.setText(dcetAddDetail, address.AcceptAddr);
            ToastUtils.setText(dcetAddCode, address.AcceptPost);
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_addr;
    }



    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        RequestParams params2 = new RequestParams();
        switch (requestCode) {
            case 4097:
                // Disabling the save button stops repeated taps from sending duplicate requests.
                // Only onFail makes it clickable again; on success the activity finishes instead.
                otherText.setClickable(false);
                params2.put("AcceptName", dcetAddAddrName.getText() + "");
                params2.put("AccepttPhone", dcetAddPhone.getText() + "");
                params2.put("AcceptArea", tvAddArea.getText() + "");
                params2.put("AcceptAddr", dcetAddDetail.getText() + "");
                params2.put("AcceptPost", dcetAddCode.getText() + "");
                if (address != null) {
                    // Only the edit path sends acceptId, which tells the server which stored
                    // address to overwrite.
                    params2.put("acceptId", address.Id);
                    HttpRequest.request(ApiUrls.getUrl("/MMuser/UpdateUserAccept"), params2, requestCode, this);
                } else
                    HttpRequest.request(ApiUrls.getUrl("/MMuser/NewUserAccept"), params2, requestCode, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);
        LogUtils.log(response.toString());
        dismissLoading();
        switch (requestCode) {
            case 4097:
                // The result sent back is the same intent that started this screen, so the caller
                // gets its own extras back along with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();

                break;
        }
    }

    @Override
    public void onFail(Exception error, JSONObject response, int requestCode) {
        super.onFail(error, response, requestCode);
        dismissLoading();
        switch (requestCode) {
            case 4097:
                // Making the button clickable again lets the user retry after the request fails.
                otherText.setClickable(true);

                break;
        }
        // The server's "Msg" is shown for any request code whenever the response carries one. A
        // JSONException while reading it is only printed and does not stop the failure handling.
        if (response != null && response.has("Msg")) {
            try {
                ToastUtils.showToast(response.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area text is built from two entries of the shared location map, "city_province"
        // followed by "my_city". The returned data intent is not read, and a cancelled selection
        // leaves the field unchanged.
        if (requestCode == 0x1002 && resultCode == RESULT_OK)
            ToastUtils.setText(tvAddArea, (String) ApiUrls.getLocationMap(false).get("city_province") + (String) ApiUrls.getLocationMap(false).get("my_city"));
    }
}
