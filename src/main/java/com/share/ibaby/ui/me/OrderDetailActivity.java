/*
 * Shows one order, fetched from the server by the id passed in the intent, and lets a pending
 * order be paid through Alipay, cancelled, or given a new delivery address. onCreate reads the id
 * and starts request 4097. onSuccess turns the reply into orderInfo, and fillOrderViews draws
 * every label and goods row from it. The request codes 4097, 4099, 4100 and 4101 are shared by
 * trackRequest and onSuccess, while 4098 is only the result code for the address picker. Picking
 * an address triggers 4099 and then a reload. A finished payment re-enables the pay button,
 * reports 4101 on success and opens the result screen.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.AddressEntity;
import com.share.ibaby.entity.OrderInfoDetail;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.AlipayHelper;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.pay.PayCallback;
import com.share.ibaby.ui.alipay.PayResultActivity;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, PayCallback {

    /**
     * Comes from the "id" extra and is sent as "orderId" with every request.
     */
    private String orderId;

    /**
     * 收货地址选择结果
     */
    private String acceptId = "";

    @InjectView(R.id.tv_order_num)             //订单号
            TextView tvOrderNum;
    @InjectView(R.id.tv_order_pay_statu)       //订单状态
            TextView tvOrderPayStatu;
    @InjectView(R.id.tv_get_time)              //订单时间
            TextView tvGetTime;
    @InjectView(R.id.tv_pay_type)              //支付方式
            TextView tvPayType;
    @InjectView(R.id.lyt_pay_type)             //支付方式
            LinearLayout lytPayType;
    @InjectView(R.id.tv_rec_name)              //收件人
            TextView tvRecName;
    @InjectView(R.id.tv_addr_title)            //地址标题
            TextView tvAddrTitle;
    @InjectView(R.id.tv_rec_phone)             //联系电话
            TextView tvRecPhone;
    @InjectView(R.id.tv_rec_addr_order_detail) //收件地址
            TextView tvRecAddrOrderDetail;
    @InjectView(R.id.tv_addr_modify)           //地址修改
            TextView tvAddrModify;
    @InjectView(R.id.tv_goods_price)           //商品价格
            TextView tvGoodsPrice;
    @InjectView(R.id.tv_send_money)            //快递费
            TextView tvSendMoney;
    @InjectView(R.id.tv_should_pay)            //应付款
            TextView tvShouldPay;
    @InjectView(R.id.tv_contact_us)            //联系我们
            TextView tvContactUs;
    @InjectView(R.id.btn_pay_order)            //付款
            Button btnSubmitOrder;
    @InjectView(R.id.btn_cancel_order)         //取消订单
            Button btnCancelOrder;
    /**
     * Container for the pay and cancel buttons. fillOrderViews shows it only for status 1.
     */
    @InjectView(R.id.ryt_order_deal)
            RelativeLayout rytOrderDeal;
    @InjectView(R.id.lyt_goods_info)           //商品信息
            LinearLayout lytGoodsInfo;

    /**
     * Stays null until request 4097 succeeds; fillOrderViews draws nothing while it is null.
     * Request 4099 and the pay click read it directly.
     */
    private OrderInfoDetail orderInfo;

    /**
     * Set from the "chatType" extra. It decides whether other activities are finished on entry and
     * where the back action leads.
     */
    private boolean fromChat = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be bound before fillOrderViews or any click handler touches them.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("订单详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        orderId = getIntent().getStringExtra("id");   //当前Id
        fromChat = getIntent().getBooleanExtra("chatType", false);
        // Runs only for entries opened without chatType set to true.
        if (!fromChat)
            MyApplication.getInstance().finishActivities();
        // An empty or missing id shows a toast and leaves through onBackPressed; no request is
        // sent.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showToast("订单号为空");
            onBackPressed();
        } else {
            // orderInfo is still null here, so this call returns at once. The real fill happens
            // when the 4097 reply arrives.
            fillOrderViews();
            showLoading("正在加载中...");
            trackRequest(4097);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromChat)
            super.onBackPressed();
        else {
            startActivity(new Intent(OrderDetailActivity.this, OrderListActivity.class));
            finish();
        }
    }

    /**
     * 显示订单信息
     */
    private void fillOrderViews() {
        if (orderInfo != null) {
            // 初始化页面View
            ToastUtils.setText(tvOrderNum, orderInfo.Id + "");
            ToastUtils.setText(tvGetTime, orderInfo.AddTime);
            // Goods price is the sum of SalePrice times Count over all items, in float. For
            // example, items at 12.5 x 2 and 5 x 1 give 30.0, which is shown as "￥30.0".
            if (orderInfo.CommodityList != null) {
                int size = orderInfo.CommodityList.size();
                float price = 0;
                for (int i = 0; i < size; i++) {
                    float temp = orderInfo.CommodityList.get(i).SalePrice;
                    price += temp * orderInfo.CommodityList.get(i).Count;
                }
                ToastUtils.setText(tvGoodsPrice, "￥" + price);
            } else {
                ToastUtils.setText(tvGoodsPrice, "￥0");
            }
            // Shipping and the amount due are shown as the server sends them; neither is
            // recomputed from the items.
            ToastUtils.setText(tvSendMoney, "￥" + orderInfo.ExpMoney);
            ToastUtils.setText(tvShouldPay, "￥" + orderInfo.PayMoney);
            tvContactUs.setOnClickListener(this);
            // Status 1 is the only state whose action bar is visible, and the only one where the
            // pay and cancel listeners are attached.
            if (orderInfo.Status == 1) {
                rytOrderDeal.setVisibility(View.VISIBLE);      //当前订单处于待付款状态才显示
                btnSubmitOrder.setOnClickListener(this);
                btnCancelOrder.setOnClickListener(this);
            } else {
                rytOrderDeal.setVisibility(View.GONE);
            }
            // The address can be changed only while the order is pending and GetMode is 2.
            if (orderInfo.Status == 1 && orderInfo.GetMode == 2) {
                // 付款状态  并且 是收货(只有收货需要有修改选项  取货就没有)
                tvAddrModify.setVisibility(View.VISIBLE);
                tvAddrModify.setOnClickListener(this);
            } else {
                // 非待付款或取货的订单
                tvAddrModify.setVisibility(View.GONE);
            }
            // GetMode 2 shows recipient name, phone, area plus address, and payment type. Any
            // other mode shows only TakeAddress and hides those rows.
            if (orderInfo.GetMode == 2) {
                // 收货信息
                ToastUtils.setText(tvAddrTitle, "收货信息");
                tvRecName.setVisibility(View.VISIBLE);
                tvRecPhone.setVisibility(View.VISIBLE);
                lytPayType.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvRecName, orderInfo.AcceptName);
                ToastUtils.setText(tvRecPhone, orderInfo.AccepttPhone);
                ToastUtils.setText(tvRecAddrOrderDetail, orderInfo.AcceptArea + orderInfo.AcceptAddr);
                // PayMode 2 is labelled as cash on delivery; every other value is labelled as
                // Alipay.
                if (orderInfo.PayMode == 2) {
                    ToastUtils.setText(tvPayType, "货到付款");
                } else {
                    ToastUtils.setText(tvPayType, "支付宝");
                }
            } else {
                // 取货信息
                ToastUtils.setText(tvAddrTitle, "取货信息");
                tvRecName.setVisibility(View.GONE);
                tvRecPhone.setVisibility(View.GONE);
                lytPayType.setVisibility(View.GONE);
                ToastUtils.setText(tvRecAddrOrderDetail, orderInfo.TakeAddress);
            }
            // Only statuses 1 to 4 have a label; any other value leaves the status text unchanged.
            switch (orderInfo.Status) {
                case 1:
                    ToastUtils.setText(tvOrderPayStatu, "待支付");
                    break;
                case 2:
                    ToastUtils.setText(tvOrderPayStatu, "待发货");
                    break;
                case 3:
                    ToastUtils.setText(tvOrderPayStatu, "已发货");
                    break;
                case 4:
                    ToastUtils.setText(tvOrderPayStatu, "已取消");
                    break;
            }
            // 加载商品信息
            if (orderInfo.CommodityList != null) {
                int size = orderInfo.CommodityList.size();
                int goodsTotal = 0;     //该订单的所有商品的总数
                boolean isGoodEnum = true;   //商品是否全部在架
                // Clears earlier rows so that a reload after 4099 or 4101 does not duplicate the
                // goods list.
                lytGoodsInfo.removeAllViews();
                for (int i = 0; i < size; i++) {
                    goodsTotal += orderInfo.CommodityList.get(i).Count;       //总数

                    View view = View.inflate(this, R.layout.view_order_list_item_item, null);
                    ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
                    TextView tvGoodsTotalMoney = (TextView) view.findViewById(R.id.tv_goods_total_money);
                    TextView tvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
                    TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
                    TextView tvRandomGoods = (TextView) view.findViewById(R.id.tv_random_goods);    //随机发货
                    TextView tvGoodsIsUp = (TextView) view.findViewById(R.id.tv_goods_isUP);        //未上架
                    ImageLoader.displayImage(ApiUrls.IMAGE_URL + orderInfo.CommodityList.get(i).LabeledImage, ivGoodsImg, R.drawable.default_img_transparent);
                    // Shows the unit SalePrice, not SalePrice times Count; the count appears
                    // separately as "x" plus Count.
                    ToastUtils.setText(tvGoodsTotalMoney, "￥" + orderInfo.CommodityList.get(i).SalePrice);
                    ToastUtils.setText(tvGoodsNum, "x" + orderInfo.CommodityList.get(i).Count);
                    ToastUtils.setText(tvGoodsName, orderInfo.CommodityList.get(i).CommodityName + "");
                    ToastUtils.setText(tvRandomGoods, "随机发货");
                    // A single item with IsUp false marks its row and clears isGoodEnum, which
                    // blocks payment for the whole order.
                    if (orderInfo.CommodityList.get(i).IsUp) {   //商品在架
                        tvGoodsIsUp.setVisibility(View.GONE);
                    } else {    //商品已下架，显示下架标记
                        tvGoodsIsUp.setVisibility(View.VISIBLE);
                        isGoodEnum = false;
                    }
                    lytGoodsInfo.addView(view);

                    // 添加下划线
                    view = new View(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1f, context.getResources())));
                    view.setBackgroundResource(R.color.cut_line_m_line2);
                    lytGoodsInfo.addView(view);
                }
                // With an empty item list isGoodEnum stays true, so the pay button is enabled. The
                // goods area gets a click listener only in this branch.
                if (isGoodEnum) {
                    //所有商品都在架，可以付款
                    btnSubmitOrder.setBackgroundResource(R.color.doctor_info_detail_3);
                    btnSubmitOrder.setClickable(true);
                    lytGoodsInfo.setClickable(true);
                    lytGoodsInfo.setOnClickListener(this);
                } else {
                    //有商品已下架，不能付款
                    btnSubmitOrder.setBackgroundResource(R.color.ff9a9a9a);
                    btnSubmitOrder.setClickable(false);
                    lytGoodsInfo.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        RequestParams requestParams = new RequestParams();
        switch (requestCode) {
            case 4097:   //获取当前的详情
                requestParams.put("orderId", orderId);
                HttpRequest.request(ApiUrls.getUrl("/MMuser/GetOrderInfo"), requestParams, requestCode, this);
                break;
            case 4099:   //修改当前的订单
                requestParams.put("orderId", orderId);
                // Sends the order's current modes unchanged, along with the newly chosen acceptId;
                // orderInfo must already be loaded.
                requestParams.put("getMode", orderInfo.GetMode);
                requestParams.put("payMode", orderInfo.PayMode);
                requestParams.put("acceptId", acceptId);
                HttpRequest.request(ApiUrls.getUrl("/MMuser/UpdateOrder"), requestParams, requestCode, this);
                break;
            case 4100:   //取消订单
                requestParams.put("orderId", orderId);
                HttpRequest.request(ApiUrls.getUrl("/MMuser/CancelOrder"), requestParams, requestCode, this);
                break;
            case 4101:   //通知支付成功
                requestParams.put("orderId", orderId);
                // The transaction number is sent as an empty string.
                requestParams.put("transactionNo", "");
                HttpRequest.request(ApiUrls.getUrl("/MMuser/PaySuccessed"), requestParams, requestCode, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject data, int whichCommand) {
        super.onSuccess(data, whichCommand);
        LogUtils.log(data.toString());
        dismissLoading();
        try {
            switch (whichCommand) {
                case 4097:
                    if (data.has("Data")) {
                        orderInfo = OrderInfoDetail.getOrderDetail(data.getString("Data"));
                        fillOrderViews();
                    }
                    break;
                case 4099:
                    // After an address update the detail is fetched again, so the new address
                    // appears.
                    trackRequest(4097);
                    break;
                case 4100:
                    ToastUtils.showToast("订单取消成功");
                    // Uses finish directly rather than onBackPressed, so no order list is started
                    // after a cancellation.
                    finish();
                    break;
                case 4101:
                    ToastUtils.showToast("支付成功");
                    // The loading shown before the payment report was dismissed above, so it is
                    // shown again for this reload.
                    showLoading("正在加载中...");
                    trackRequest(4097);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception error, JSONObject data, int whichCommand) {
        super.onFail(error, data, whichCommand);
        dismissLoading();
        if (data != null && data.has("Msg")) {
            try {
                ToastUtils.showToast(data.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addr_modify:       // 地址修改
                // The picker is opened with chatType true. Its result returns under request code
                // 4098 to onActivityResult.
                startActivityForResult(new Intent(OrderDetailActivity.this, AddrListActivity.class).putExtra("chatType", true), 4098);
                break;
            case R.id.lyt_goods_info:       // 商品详情
                startActivity(new Intent(OrderDetailActivity.this, FreeRobShowActivity.class));
                break;
            case R.id.tv_contact_us:        // 联系我们
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_pay_order:        //付款
                // The button stays disabled until onPaySuccess or onPayFailure re-enables it, so a
                // second tap cannot start another payment.
                btnSubmitOrder.setClickable(false);
                // The payment titles use the first item's name, or "快递费" when there are no items.
                // The amount is PayMoney as a string.
                if (orderInfo.CommodityList != null && orderInfo.CommodityList.size() > 0)
                    new AlipayHelper(OrderDetailActivity.this, this).pay(buildPayTitle(true, orderInfo.CommodityList.get(0).CommodityName, orderId), buildPayTitle(false, orderInfo.CommodityList.get(0).CommodityName, orderId), orderInfo.PayMoney + "", orderId);
                else
                    new AlipayHelper(OrderDetailActivity.this, this).pay(buildPayTitle(true, "快递费", orderId), buildPayTitle(false, "快递费", orderId), orderInfo.PayMoney + "", orderId);

                break;
            case R.id.btn_cancel_order:     //取消
                // Only the confirm button sends the cancel request 4100; the other listener does
                // nothing.
                DialogUtils.showConfirmDialog(OrderDetailActivity.this, "温馨提示", "取消订单后不能再次购买，确定取消？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading("正在加载中...");
                        trackRequest(4100);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    /**
     * 构建支付标题
     */
    private String buildPayTitle(boolean boolDetail, String goodsName, String orderNum) {
        // The short form is the name plus "快递费". The long form also appends the current time in
        // milliseconds and the order number. For example, name "A" and order "12" give "A快递费,支付时间"
        // followed by the millis and then "12".
        if (boolDetail)
            return goodsName + "快递费";
        else
            return goodsName + "快递费,支付时间" + new Date().getTime() + orderNum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 4098 result with a non-null address changes acceptId and sends the
        // update.
        if (requestCode == 4098 && resultCode == RESULT_OK) {
            AddressEntity entity = data.getParcelableExtra("message");
            if (entity != null) {
                acceptId = entity.Id;
                showLoading("正在加载中...");
                trackRequest(4099);
            }
        }
    }

    @Override
    public void onPaySuccess(String s) {
        // Re-enables the pay button, then reports the payment with 4101, whose reply reloads the
        // order. The result screen opens without waiting for that reply.
        btnSubmitOrder.setClickable(true);
        trackRequest(4101);
        openPayResult(true);
    }

    @Override
    public void onPayFailure() {
        btnSubmitOrder.setClickable(true);
        openPayResult(false);
    }

    /**
     * 打开支付结果页面
     *
     * @param success 是否支付成功
     */
    private void openPayResult(boolean success) {
        // The "chatType" extra carries the success flag, and "message" carries the loaded
        // orderInfo.
        startActivity(new Intent(this, PayResultActivity.class).putExtra("chatType", success).putExtra("message", orderInfo));
    }
}
