/*
 * Lets the logged-in user buy in-game currency by picking one of five fixed amounts and a payment
 * channel, then running a two-step server exchange. onClick builds an OrderInfo and passes it to
 * createOrder. On success, createOrder stores the server's order id on that same OrderInfo, and
 * the channel chosen in the radio group decides whether a WeChat, Alipay or UnionPay signing
 * request follows. Each signing request signs a key-sorted query string with the app key, and its
 * response hands the server's payload to the matching payment library. The Alipay result returns
 * from a worker thread through PayHandler.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.crypto.SignUtil;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RechargeFragment extends Fragment implements OnClickListener{

    TextView  selectedAmountText,needPayText, tipText, accountText,balanceText;
    RadioGroup payTypeGroup;
    GridView amountGrid;
    /**
     * Offered amounts; selectedAmountIndex indexes this array, and the initial texts in initViews
     * assume index 0 is 10.
     */
    String[] amounts = new String[] { "10", "50", "100", "500" ,"1000"};
    int selectedAmountIndex = 0;
    /**
     * Channel taken from the checked radio button's tag: 0 WeChat, 1 Alipay, 2 UnionPay, as
     * createOrder dispatches it; it stays 0 if the selection never changes.
     */
    int payTypeIndex = 0;
    ImageView closeButton;
    ProgressDialog progressDialog;
    RelativeLayout okLayout;
    /**
     * uid and orderInfo are set on each confirm click and read later by the signing requests and
     * PayHandler.
     */
    String uid;
    OrderInfo orderInfo;

    private View rootView;
    private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
    private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    /**
     * Sent as usef with two decimals, for example 0.00 while it keeps its initial value.
     */
    private double useFee = 0d;
    /**
     * Created with the fragment, so it delivers on the looper of the thread that constructed the
     * fragment; the Alipay worker posts its result here.
     */
    PayHandler handler = new PayHandler();

    /**
     * Searches rootView, so it only works after onCreateView has run; the two-argument form
     * searches a given view and is used for grid items.
     */
    protected View findView(String resName) {
        return this.rootView.findViewById(ResUtil.getId(getActivity(), resName));
    }

    protected View findView(View view,String resName) {
        return view.findViewById(ResUtil.getId(getActivity(), resName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView =  inflater.inflate(ResUtil.getLayoutId(getActivity(),"fragment_fmoney"), container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The WeChat plugin is initialised here so it is ready before requestWechatSign later
        // calls pay.
        WechatPayPlugin.getInstance().init(getActivity());
        // 初始化页面内容
        this.closeButton = (ImageView)findView("iv_close");
        this.accountText =(TextView) findView("tv_account");
        this.selectedAmountText =(TextView) findView("tv_fmoney1");
        this.needPayText =(TextView) findView("tv_needpay");
        this.balanceText = (TextView) findView("tv_fmoney");
        this.okLayout = (RelativeLayout)findView("rlt_ok");
        this.tipText = (TextView)findView("tv_tishi");
        this.payTypeGroup = (RadioGroup) findView("rg_paytype");
        this.amountGrid = (GridView) findView("gridview_item");
        // initViews needs the views found above; for a missing user it returns early and leaves
        // the grid, the radio listener and progressDialog unset.
        initViews(view);
        this.okLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initViews(final View view){
        // onClick repeats this check before createOrder, so the order callbacks that use
        // progressDialog never run while it is unset.
        if(this.userInfo == null) {
            Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        this.accountText.setText(this.userInfo.getUid());
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Example: a balance string of 12 becomes 12.0 in a locale with a dot separator, then goes
        // to ActionUtil.colorText with red across its whole length.
        String fMoneyValue = decimalFormat.format(Double.parseDouble(this.userInfo.getFmoney()));
        this.balanceText.setText(ActionUtil.colorText(fMoneyValue, Color.RED, 0, fMoneyValue.length()));
        // These defaults mirror amounts[0] and selectedAmountIndex 0, so the labels match before
        // any grid tap.
        this.selectedAmountText.setText("10");
        this.needPayText.setText("需要支付：10元");
        this.tipText.setText("温馨提示：\n　　支付成功后,可能会有5-10分钟延迟,若有问题请联系客服。客服电话：" + ServiceConfig.getServicePhone() + " (周一到周五9:30-21:30)");
        final AmountAdapter amountAdapter = new AmountAdapter();
        this.amountGrid.setAdapter(amountAdapter);
        this.payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The tag of the checked button, looked up in the root view, is parsed as the
                // channel index.
                int radioButtonId = group.getCheckedRadioButtonId();
                String tag = ((RadioButton)view.findViewById(radioButtonId)).getTag().toString();
                payTypeIndex = Integer.parseInt(tag);
            }
        });
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("提交中...");
        this.progressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        if(view == this.closeButton) {
            ((MenuActivity) getActivity()).removeFragmentAndSelectTab(this, 0);
        }
        if(view == this.okLayout) {
            if(userInfo == null) {
                Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                return;
            }
            this.uid = this.userInfo.getUid();
            // Example: index 2 gives 100.0, which is formatted as 100.00 with US symbols so the
            // separator is always a dot; the description string begins with 100.0.
            final double amount = Double.parseDouble(amounts[selectedAmountIndex]);
            // All five entries in amounts are positive, so this return is reached only if that
            // array changes.
            if (amount <= 0) {
                return;
            }
            // The user's ucid goes through ActionUtil.convertUcid before it goes into the order.
            final String ucid = ActionUtil.convertUcid(this.userInfo.getUcid());
            final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            this.orderInfo = new OrderInfo(ucid, decimalFormat.format(amount), amount + "个猫币", "充值猫币");
            createOrder(this.orderInfo);
        }
    }

    /**
     * Posts the order built from orderInfo, uid and cpInfo. Only a response code of 34 continues
     * the flow; any other code or a JSON error ends it after the dialog is dismissed.
     */
    private void  createOrder(OrderInfo orderInfo) {
        new NormalRequest().request(getActivity(), RequestParams.buildApiUrl("anfan/order/create"),new RequestCallback() {
            @Override
            public void onStart(String url) {
                LogUtil.i(getTag(), "创建订单....");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String url, String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt(ResponseKeys.CODE);
                    String data = jsonObject.getString(ResponseKeys.DATA);
                    if (errorCode == 34) {
                        LogUtil.i(getTag(), "创建订单成功....");
                        JSONObject dataObj = new JSONObject(data);
                        // The server order id is stored on the field before dispatch because each
                        // request*Sign method reads it as sn.
                        RechargeFragment.this.orderInfo.setGenerateOrderId(dataObj.getString("zenvono_order_id"));
                        // Each channel gets the ucid from the server's data, not the one that was
                        // sent; a payTypeIndex outside 0 to 2 starts no payment.
                        switch (payTypeIndex) {
                            case 0:
                                requestWechatSign(dataObj.getString("ucid"));
                                break;
                            case 1:
                                requestAlipaySign(dataObj.getString("ucid"));
                                break;
                            case 2:
                                requestUnionPaySign(dataObj.getString("ucid"));
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, int errorCode, String msg) {
                progressDialog.dismiss();
                LogUtil.i(getTag(), "创建订单失败....");
            }
        }, RequestParams.orderParams(orderInfo, uid, cpInfo));

    }

    /**
     * Signs vid, sn, ucid, usef and uid together, then posts them with sign to the WeChat
     * endpoint. On code 0, the returned data string is passed to the WeChat plugin with its
     * confirm dialog turned off.
     */
    final void requestWechatSign(String ucid) {
        final Map<String, String>params = new HashMap<String,String>();
        params.put("vid", this.cpInfo.getAppId());
        params.put("sn", this.orderInfo.getGenerateOrderId());
        params.put("ucid", ucid);
        params.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(this.useFee));
        params.put("uid", this.uid);
        // Sorting by key fixes the signed order; here ucid, uid and usef fall between sn and vid,
        // giving sn=..&ucid=..&uid=..&usef=..&vid=..
        final TreeMap<String, String> treeMapParams = new TreeMap<String,String>(params);
        StringBuilder builder = new StringBuilder();
        Set<String> paramKeys = treeMapParams.keySet();
        Iterator<String> keyIterator = paramKeys.iterator();
        while (keyIterator.hasNext()){
            String key = keyIterator.next();
            String value = treeMapParams.get(key);
            builder.append(key + "=" + value + "&");
        }
        // Drops the trailing & left by the last append; the map here always holds entries, so the
        // index is never negative.
        builder.deleteCharAt(builder.length()-1);
        String sign = SignUtil.sign(builder.toString(), cpInfo.getAppKey());
        // sign is added to the unsorted map after signing, so it is sent but never part of its own
        // input.
        params.put("sign", sign);
        new NormalRequest().request(getActivity(),
                RequestParams.buildApiUrl("wxnow/sign"), new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                        // The dialog cannot be closed by an outside touch while the request runs;
                        // both outcomes restore that before dismissing it.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String url, String response) {
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errorCode = jsonObject.getInt(ResponseKeys.CODE);
                            String data = jsonObject.getString(ResponseKeys.DATA);
                            if (errorCode == 0) {
                                WechatPayPlugin.getInstance()
                                        .setCallResultActivity(getActivity())
                                        .setShowConfirmDialog(false)
                                        .pay(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url, int errorCode, String msg) {
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.dismiss();
                    }
                }, params);
    }

    /**
     * Unlike the WeChat request, only vid, sn and uid are signed (sn=..&uid=..&vid=..), while usef
     * and ucid are added after the signature and sent outside it. No progress dialog is shown
     * here.
     */
    final void requestAlipaySign(String ucid){
        final Map<String, String>params = new HashMap<String,String>();
        params.put("vid", this.cpInfo.getAppId());
        params.put("sn", this.orderInfo.getGenerateOrderId());
        params.put("uid", this.uid);
        final TreeMap<String, String> treeMapParams = new TreeMap<String,String>(params);
        StringBuilder builder = new StringBuilder();
        Set<String> paramKeys = treeMapParams.keySet();
        Iterator<String> keyIterator = paramKeys.iterator();
        while (keyIterator.hasNext()){
            String key = keyIterator.next();
            String value = treeMapParams.get(key);
            builder.append(key + "=" + value + "&");
        }
        builder.deleteCharAt(builder.length()-1);
        String sign = SignUtil.sign(builder.toString(), cpInfo.getAppKey());
        params.put("sign", sign);
        params.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(this.useFee));
        params.put("ucid", ucid);
        new NormalRequest().request(getActivity(),
                RequestParams.buildApiUrl("alipay/sign"), new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onSuccess(String url, final String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errorCode = jsonObject.getInt(ResponseKeys.CODE);
                            final String data = jsonObject.getString(ResponseKeys.DATA);
                            // Only code 22 continues; data is the order string given to Alipay's
                            // PayTask.
                            if (errorCode == 22) {
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            PayTask payTask = new PayTask(getActivity());
                                            String result = payTask.pay(data);
                                            Message msg = handler.obtainMessage();
                                            msg.what = 1;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("data", result);
                                            msg.setData(bundle);
                                            handler.sendMessage(msg);
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                };
                                // PayTask.pay blocks until the user finishes, so it runs on a new
                                // thread, and its result string returns through handler as what 1
                                // under the key data.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url, int errorCode, String msg) {
                    }
                }, params);
    }

    /**
     * Signs the same three keys as the Alipay request and adds usef and ucid after signing; on
     * code 40 the returned data string is used as the UnionPay transaction number.
     */
    final void requestUnionPaySign(String ucid) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("vid", this.cpInfo.getAppId());
        params.put("sn", this.orderInfo.getGenerateOrderId());
        params.put("uid", this.uid);
        final TreeMap<String, String> treeMapParams = new TreeMap<String, String>(params);
        StringBuilder builder = new StringBuilder();
        Set<String> paramKeys = treeMapParams.keySet();
        Iterator<String> keyIterator = paramKeys.iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            String value = treeMapParams.get(key);
            builder.append(key + "=" + value + "&");
        }
        builder.deleteCharAt(builder.length() - 1);
        String sign = SignUtil.sign(builder.toString(), cpInfo.getAppKey());
        params.put("sign", sign);
        params.put("usef", new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(this.useFee));
        params.put("ucid", ucid);
        new NormalRequest().request(getActivity(),
                RequestParams.buildApiUrl("unionpay5/sign"), new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onSuccess(String url, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errorCode = jsonObject.getInt(ResponseKeys.CODE);
                            final String data = jsonObject.getString(ResponseKeys.DATA);
                            if (errorCode == 40) {
                                startUnionPay(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url, int errorCode, String msg) {
                    }
                }, params);
    }

    /**
     * Opens UnionPay's own payment screen from the host activity with the given tn and the fixed
     * mode string 00.
     */
    private void startUnionPay(String tn) {
            String serverMode = "00";
            UPPayAssistEx.startPay(getActivity(), null, null,
                    tn, serverMode);
   }
    /**
     * Handles the Alipay result that the worker thread posts. For what 1, it parses the string
     * with PayResult. Status 9000 sets the activity result to 20 when uid is the same String
     * object as the current user's uid, and status 8000 takes no action.
     */
    @SuppressLint("HandlerLeak")
    class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("data");
            switch (msg.what){
                case 1:
                    // resultStatus returned by the Alipay SDK
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    if(TextUtils.equals(resultStatus, "9000")) {
                        if(uid == userInfo.getUid()) {
                            getActivity().setResult(20);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {

                    }
                    break;
            }
        }
    }
    /**
     * Draws one button per entry of amounts and keeps selectedAmountIndex, the amount label and
     * the payable text in step with taps.
     */
    class AmountAdapter extends BaseAdapter{
        public void setSelectedIndex(int index) {
            selectedAmountIndex = index;
        }

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            return amounts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view and ignores convertView, so the click listener is
            // rebuilt on every redraw.
            View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "gridview_item"),null);
            final Button amountButton = (Button)findView(view,"bt_amount_0");
            amountButton.setText(amounts[position]);
            // Only the button at selectedAmountIndex gets the red selected style; every other
            // button gets the normal style.
            if(selectedAmountIndex == position) {
                amountButton.setBackgroundResource(ResUtil.getDrawable(getActivity(), "buttonstyle_selected_red"));
                amountButton.setSelected(true);

            }else {
                amountButton.setBackgroundResource(ResUtil.getDrawable(getActivity(), "buttonstyle_selected_normal"));
                amountButton.setSelected(false);
            }
            amountButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAmountText.setText(amounts[position]);
                    setSelectedIndex(position);
                    needPayText.setText("需要支付：" + amounts[position] + "元");
                    // Redrawing the grid moves the red style to the new choice; for example,
                    // tapping position 3 sets both labels to 500.
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

}
