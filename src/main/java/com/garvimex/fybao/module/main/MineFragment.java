/*
 * Builds the user's mine tab: the withdrawable total with a show or hide switch, a spread count,
 * three menu tables and a logout button. The summary is requested on resume, when the tab is
 * unhidden and on pull-to-refresh. MineClient posts the request and calls back
 * updateDataServerAndSave, which redraws the total, stores it and keeps the response for the
 * account page. Two preferences keep state across launches: the last total, drawn at view creation
 * before any reply, and a flag that is true when the amount is masked. moneyStr holds the
 * displayed total text, and that text decides whether the detail link or the earn prompt applies.
 */
package com.garvimex.fybao.module.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.http.RequestParam;
import com.android.baselib.util.UiUtil;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.httpClient.MineMainResponse;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.module.mine.AboutActivity;
import com.garvimex.fybao.module.mine.AccountInfoActivity;
import com.garvimex.fybao.module.mine.FeedBackActivity;
import com.garvimex.fybao.module.mine.reward.RewardListActivity;
import com.garvimex.fybao.module.mine.share.ShareView;
import com.garvimex.fybao.module.release.ReleaseRuleActivity;
import com.garvimex.fybaolib.ActivityStack;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshScrollView;
import com.garvimex.fybaolib.uitableview.BasicItem;
import com.garvimex.fybaolib.uitableview.IOS7_Like_UITableView;

