/*
 * Lets the user claim a prize item by choosing self-pickup or express delivery, picking a shipping
 * address and submitting an order. onCreate reads the item from the intent, requests the address
 * list (flag 4097) and fills the goods and price views. The delivery radio group then sets
 * deliveryMode, the shown cost and which pickup or address panel is visible. Server replies return
 * through onSuccess and onFail, keyed by the flag given to trackRequest. showAddress is the only
 * place acceptId is assigned, and the order request (flag 4100) sends that value.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.AddressEntity;
import com.share.ibaby.entity.FreeRob;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取奖品
 */
public class RecPrizeActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.rad_gro_choice)
	RadioGroup radGroChoice;
	@InjectView(R.id.iv_goods_img)
	ImageView ivGoodsImg;
	@InjectView(R.id.tv_goods_total_money)
	TextView tvGoodsTotalMoney;
	@InjectView(R.id.tv_goods_num)
	TextView tvGoodsNum;
	@InjectView(R.id.tv_goods_name)
	TextView tvGoodsName;
	@InjectView(R.id.tv_random_goods)
	TextView tvRandomGoods;
	@InjectView(R.id.tv_goods_price)
	TextView tvGoodsPrice;
	@InjectView(R.id.tv_send_money)
	TextView tvSendMoney;
	@InjectView(R.id.tv_should_pay)
	TextView tvShouldPay;
	@InjectView(R.id.btn_submit_order)
	Button btnSubmitOrder;
	@InjectView(R.id.tv_pay_type)
	TextView tvPayType;
	@InjectView(R.id.rad_gro_choice_pay)
	RadioGroup radGroChoicePay;
	@InjectView(R.id.rb_spend_type_1)
	RadioButton rbSpendType1;
	@InjectView(R.id.tv_address_self)
	TextView tvAddressSelf;
	@InjectView(R.id.rb_spend_type_2)
	RadioButton rbSpendType2;
	@InjectView(R.id.tv_rec_name)
	TextView tvRecName;
	@InjectView(R.id.tv_rec_phone)
	TextView tvRecPhone;
	@InjectView(R.id.tv_rec_addr)
	TextView tvRecAddr;
	@InjectView(R.id.tv_rec_code)
	TextView tvRecCode;
	@InjectView(R.id.tv_addr_modify)
	TextView tvAddrModify;
	@InjectView(R.id.btn_add_addr)
	Button btnAddAddr;
	@InjectView(R.id.ryt_no_address)
	RelativeLayout rytNoAddress;
	@InjectView(R.id.ryt_my_address)
	RelativeLayout rytMyAddress;

	private FreeRob freeRob;
	/**
	 * 0 means no delivery option chosen yet; onClick refuses to submit while it stays 0.
	 */
	private int deliveryMode = 0;// 收货方式 1=自取 2=快递
	private int payMode = 1;// 支付方式
	private String acceptId = null;// 收货地址ID
	/**
	 * Stays null until the 4097 reply is parsed, so the radio listener treats "not loaded yet" the
	 * same as "no addresses".
	 */
	private ArrayList<AddressEntity> addressList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setTitleIfNotEmpty("领取奖品");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		MyApplication.getInstance().addActivity(this);
		// The item arrives under the extra key "name". Without it nothing can be priced, so the
		// screen finishes instead of wiring listeners or sending requests.
		freeRob = getIntent().getParcelableExtra("name");
		if (freeRob == null) {
			ToastUtils.showToast("数据不完善");
			finish();
		} else {
			// The address request is sent before the views are filled; its reply may arrive before
			// or after the user picks a delivery mode, which is why onSuccess checks deliveryMode
			// again.
			trackRequest(4097);
			setupOrderView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * Until a mode is picked, delivery and payable both show ExpressPrice; with ExpressPrice 8
	 * both read "￥8".
	 */
	private void setupOrderView() {
		ImageLoader.display(ApiUrls.IMAGE_HOST + freeRob.LabeledImage, ivGoodsImg,
				R.drawable.default_img_transparent);
		ToastUtils.setText(tvGoodsTotalMoney, "￥" + freeRob.SalePrice);
		ToastUtils.setText(tvGoodsName, "" + freeRob.Name);
		ToastUtils.setText(tvRandomGoods, "");
		ToastUtils.setText(tvGoodsPrice, "￥" + freeRob.SalePrice);
		ToastUtils.setText(tvSendMoney, "￥" + freeRob.ExpressPrice);
		ToastUtils.setText(tvShouldPay, "￥" + freeRob.ExpressPrice);
		btnAddAddr.setOnClickListener(this);
		tvAddrModify.setOnClickListener(this);
		btnSubmitOrder.setOnClickListener(this);
		radGroChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_spend_type_1:
					// 自取
					deliveryMode = 1;
					// Self-pickup costs nothing, so both amounts are overwritten with "￥ 0" and
					// every address panel is hidden in favour of the item's TakeAddress.
					ToastUtils.setText(tvSendMoney, "￥ 0");
					ToastUtils.setText(tvShouldPay, "￥ 0");
					tvAddressSelf.setVisibility(View.VISIBLE);
					rytNoAddress.setVisibility(View.GONE);
					rytMyAddress.setVisibility(View.GONE);
					tvPayType.setVisibility(View.GONE);
					radGroChoicePay.setVisibility(View.GONE);
					payMode = 1;
					ToastUtils.setText(tvAddressSelf, freeRob.TakeAddress);
					break;
				case R.id.rb_spend_type_2:
					// 快递
					deliveryMode = 2;
					ToastUtils.setText(tvSendMoney, "￥" + freeRob.ExpressPrice);
					ToastUtils.setText(tvShouldPay, "￥" + freeRob.ExpressPrice);
					tvAddressSelf.setVisibility(View.GONE);
					// If the address reply has not arrived yet, this shows the no-address panel;
					// onSuccess switches panels once the list loads.
					if (addressList != null && addressList.size() > 0) {
						rytNoAddress.setVisibility(View.GONE);
						rytMyAddress.setVisibility(View.VISIBLE);
					} else {
						rytNoAddress.setVisibility(View.VISIBLE);
						rytMyAddress.setVisibility(View.GONE);
					}
					// The payment-method choice is shown only when express delivery costs more
					// than zero. payMode is reset to 1 in both branches.
					if (freeRob.ExpressPrice > 0) {
						tvPayType.setVisibility(View.VISIBLE);
						radGroChoicePay.setVisibility(View.VISIBLE);
						payMode = 1;// 默认1
					} else {
						tvPayType.setVisibility(View.GONE);
						radGroChoicePay.setVisibility(View.GONE);
						payMode = 1;
					}
					break;
				}
			}
		});
	}

	@Override
	protected void trackRequest(int requesFlag) {
		super.trackRequest(requesFlag);
		RequestParams params = new RequestParams();
		switch (requesFlag) {
		case 4097:
			// 收货地址列表
			HttpRequest.request(ApiUrls.getUrl("/MMuser/GetUserAcceptList"), params,
					requesFlag, this);
			break;
		case 4100:
			// 生成订单
			params.put("commodityId", freeRob.Id);
			params.put("getMode", deliveryMode);
			// acceptId is null until showAddress has run, for example for self-pickup when no
			// default address was found.
			params.put("acceptId", StringUtils.emptyIfNull(acceptId));
			params.put("payMode", payMode);
			HttpRequest.request(ApiUrls.getUrl("/MMuser/CreateOrder"), params,
					requesFlag, this);
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject json, int requesFlag) {
		super.onSuccess(json, requesFlag);
		LogUtils.debug(json.toString());
		dismissLoading();
		try {
			if (json.has("Data")) {
				switch (requesFlag) {
				case 4100:
					ToastUtils.showToast("订单生成成功。");
					// Marks the list screen to reload, then opens the new order's detail using the
					// order id returned in "Data", and closes this screen.
					PartInFreeRobActivity.needsReload = true;
					startActivity(new Intent(this, OrderDetailActivity.class)
							.putExtra("id", json.getString("Data")));
					finish();
					break;
				case 4097:
					addressList = AddressEntity.getAddressEntitys(json
							.getString("Data"));
					if (deliveryMode == 2) {
						if (addressList == null) {
							rytNoAddress.setVisibility(View.VISIBLE);
							rytMyAddress.setVisibility(View.GONE);
						} else {
							rytNoAddress.setVisibility(View.GONE);
							rytMyAddress.setVisibility(View.VISIBLE);
						}
					}
					if (addressList != null) {
						int len = addressList.size();
						// The first address flagged IsDefault is chosen when none is selected yet;
						// otherwise the one whose Id equals acceptId is redisplayed. For example,
						// with three addresses where only the second is default and acceptId is
						// null, the second is shown and its Id becomes acceptId.
						for (int i = 0; i < len; i++) {
							if (acceptId == null) {
								if (addressList.get(i).IsDefault == true) {
									showAddress(addressList.get(i));
									break;
								}
							} else if (acceptId.equals(addressList.get(i).Id)) {
								showAddress(addressList.get(i));
								break;
							}
						}
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception exc, JSONObject responseJSON, int requesFlag) {
		super.onFail(exc, responseJSON, requesFlag);
		dismissLoading();
		// A server message is shown only when the error body exists and carries "Msg"; otherwise
		// the failure is silent apart from hiding the loader.
		if (responseJSON != null && responseJSON.has("Msg")) {
			try {
				ToastUtils.showToast(responseJSON.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_rec_prize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addr_modify:
			// 修改收货地址
			if (acceptId != null) {
				startActivityForResult(new Intent(this, AddrListActivity.class)
						.putExtra("id", acceptId).putExtra("chatType", true),
						4098);
			}
			break;
		case R.id.btn_add_addr:
			startActivityForResult(new Intent(this, AddAddrActivity.class),
					4099);
			break;
		case R.id.btn_submit_order:
			// Express delivery also needs a selected address id; self-pickup submits without one.
			if (deliveryMode == 1 || deliveryMode == 2) {
				if (deliveryMode == 2 && StringUtils.isEmpty(acceptId)) {
					ToastUtils.showToast("请添加收货地址");
				} else {
					trackRequest(4100);
				}
			} else {
				ToastUtils.showToast("请选择收货方式");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 4098 result carries the chosen AddressEntity under "message". A 4099 result carries no
		// data, so the whole list is reloaded, and the existing acceptId or the default address
		// decides what is shown.
		if (requestCode == 4098
				&& resultCode == RESULT_OK) {
			AddressEntity addressEntity = data
					.getParcelableExtra("message");
			showAddress(addressEntity);
		} else if (requestCode == 4099
				&& resultCode == RESULT_OK) {
			trackRequest(4097);
		}
	}

	/**
	 * Fills the recipient views and then records the address id, making it both the one submitted
	 * with the order and the one kept selected on later list reloads.
	 */
	private void showAddress(AddressEntity addressEntity) {
		ToastUtils.setText(tvRecName, addressEntity.AcceptName);
		ToastUtils.setText(tvRecPhone, addressEntity.AccepttPhone);
		ToastUtils.setText(tvRecAddr,
				addressEntity.AcceptArea + addressEntity.AcceptAddr);
		ToastUtils.setText(tvRecCode, addressEntity.AcceptPost);
		acceptId = addressEntity.Id;
	}

}
