/*
 * Runs the main tabbed screen: it binds each EnumTAB radio button to a page of a view pager, keeps
 * a two-state floating live button with its menu in step with the selected page, and reacts to
 * presenter callbacks and EventBus events. setControlBasis wires listeners and presenters,
 * registers with EventBus, builds the continue-live dialog and asks for the current live status;
 * prepareData then installs the pager adapter and its page listener. Tab clicks, EventBus strings
 * and page swipes all meet in setCurrentTabByTag or onPageSelected, which share mLiveBtnIsSelected
 * and isvip. liveId and pushUrl are filled by setCurrentUserLiving before the dialog that reads
 * them is shown.
 */
package com.elsanix.honourfamily.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.hyphenate.util.EMLog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.TabAdapter;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.enums.EnumUtils;
import com.elsanix.honourfamily.pop.VipFirstRuleDialog;
import com.elsanix.honourfamily.presenter.common.LiveDetailPresenter;
import com.elsanix.honourfamily.presenter.homepage.AuthenticationPresenter;
import com.elsanix.honourfamily.presenter.live.EndLivePresenter;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.live.LiveNoticeUI;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.ui.live.StartLiveUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.login.LoginUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.dowloadfile.dowload.DownloadManager;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.typeutils.AuthenticationStatusUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.MyViewPager;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.umeng.socialize.utils.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
@ContentView(R.layout.ui_tab)
public class TabUI extends BaseUI implements View.OnClickListener, OnCheckListener,
		EndLivePresenter.EndLiveView, AuthenticationPresenter.AuthentcationView,
		MySignRulesP.MySignRulesView, LiveDetailPresenter.LiveDetailView{

	/**
	 * Built with this activity as its OnCheckListener; the three views registered with it in
	 * setControlBasis are handled in onAllChekSuccess, not in onClick.
	 */
	CheckClickListener mCheckClickListener = new CheckClickListener(this);

	@ViewInject(R.id.ll_live)
	LinearLayout ll_live;

	@ViewInject(R.id.iv_live_btn_selected)
	ImageView iv_live_btn_selected;

	@ViewInject(R.id.iv_live_btn_unselected)
	ImageView iv_live_btn_unselected;

	@ViewInject(R.id.ll_live_notice)
	LinearLayout ll_live_notice;

	@ViewInject(R.id.ll_live_start)
	LinearLayout ll_live_start;

	/**
	 * True while the expanded live menu (ll_live plus iv_live_btn_selected) is showing; toggled by
	 * setStartLiveBtnSelect and reset to false whenever a page is selected or a menu entry is
	 * chosen.
	 */
	boolean mLiveBtnIsSelected = false;

	AuthenticationPresenter mAuthenticationPresenter;
	EndLivePresenter mEndLivePresenter;
	android.support.v7.app.AlertDialog mContinueLiveDialog;
	LiveDetailPresenter mLiveDetailPresenter;

	@ViewInject(R.id.mvp_tab)
	private MyViewPager vp_tab;

	@ViewInject(R.id.fl_tab_3_selected)
	FrameLayout fl_tab_3_selected;
	private MySignRulesP mySignRulesP;
	@ViewInject(R.id.v_cut_off_rule)
	View v_cut_off_rule;

	@Override
	protected void back() {
		exit();
	}

	@Override
	protected void setControlBasis() {
		// Registered before any event can be delivered; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		EnumTAB[] values = EnumTAB.values();
		// Finds each tab's RadioButton by its enum id and stores it in the enum constant, so the
		// rest of the class reaches the buttons through EnumTAB; every tab button is handled by
		// onClick.
		for (int i = 0; i < values.length; i++) {
			values[i].setRadioButton((RadioButton) findViewById(values[i]
					.getId()));
			values[i].getRadioButton().setOnClickListener(this);
			values[i].getRadioButton().setText(values[i].getTitle());
		}

		iv_live_btn_selected.setOnClickListener(this);

		// The collapsed live button and both menu entries go through the check listener, while the
		// expanded button goes straight to onClick, which only toggles the menu.
		iv_live_btn_unselected.setOnClickListener(mCheckClickListener);
		ll_live_notice.setOnClickListener(mCheckClickListener);
		ll_live_start.setOnClickListener(mCheckClickListener);
		mySignRulesP = new MySignRulesP(this);
		mEndLivePresenter = new EndLivePresenter(this);
		mAuthenticationPresenter = new AuthenticationPresenter(this);
		mLiveDetailPresenter = new LiveDetailPresenter(this);

		// Not cancelable, so the user must pick one: Cancel ends the previous live by its id,
		// Continue resumes pushing with the stored id and push url; both skip work when those
		// values are empty.
		mContinueLiveDialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示")
				.setMessage("继续上次直播?").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(liveId)) {
							mEndLivePresenter.endLive(Integer.valueOf(liveId));
						}
					}
				}).setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(pushUrl)) {
							LiveUI.toPushActivity(TabUI.this, Integer.valueOf(liveId), pushUrl);
						}
					}
				}).create();


		// A still-running live is reported back through setCurrentUserLiving, which shows the
		// dialog built above.
		mEndLivePresenter.getLiveStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showExceptionDialogFromIntent(intent);
	}

	private AlertDialog.Builder exceptionBuilder;
	private boolean isExceptionDialogShow =  false;
	public boolean isConflict = false;

	private void showExceptionDialogFromIntent(Intent intent) {
		// Flags are tested in the order conflict, account_removed, user_forbidden; only the first
		// true one opens a dialog, and none opens while isExceptionDialogShow is set.
		if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
			showExceptionDialog("conflict");
		} else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
			showExceptionDialog("account_removed");
		} else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
			showExceptionDialog("user_forbidden");
		}
	}

	private void showExceptionDialog(String exceptionType) {
		isExceptionDialogShow = true;
		// Logs out of the chat helper before anything else; the dialog itself is only built when
		// the activity is not finishing.
		HonourFamilyHelper.getInstance().logout(false,null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
				if (exceptionBuilder == null)
					exceptionBuilder = new AlertDialog.Builder(TabUI.this);
				exceptionBuilder.setTitle(st);
				exceptionBuilder.setMessage(getExceptionMessageId(exceptionType));
				// Confirming clears the stored login state (isLogin, the IM id and password, key
				// "c"), opens LoginUI, and resets the builder and flag so a later intent can show
				// a dialog again.
				exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						exceptionBuilder = null;
						isExceptionDialogShow = false;
						SPUtils.put(getApplicationContext(),"isLogin",false);
						SPUtils.put(getApplicationContext(),"login_im_id","");
						SPUtils.put(getApplicationContext(),"login_im_pwd","");
						SPUtils.put(getApplicationContext(),"c","");
						LoginUI.toActivity(TabUI.this);

					}
				});
				exceptionBuilder.setCancelable(false);
				exceptionBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				// Any failure while building or showing the dialog is only logged.
				EMLog.e("TAG", "---------color conflictBuilder error" + e.getMessage());
			}

		}

	}
	/*
		 * 获取异常提示信息
		 */
	private int getExceptionMessageId(String exceptionType) {
		// Unknown types fall through to the Network_error message.
		if(exceptionType.equals("conflict")) {
			return R.string.connect_conflict;
		} else if (exceptionType.equals("account_removed")) {
			return R.string.em_user_remove;
		} else if (exceptionType.equals("user_forbidden")) {
			return R.string.user_forbidden;
		}
		return R.string.Network_error;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		DownloadManager.instance(this).destroy();

	}

	@Override
	protected void prepareData() {

		TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
		// An off-screen limit equal to the page count keeps every page's fragment alive, so
		// switching tabs never rebuilds one.
		vp_tab.setOffscreenPageLimit(adapter.getCount());

		vp_tab.setAdapter(adapter);

		vp_tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// For the selected index the live menu is collapsed; pages 0 and 1 keep the
				// collapsed live button visible, higher pages hide every live button. Example:
				// arg0 = 1 leaves iv_live_btn_unselected visible, arg0 = 3 hides it.
				EnumTAB[] values = EnumTAB.values();
				for (int i = 0; i < values.length; i++) {
					if(i==arg0){
						if(i>1){
							iv_live_btn_selected.setVisibility(View.GONE);
							iv_live_btn_unselected.setVisibility(View.GONE);
							ll_live.setVisibility(View.GONE);
							mLiveBtnIsSelected = false;
						}else {
							iv_live_btn_selected.setVisibility(View.GONE);
							ll_live.setVisibility(View.GONE);
							mLiveBtnIsSelected = false;
							iv_live_btn_unselected.setVisibility(View.VISIBLE);
						}
					}
					// Selecting page 2 hides its radio button and shows fl_tab_3_selected in its
					// place, and marks isvip for the check after the loop; the other buttons'
					// checked states are left as they were.
					if(arg0==2){
						isvip = arg0;
						values[arg0].getRadioButton().setVisibility(View.GONE);
						fl_tab_3_selected.setVisibility(View.VISIBLE);
					}else if(arg0==3 && i==3){
						// 家族页未登录时跳转登录
						if(!SPUtils.getBoolean(ContextUtil.getContext(),"isLogin")){
							LoginEntryUI.toActivity(ContextUtil.getContext(), "family_to_login");
						}
						values[2].getRadioButton().setVisibility(View.VISIBLE);
						fl_tab_3_selected.setVisibility(View.GONE);
						values[i].getRadioButton().setChecked(i==arg0);
					}else{
						// Any other page restores the page-2 button, hides the overlay and checks
						// only the selected button.
						values[2].getRadioButton().setVisibility(View.VISIBLE);
						fl_tab_3_selected.setVisibility(View.GONE);
						values[i].getRadioButton().setChecked(i==arg0);
					}
				}
				// isvip is 2 only right after page 2 is selected and is reset to 1 at once, so the
				// rule request runs once per selection and only when the stored isVip is 0; the
				// result arrives in setSignRulesView.
				if(isvip==2){
					isvip=1;
					if(SPUtils.getInt(ContextUtil.getContext(),"isVip")==0){
						// 请求vip首次充值规则
						mySignRulesP.getMySignRules("4");
					}

				}
			}

		});
	}
	/**
	 * 1 by default; set to 2 by onPageSelected for page 2 and consumed there.
	 */
	private int isvip = 1;
	@Override
	protected void netWork() {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The expanded live button only toggles the menu; any other view is matched to a tab by
		// id, and an unmatched id is ignored.
		if (v.getId() != R.id.iv_live_btn_selected) {
			EnumTAB[] values = EnumTAB.values();
			for (int i = 0; i < values.length; i++) {
				if (values[i].getId() == v.getId()) {
					setCurrentTabByTag(values[i]);
					return;
				}
			}
		} else {
			setStartLiveBtnSelect();
		}
	}

	public void setStartLiveBtnSelect() {
		// Example: from false it becomes true, showing the expanded button and ll_live and hiding
		// the collapsed button; the next call reverses all three.
		mLiveBtnIsSelected = !mLiveBtnIsSelected;
		iv_live_btn_selected
				.setVisibility(mLiveBtnIsSelected ? View.VISIBLE : View.GONE);
		iv_live_btn_unselected
				.setVisibility(mLiveBtnIsSelected ? View.GONE : View.VISIBLE);
		ll_live.setVisibility(mLiveBtnIsSelected ? View.VISIBLE : View.GONE);
	}

	public void setCurrentTabByTag(EnumTAB tag) {
		EnumTAB[] values = EnumTAB.values();
		for (int i = 0; i < values.length; i++) {
			// Checks only the matching button, then jumps to its page without animation; a page
			// change also triggers onPageSelected.
			values[i].getRadioButton().setChecked(values[i] == tag);
		}
		vp_tab.setCurrentItem(EnumUtils.getEnumUtils().getIdx(tag), false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeTab(String event) {
		// Unrecognised strings are ignored.
		if ("constant_event_home_page_tab".equals(event)) {
			setCurrentTabByTag(EnumTAB.TAB1);
		} else if ("constant_event_live_tab".equals(event)) {
			setCurrentTabByTag(EnumTAB.TAB2);
		} else if ("constant_event_vip_tab".equals(event)) {
			setCurrentTabByTag(EnumTAB.TAB3);
		} else if ("constant_event_family_tab".equals(event)) {
			setCurrentTabByTag(EnumTAB.TAB4);
		} else if ("constant_event_mine_tab".equals(event)) {
			setCurrentTabByTag(EnumTAB.TAB5);
		}
	}

	@Override
	public void onAllChekSuccess(View view) {
		// Both menu entries collapse the menu the same way and open their screen; only the order
		// of launching and collapsing differs.
		if (view.getId() == R.id.ll_live_notice) {
			LiveNoticeUI.toActivity(view.getContext());
			ll_live.setVisibility(View.GONE);
			iv_live_btn_selected.setVisibility(View.GONE);
			iv_live_btn_unselected.setVisibility(View.VISIBLE);
			mLiveBtnIsSelected = false;
		} else if (view.getId() == R.id.ll_live_start) {
			ll_live.setVisibility(View.GONE);
			iv_live_btn_selected.setVisibility(View.GONE);
			iv_live_btn_unselected.setVisibility(View.VISIBLE);
			mLiveBtnIsSelected = false;
			StartLiveUI.toActivity(this);
		} else if (view.getId()== R.id.iv_live_btn_unselected) {
			// Users whose stored login_user_type is 0 first have their authentication status
			// fetched, handled in setAuthenticationResult; any other type toggles the menu
			// directly.
			if (SPUtils.getInt(this, "login_user_type")==0) {
				mAuthenticationPresenter.getAuthenticationStatus();
			} else {
				setStartLiveBtnSelect();
			}
		}
	}

	@Override
	public void setEndLiveSuccessResult() {
		mContinueLiveDialog.dismiss();
	}

	@Override
	public void setEndLiveFailureResult() {
		mContinueLiveDialog.dismiss();
	}

	String liveId;
	String pushUrl;

	@Override
	public void setCurrentUserLiving(String liveId, String pushUrl) {
		// Stored before the dialog is shown because its button handlers read these fields.
		this.liveId = liveId;
		this.pushUrl = pushUrl;
		mContinueLiveDialog.show();
	}

	@Override
	public void setAuthenticationResult(int status) {
		AuthenticationStatusUtils.handleAuthenticationStastus(this,status);
	}

	/**
	 * vip规则
	 * @param result
	 */
	@Override
	public void setSignRulesView(SignRulesBean result) {
		String contents = result.getContent();
		VipFirstRuleDialog.Builder builder =new VipFirstRuleDialog.Builder(this);
		builder.setTitle("VIP介绍页");
		builder.setMessage(contents);
		builder.creates().show();
	}

	@Override
	public void setLiveDetailResult(LiveDetailBean data) {
		FeesTypeUtils.handleLiveDetailFeesType(TabUI.this, getSupportFragmentManager(), data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayLiveSuccessEvent(LiveEvent<LiveDetailBean> liveEvent) {
		// EventBus matches subscribers by the erased class LiveEvent, so this method and
		// onGetLiveDetailEvent both receive every LiveEvent; the type check picks the events
		// carrying a LiveDetailBean.
		if (liveEvent.getEventType() == 23134) {
			LiveUI.toLiveActivity(getActivity(), liveEvent.getData());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetLiveDetailEvent(LiveEvent<Integer> event) {
		// The integer payload goes to the presenter, whose result comes back through
		// setLiveDetailResult.
		if (event.getEventType() == LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL) {
			mLiveDetailPresenter.getLiveDetail(event.getData());
		}
	}





}