import eu.inmite.android.lib.dialogs.DialogManager;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.text.DecimalFormat;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshScrollView refreshScrollView;
	private ScrollView realScrollView;
	private ImageView imageViewMoneyShowOrNot;
	private TextView textViewMoney;
	private TextView textViewSeeDetail;
	private LinearLayout linearLayoutSeeList;
	
	private ImageView imageViewRepeat;
	
	
	private IOS7_Like_UITableView tableView1;
	private IOS7_Like_UITableView tableView2;
	private IOS7_Like_UITableView tableView3;
	
	private Button buttonLogout;
	
	/**
	 * The value stored under IS_SHOW_MONEY_COUNT is true when the amount is to be masked.
	 */
	public static final String MONEY_COUNT = "moneyCount";
	public static final String IS_SHOW_MONEY_COUNT = "isShowMoney";
	
	/**
	 * Holds either a grouped number or the no-income text. isShowSeeList compares against that
	 * text, so the two must stay in step.
	 */
	private String moneyStr = "0";//可提现金额的文本形式
	
	/**
	 * The last successful reply; it is null until one arrives and is passed to the account page.
	 */
	private MineMainResponse mineMainResponse;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentView(inflater.inflate(R.layout.fragment_mine, null));

		setLeftText("我的");

		initView(view);
		// Draws from stored values, so the last known total appears before any reply.
		initUiState();
		setContentShown(false);
		installListener();
		// The client must exist before onResume sends the first request.
		initClient();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		httpForMineMain();
	}
	
	/**
	 * MainActivity switches tabs by hide and show, so onResume does not run on a tab change.
	 * Reloading when the tab is unhidden keeps the total current.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			httpForMineMain();
		}
		super.onHiddenChanged(hidden);
	}
	
	private void initView(View view){
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
		realScrollView = refreshScrollView.getRefreshableView();
		imageViewMoneyShowOrNot = (ImageView) view.findViewById(R.id.imageViewMoneyShowOrNot);
		textViewSeeDetail = (TextView) view.findViewById(R.id.textViewSeeDetail);
		linearLayoutSeeList = (LinearLayout) view.findViewById(R.id.linearLayoutSeeList);
		imageViewRepeat = (ImageView) view.findViewById(R.id.imageViewRepeat);
		tableView1 = (IOS7_Like_UITableView) view.findViewById(R.id.tableView1);
		tableView2 = (IOS7_Like_UITableView) view.findViewById(R.id.tableView2);
		tableView3 = (IOS7_Like_UITableView) view.findViewById(R.id.tableView3);
		buttonLogout = (Button) view.findViewById(R.id.buttonLogout);
		textViewMoney = (TextView) view.findViewById(R.id.textViewMoney);
	}
	
	
	private void initUiState() {
		initRepeatImageView();
		initTableView();
		initShowSwitchAndMoney();
	}
	
	private void initRepeatImageView(){
		UiUtil.fixBackgroundRepeat(imageViewRepeat );
	}
	
	private void initTableView(){
		
		tableView1.addBasicItem(getTableViewItem("账户信息",R.drawable.mine_info) );
		tableView1.commit();
		
		BasicItem phoneItem = getTableViewItem("客服电话",R.drawable.mine_call);
		// This row shows no arrow and has the number as trailing text; callPhone offers to dial
		// it.
		phoneItem.setShowArrow(false);  phoneItem.setCount("400-555-0100");
		tableView2.addBasicItem(phoneItem);
		// The order of items sets the index that TableView02ClickListener receives: 0 phone, 1
		// questions, 2 feedback, 3 about.
		tableView2.addBasicItem(getTableViewItem("常见问题",R.drawable.mine_help)  );
		tableView2.addBasicItem(getTableViewItem("意见反馈",R.drawable.mine_advice)  );
		tableView2.addBasicItem(getTableViewItem("关于房源宝",R.drawable.mine_about) );
		tableView2.commit();
		
		
		BasicItem inviteItem = getTableViewItem("邀请朋友",R.drawable.mine_invite);
		inviteItem.setShowArrow(false);
		// A placeholder count until updateTable03 rewrites it from the server's spread count.
		inviteItem.setCount("已推广0人");
		tableView3.addBasicItem(inviteItem);
		tableView3.commit();
	}
	
	private BasicItem getTableViewItem(String title, int drawableId){
		BasicItem basicItem = new BasicItem(title);
		basicItem.setDrawable(drawableId );
		return basicItem;
	}
	
	
	/**
	 * Example: a stored total of 0 gives the no-income text, removes the eye icon and labels the
	 * link to go earn. A stored 2500 shows "2,500", or "******" if the hide flag is set.
	 */
	private void initShowSwitchAndMoney(){
		moneyStr = getAmericanShowMoneyStyle(getSavedMoneyCount());
		textViewMoney.setText(moneyStr);
		
		if(isShowSeeList()){//可提现金额超过0 ，显示 查看详情
			imageViewMoneyShowOrNot.setVisibility(View.VISIBLE);
			textViewSeeDetail.setText("查看详情");
			
			if(!isNotShowMoneyCount()){ //显示
				imageViewMoneyShowOrNot.setImageResource(R.drawable.mine_revenue_show);
				setMoneyShow();
			}else{
				imageViewMoneyShowOrNot.setImageResource(R.drawable.mine_revenue_hide);
				setMoneyHide();
			}
			
		}else{
			imageViewMoneyShowOrNot.setVisibility(View.GONE);
			textViewSeeDetail.setText("去赚钱");
		}
	}
	
	
	/**
	 * Reads the total last written by saveMoneyCount.
	 */
	private long getSavedMoneyCount(){
		
		return FastSharedPreference.getLong(getActivity(), MONEY_COUNT);
	}
	
	/**
	 * True when moneyStr holds a positive amount rather than the no-income text, so moneyStr must
	 * be set before this is called.
	 */
	private boolean isShowSeeList(){
		return !"暂无收入".equals(moneyStr);
	}
	
	private void installListener() {

		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stamps the pull header with the current date and time before reloading.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				httpForMineMain();
			}
		});
		

		linearLayoutSeeList.setOnClickListener(this);
		imageViewMoneyShowOrNot.setOnClickListener(this);
		buttonLogout.setOnClickListener(this);
		
		tableView1.setClickListener(new TableView01ClickListener());
		tableView2.setClickListener(new TableView02ClickListener());
		tableView3.setClickListener(new TableView03ClickListener());
	}
	
	/**
	 * Called by MineClient when a request finishes, or at once when there is no network, to stop
	 * the pull spinner.
	 */
	public void setRefreshComplete(){
		refreshScrollView.onRefreshComplete();
	}
	
	private MineClient client;
	private void initClient() {
		client = new MineClient(this);
	}
	
	
	private void httpForMineMain(){
		RequestParam param = new RequestParam();
		// The uid is sent as text; the reply comes back through MineClient's handler.
		param.put("uid", UserBiz.getUid() + "");
		client.httpForMineMain(param );
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutSeeList:
			onSeeListClick();
			break;
		case R.id.imageViewMoneyShowOrNot:
			onIfMoneyShowClick();
			break;
		case R.id.buttonLogout:
			onLogoutClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示或隐藏 可提现金额
	 */
	private void onIfMoneyShowClick() {
		
		// The stored flag is true while the amount is masked. This branch unmasks it, saves false
		// and shows moneyStr; the other branch masks it and saves true.
		if(isNotShowMoneyCount() ){//要显示了
			AnalysisClient.onEvent(getActivity(), "myMoneyOn_click");
			imageViewMoneyShowOrNot.setImageResource(R.drawable.mine_revenue_show);
			saveShowOrNotState( false);
			setMoneyShow();
		}else{
			AnalysisClient.onEvent(getActivity(), "myMoneyOff_click");
			imageViewMoneyShowOrNot.setImageResource(R.drawable.mine_revenue_hide);
			saveShowOrNotState( true);
			setMoneyHide();
		}
	}
	
	private boolean isNotShowMoneyCount(){
		return FastSharedPreference.getBoolean(getActivity(), IS_SHOW_MONEY_COUNT);
	}
	
	private void saveShowOrNotState(boolean saveValue){
		FastSharedPreference.putBoolean(getActivity(), IS_SHOW_MONEY_COUNT, saveValue);
	}
	

	
	private void setMoneyHide(){
		// A fixed row of six stars, so the length of the total is not shown.
		textViewMoney.setText("******");
	}
	private void setMoneyShow(){
		textViewMoney.setText(moneyStr);
	}
	

	private void onLogoutClick() {
		showEnsureDialog();
	}
	
	private void showEnsureDialog() {
		DialogManager.showSimpleDialog(getActivity(), null, "您确定退出？", "确定", "取消", new ISimpleDialogListener() {

			@Override
			public void onPositiveButtonClicked(int requestCode) {
				// Clears every fast preference, including the stored total and the hide flag,
				// before the user session is logged out.
				FastSharedPreference.clear(getActivity());
				UserBiz.logout(getActivity());
				finishAllAndGotoLoginOrRegister();
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {
			}
		}, true);
	}

	private void onSeeListClick() {// 查看赚钱 详情
		// With income this opens the reward list. Otherwise it moves to the release tab through
		// the host, which must be MainActivity for the cast to hold.
		if (isShowSeeList()) {
			AnalysisClient.onEvent(getActivity(), "myMoneylist_click");
			Intent intent = new Intent(getActivity(), RewardListActivity.class);
			getActivity().startActivity(intent);
		}else{//去赚钱
			
			((MainActivity) getActivity()).setCurrentItem(1);
		}
	}
	
	private void finishAllAndGotoLoginOrRegister(){
		// Every activity is finished first, so the login screen starts with FLAG_ACTIVITY_NEW_TASK
		// as the root of a new task.
		ActivityStack.finishAll();
		Intent intent = new Intent(getActivity(),LoginOrRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	
	/**
	 * Example: a total of 0 sets the no-income text, removes the eye icon and always shows that
	 * text. A total of 1234567 shows "1,234,567", or "******" when the hide flag is true.
	 */
	public void updateDataServerAndSave(MineMainResponse mineMainResponse){
		moneyStr = getAmericanShowMoneyStyle(mineMainResponse.getTotalMoney());
		if(isShowSeeList()){
			imageViewMoneyShowOrNot.setVisibility(View.VISIBLE);
			textViewSeeDetail.setText("查看详情");
		}else{
			imageViewMoneyShowOrNot.setVisibility(View.GONE);
			textViewSeeDetail.setText("去赚钱");
		}
		// This text is replaced right after by setMoneyHide or setMoneyShow, depending on the
		// stored flag; the no-income text is never hidden.
		textViewMoney.setText(getAmericanShowMoneyStyle(mineMainResponse.getTotalMoney()));
		if(isShowSeeList() && isNotShowMoneyCount()){
			setMoneyHide();
		}else{
			setMoneyShow();
		}
		
		// The spread count is turned into text before it reaches the invite row.
		updateTable03(mineMainResponse.getSpreanCount()+"");
		
		// Saved so the next view creation can draw this total before the network replies.
		saveMoneyCount(mineMainResponse.getTotalMoney());
		
		setMineMainResponse(mineMainResponse);
	}
	
	/**
	 * 金额解释
	 * @return
	 */
	private String getAmericanShowMoneyStyle(long money){
		// Zero and negative totals show as the no-income text; others get thousands separators,
		// e.g. 1234567 becomes "1,234,567".
		return money <= 0? "暂无收入" :
			formatToSepara(money);
	}
	
	
	/**
	 * 金额
	 * 
	 * @param data
	 * @return
	 */
	public static String formatToSepara(double data) {
		// The pattern groups digits by three and keeps no decimals, so a fractional value is
		// rounded to a whole number, e.g. 2500.0 becomes "2,500".
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(data);
	}

	private void updateTable03(String count){
		// The table is emptied and committed before the new row is added, so only one invite row
		// remains after each reply.
		tableView3.removeAllItem();
		tableView3.commit();
		
		BasicItem inviteItem = getTableViewItem("邀请朋友",R.drawable.mine_invite);
		inviteItem.setShowArrow(false);
		inviteItem.setCount("已推广"+count+"人");
		tableView3.addBasicItem(inviteItem);
		tableView3.commit();
	}
	
	
	
	
	private void saveMoneyCount(long moneyCount){
		FastSharedPreference.putLong(getActivity(), MONEY_COUNT, moneyCount);
	}
	
	
	
	/***************************************table view event*******************************************/
	private class TableView01ClickListener implements IOS7_Like_UITableView.ClickListener{

		@Override
		public void onClick(int index) {
			goToAccountInfo();
		}
		
	}
	
	
	private class TableView02ClickListener implements IOS7_Like_UITableView.ClickListener{

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0://客服电话
				callPhone();
				break;
			case 1://常见问题
				goToQuestion();
				break;
			case 2: //意见反馈
				goToFeedBack();
				break;
			case 3: //关于房源宝
				goToAbout();
				break;

			default:
				break;
			}
			
		}
		
	}
	
	
	private class TableView03ClickListener implements IOS7_Like_UITableView.ClickListener{

		@Override
		public void onClick(int index) {
			// Any row logs the event and then opens the share view.
			AnalysisClient.onEvent(getActivity(), "myInvite_click");
			ShareView.show(getActivity());
		}
		
	}
	
	
	/***********************other*********************/
	private void callPhone(){
		showSimpleDialog("客服电话：400-555-0100", "拨打", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnalysisClient.onEvent(getActivity(), "myCall_click");
				// ACTION_DIAL only puts the number in the dialer; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4005550100"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}
	
	private void goToAccountInfo(){
		AnalysisClient.onEvent(getActivity(), "myAccount_click");
		Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
		// This is null until updateDataServerAndSave stores a response, so the account page gets
		// no data if it is opened before the first load.
		intent.putExtra("MineMainResponse", getMineMainResponse());
		startActivity(intent);
	}
	
	private void goToQuestion(){
		AnalysisClient.onEvent(getActivity(), "myQA_click");
		Intent intent = new Intent(getActivity(), ReleaseRuleActivity.class);
		intent.putExtra("isAward", true);
		startActivity(intent);
	}
	
	private void goToFeedBack(){
		AnalysisClient.onEvent(getActivity(), "myFeedback_click");
		Intent intent = new Intent(getActivity(), FeedBackActivity.class);
		startActivity(intent);
	}
	
	private void goToAbout(){
		AnalysisClient.onEvent(getActivity(), "myAbout_click");
		Intent intent = new Intent(getActivity(), AboutActivity.class);
		startActivity(intent);
	}
	
	
	public void showSimpleDialog(String message, String posMessage, String negMessage, final DialogInterface.OnClickListener listener) {
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(getActivity())
		.setMessage(message)
		.setPositiveButton(posMessage, listener)
		.setNegativeButton(negMessage, null)
		.show();

	}



	public MineMainResponse getMineMainResponse() {
		return mineMainResponse;
	}



	public void setMineMainResponse(MineMainResponse mineMainResponse) {
		this.mineMainResponse = mineMainResponse;
	}
	
}
