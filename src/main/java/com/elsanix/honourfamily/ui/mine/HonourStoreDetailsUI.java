/*
 * Shows one store product's details and lets the user redeem it with honour coins. Setup reads the
 * product id and vip flag from the launching intent and the login sign from preferences. Each
 * onResume requests the details through the presenter. setOrderProductDetailsView then fills
 * prices, stock and images, and keeps the price and coin balance in fields. Tapping the convert
 * row opens a quantity popup, then a confirmation popup that checks the balance against those
 * fields. It then opens the address screen or a not-enough-coins popup. Scrolling fades in the
 * title bar's red background over the first 200 pixels.
 */
package com.elsanix.honourfamily.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.homepage.BannerViewPagerAdapter;
import com.elsanix.honourfamily.beans.mine.MyOrderProductDetailsBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.presenter.mine.GetOrderProductDetailsP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ObservableScrollView;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.MyViewPagerIndicator;
import com.elsanix.honourfamily.views.popupwindow.HonourCoinNotEnoughPop;

import java.text.DecimalFormat;

/**
 * 商城详情的类
 */
@ContentView(R.layout.ui_honour_store_details)
public class HonourStoreDetailsUI extends BaseUI implements View.OnClickListener, ObservableScrollView.ScrollViewListener, GetOrderProductDetailsP.getOrderProductDetailsView {

    @ViewInject(R.id.rl_honour_coin_convert)
    RelativeLayout rl_honour_coin_convert;
    @ViewInject(R.id.rl_honour_phone)
    RelativeLayout rl_honour_phone;
    @ViewInject(R.id.vp_item_store_details_banner)
    ViewPager vp_item_store_details_banner;
    @ViewInject(R.id.vpi_item_stroe_details_banner_indicator)
    MyViewPagerIndicator vpi_item_stroe_details_banner_indicator;
    @ViewInject(R.id.sv_datails)
    ObservableScrollView sv_datails;
    @ViewInject(R.id.ll_title)
    LinearLayout textview;
    @ViewInject(R.id.iv_item_banner_store)
    ImageView iv_item_banner_store;
    @ViewInject(R.id.fl_banner)
    FrameLayout fl_banner;
    @ViewInject(R.id.tv_store_datails_buy_num)
    TextView tv_store_datails_buy_num;
    @ViewInject(R.id.tv_store_datails_stock_num)
    TextView tv_store_datails_stock_num;
    @ViewInject(R.id.tv_store_datails_time)
    TextView tv_store_datails_time;
    @ViewInject(R.id.tv_store_details_honour_price)
    TextView tv_store_details_honour_price;
    @ViewInject(R.id.tv_store_details_vip_price)
    TextView tv_store_details_vip_price;
    @ViewInject(R.id.tv_store_details_description)
    TextView tv_store_details_description;
    @ViewInject(R.id.tv_store_datails_goodsName)
    TextView tv_store_datails_goodsName;
    @ViewInject(R.id.tv_vip_price_text)
    TextView tv_vip_price_text;
    @ViewInject(R.id.iv_store_details_img)
    ImageView iv_store_details_img;

    /**
     * Raw quantity text from the quantity popup; it is forwarded unchanged as the "num" extra to
     * the address screen.
     */
    private String buyNum;
    /**
     * Vip flag as reported by the details response, used only to choose which price views are
     * shown.
     */
    private int isVip;
    /**
     * Boxed so it stays null until the details arrive; initExchange returns early while it is
     * null.
     */
    private Double goodsPrice;

    /**
     * Quantity parsed from buyNum; set only when parsing succeeds.
     */
    private int num;

    private static final String PRODUCT_ID = "productId";
    private String vip;//是否为vip会员
    private String productId;
    private String loginSign;
    /**
     * Preferences key under which the login sign is stored.
     */
    private static final String Login_ONLY_SIGN = "c";
    /**
     * Integer part of the user's coin balance, taken from the details response.
     */
    private int personhonournum;
    /**
     * Discounted price per item, goodsPrice times the vip discount.
     */
    private double vipPrice;
    /**
     * Service phone number from the details response, used by the call dialog in pop().
     */
    private String serverTel;
    private DecimalFormat decimalFormat;
    /**
     * Banner height, measured once the layout has run.
     */
    private int height;
    private GetOrderProductDetailsP mGetOrderProductDetailsP;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate() {
        setTranslucentStatus(true);
    }

    @Override
    protected void setControlBasis() {
        rl_honour_coin_convert.setOnClickListener(this);
        rl_honour_phone.setOnClickListener(this);
        // These extra keys match the ones written by toActivity.
        productId = getIntent().getStringExtra(PRODUCT_ID);
        vip = getIntent().getStringExtra("vip");
        loginSign = SPUtils.getString(this, Login_ONLY_SIGN);
        // Two fixed decimals with no grouping, e.g. 5.5 gives "5.50" and 1234.5 gives "1234.50".
        decimalFormat = new DecimalFormat("##0.00");
        mGetOrderProductDetailsP = new GetOrderProductDetailsP(this);
        initListeners();

    }

    private void initListeners() {
        ViewTreeObserver vto = fl_banner.getViewTreeObserver();

        // The banner's height is only known after layout, so it is read here rather than during
        // setup. The scroll listener is attached at the same time.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = fl_banner.getHeight();
                sv_datails.setScrollViewListener(HonourStoreDetailsUI.this);
            }
        });

    }

    @Override
    protected void prepareData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the address screen re-fetches the details and
        // refreshes balance and stock.
        mGetOrderProductDetailsP.GetOrderProductDetails(loginSign, productId);//请求商品详情接口
    }

    @Override
    protected void netWork() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_honour_coin_convert) {
            initBuy();
        }
        if (v.getId() == R.id.rl_honour_phone) {
            // The phone row only shows a toast with the configured number text; it does not dial.
            ToastUtils.showToast(getResources().getString(R.string.mine_tel));
        }
    }

    private void pop() {
        // Confirmation dialog for calling serverTel, which must already be set from the details
        // response.
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(this);
        builder.setTitle("确定拨打：" + serverTel);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + serverTel);
                intent.setData(data);
               // Without CALL_PHONE granted, the tap only closes the dialog and no call is
               // started.
               if (ActivityCompat.checkSelfPermission(HonourStoreDetailsUI.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                   startActivity(intent);
               }
            }
        });

        builder.creates().show();
    }

    /**
     * 荣币数量不足时弹出提示
     */
    private void initPop() {
        HonourCoinNotEnoughPop popupWindow = new HonourCoinNotEnoughPop(this);
        popupWindow.showPopupWindow();


    }


    /**
     * Builds and shows the quantity popup; a valid quantity moves on to the confirmation popup.
     */
    private void initBuy() {
        final View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_buy_store_num, null);
        final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView et_pop_num = (TextView) popView.findViewById(R.id.et_pop_num);
        final TextView tv_buy_next = (TextView) popView.findViewById(R.id.tv_buy_next);
        ImageView iv_pop_refund_diss = (ImageView) popView.findViewById(R.id.iv_pop_refund_diss);

        tv_buy_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNum = et_pop_num.getText().toString();
                // Validation example: "3" sets num to 3, closes this popup and calls
                // initExchange(3). "abc" or "0" shows the re-enter toast and leaves the popup
                // open. Empty input asks for a quantity.
                if (!TextUtils.isEmpty(buyNum)) {
                    try {
                        num = Integer.parseInt(buyNum);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("请重新输入兑换数量");
                        return;
                    }
                    if (num != 0) {
                        popupWindow.dismiss();
                        initExchange(num);
                    } else {
                        ToastUtils.showToast("请重新输入兑换数量");
                    }
                } else {
                    ToastUtils.showToast("请输入兑换数量");
                }
            }
        });
        iv_pop_refund_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Focusable lets the quantity field take keyboard input. The background drawable lets the
        // popup handle dismissal on touch and back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the screen behind the popup; the dismiss listener below restores full opacity
        // whichever way the popup closes.
        backgroundAlpha(0.3f);

        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);


        popupWindow.showAtLocation((View) findViewById(R.id.sv_datails), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Confirmation popup; its title and balance check use the price fields filled by
     * setOrderProductDetailsView.
     */
    private void initExchange(final int num) {
        final View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_store_exchange, null);
        final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_pop_title = (TextView) popView.findViewById(R.id.tv_pop_title);
        final TextView tv_record_detele = (TextView) popView.findViewById(R.id.tv_record_detele);
        TextView iv_pop_watch_diss = (TextView) popView.findViewById(R.id.iv_pop_watch_diss);

        // Details not loaded yet: nothing is shown, and the quantity popup has already been
        // dismissed.
        if (goodsPrice == null) {
            return;
        }
        // The intent's vip flag, not the server's isVip, picks the price. Example: num 2 with
        // vipPrice 45.0 gives the title amount "90.00".
        if (!vip.equals("0")) {
            tv_pop_title.setText("是否使用" + decimalFormat.format(num * vipPrice) + "荣币进行兑换?");
        } else {
            tv_pop_title.setText("是否使用" + decimalFormat.format(num * goodsPrice) + "荣币进行兑换?");
        }
        tv_record_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip.equals("0")) {
                    // The check is strict. With a balance of 100, num 2 and price 50, 100 > 100 is
                    // false, so the not-enough popup appears.
                    if (personhonournum > num * goodsPrice) {
                        Intent intent = new Intent(getActivity(), ShopAddressUI.class);
                        intent.putExtra(PRODUCT_ID, productId);
                        // Sends the raw text, so an input of "03" is passed as "03" while num is
                        // 3.
                        intent.putExtra("num", buyNum);
                        startActivity(intent);
                    } else {
                        initPop();
                    }
                }
                if (!vip.equals("0")) {
                    if (personhonournum > num * vipPrice) {
                        Intent intent = new Intent(getActivity(), ShopAddressUI.class);
                        intent.putExtra(PRODUCT_ID, productId);
                        intent.putExtra("num", buyNum);
                        startActivity(intent);
                    } else {
                        initPop();
                    }
                }
                // The confirmation popup closes after either outcome.
                popupWindow.dismiss();
            }
        });

        iv_pop_watch_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.3f);

        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);


        popupWindow.showAtLocation((View) findViewById(R.id.sv_datails), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window; 0.3 dims it while a popup is open and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 带参数跳转
     */
    public static void toActivity(Context context, String id, String vip) {
        Intent intent = new Intent(context, HonourStoreDetailsUI.class);
        intent.putExtra(PRODUCT_ID, id);
        intent.putExtra("vip", vip);
        context.startActivity(intent);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha grows linearly with scroll. For example, y = 100 gives scale 0.5, alpha 127.5 and
        // an int alpha of 127. Any y above 200 is fully opaque.
        if (y <= 0) {   //设置标题的背景颜色
            textview.setBackgroundColor(Color.argb(0, 227, 29, 26));
        } else if (y > 0 && y <= 200) { //滑动距离在200以内时，背景透明度渐变
            float scale = (float) y / 200;
            float alpha = (255 * scale);
            textview.setBackgroundColor(Color.argb((int) alpha, 227, 29, 26));

        } else {    //滑动超过200时设置不透明背景
            textview.setBackgroundColor(Color.argb(255, 227, 29, 26));
        }

    }

    /**
     * 显示获取到的商品详情信息
     *
     */
    @Override
    public void setOrderProductDetailsView(final MyOrderProductDetailsBean datas) {
        // When isVip is 1, only the discounted price is shown, in the honour price view. Otherwise
        // both are shown. Example: price 100 with discount 0.8 shows "80.00" as the vip price and
        // "100.00" as the honour price.
        isVip = datas.getIsVip();
        if (isVip == 1) {
            tv_vip_price_text.setVisibility(View.GONE);
            tv_store_details_vip_price.setVisibility(View.GONE);
            tv_store_details_honour_price.setText(decimalFormat.format((datas.getGoodsPrice() * datas.getVipDiscount())));
        } else {
            tv_store_details_vip_price.setText(decimalFormat.format(datas.getGoodsPrice() * datas.getVipDiscount()));
            tv_store_details_honour_price.setText(decimalFormat.format(datas.getGoodsPrice()));
        }

        String honourCurrency = datas.getHonourCurrency();
        // A count of 0 is displayed as one person.
        if (datas.getExchangeNum() == 0) {
            tv_store_datails_buy_num.setText("1人兑换");
        } else {
            tv_store_datails_buy_num.setText(datas.getExchangeNum() + "人兑换");
        }
        tv_store_datails_stock_num.setText(String.valueOf(datas.getStock()));
        tv_store_datails_time.setText(datas.getCreateTime());
        // The product name view is filled from the description field.
        tv_store_datails_goodsName.setText(datas.getDescription());
        this.serverTel = datas.getServerTel();
        // Keeps the part before the last '.', so the balance string must contain one. For example,
        // "1234.56" gives 1234.
        personhonournum = Integer.parseInt(honourCurrency.substring(0, honourCurrency.lastIndexOf(".")));
        // Computed whatever isVip is, because initExchange picks the price from the intent's vip
        // flag instead.
        this.vipPrice = (datas.getGoodsPrice() * datas.getVipDiscount());
        this.goodsPrice = datas.getGoodsPrice();
        ImageLoaderUtils.getInstance().loadImage(iv_store_details_img,datas.getImage());
        // One image uses the static banner view with a single indicator dot and no pager adapter.
        // Two or more images use the pager, with the indicator bound to the image count.
        if (datas.getImgList() != null && !datas.getImgList().isEmpty()) {
            if (datas.getImgList().size() == 1) {
                iv_item_banner_store.setVisibility(View.VISIBLE);
                ImageLoaderUtils.getInstance().loadImage(iv_item_banner_store, datas.getImgList().get(0).getUrl());
                vpi_item_stroe_details_banner_indicator.addDotView(1);
            } else {
                vp_item_store_details_banner.setAdapter(new BannerViewPagerAdapter<MyOrderProductDetailsBean.ImgListBean>(datas.getImgList()) {


                    @Override
                    public String getImageUrl(int position) {
                        // Positions wrap over the list. With 3 images, position 7 maps to index 1.
                        return datas.getImgList().get(position % datas.getImgList().size()).getUrl();
                    }

                    @Override
                    public void onItemClickListener(MyOrderProductDetailsBean.ImgListBean data, View view) {

                    }
                });
                vpi_item_stroe_details_banner_indicator.bindBannerViewPager(vp_item_store_details_banner, datas.getImgList().size());
            }
        }


    }
}
