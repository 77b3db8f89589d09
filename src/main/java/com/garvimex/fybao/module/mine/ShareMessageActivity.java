/*
 * Loads the phone's contact numbers in the background, groups them by the first letter of each
 * sort key, and shows them in a checkable list with a side letter bar. Contacts are grouped under
 * A to Z, with anything else under '#'. Tapping a row toggles its checkbox and updates the
 * selected count shown on the right button. Pressing that button collects the selected numbers and
 * asks for confirmation. A worker thread then reports the numbers to the server, sends the share
 * SMS to each one and closes the screen. The list, the adapter's selection map and checkNum must
 * stay in step, because all three are indexed or updated by row position.
 */
package com.garvimex.fybao.module.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baselib.util.StringUtils;
import com.garvimex.fybao.BaseActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.module.mine.adapter.ShareMessageAdapter;
import com.garvimex.fybao.module.mine.view.ContactsLetterListView;
import com.garvimex.fybao.util.AESUtil;
import com.garvimex.fybao.util.C2SpellUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 分享短信
 * 
 */
public class ShareMessageActivity extends BaseActivity {

	public ListView personList;
	public ContactsLetterListView letterListView;
	private TextView overlay;
	private AsyncQueryHandler asyncQuery;
	private ShareMessageAdapter adapter;
	/**
	 * Contacts in display order, filled only by onQueryComplete; index i here is the adapter row i
	 * that send and the click listener look up.
	 */
	private List<ContentValues> list = new ArrayList<ContentValues>();

	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	private static final String NAME = "name";
	/**
	 * Number of checked rows, raised or lowered on each toggle; send does nothing while it is
	 * zero.
	 */
	private int checkNum = 0;
	private ArrayList<String> mSuccessNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_message);
		setLeftBackAndRightYellowButton("选择联系人", "发送短信(" + checkNum + ")");
		initView();
		// The overlay window must exist before any letter touch, since the letter listener sets
		// its text and visibility.
		initOverlay();
		queryPhones();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The letter overlay is a window of its own and goes with the screen.
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
	}

	@Override
	public void handleRight() {
		send();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		personList = (ListView) findViewById(R.id.list_view);
		letterListView = (ContactsLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		personList.setOnItemClickListener(mItemClickListener);

	}

	/**
	 * 初始化悬浮窗口
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.view_contact_letter, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.addView(overlay, lp);
	}

	@SuppressLint("DefaultLocale")
	public void queryPhones() {
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		// Queries phone data rows, so a contact with two numbers yields two list entries.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");

		// onQueryComplete reads columns by index, so this order fixes 1 as name, 2 as number and 3
		// as sort key.
		String[] projection = { "_id", "display_name", "data1", "sort_key" };

		// Token 0 and a null cookie are unused by the callback, which runs on the thread that
		// created the handler.
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	public void send() {
		if (checkNum > 0) {
			ArrayList<String> array = new ArrayList<String>();
			// Keeps only rows marked selected whose number is non-empty. For example, if rows 0
			// and 3 are checked, their two numbers are collected in row order.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getSelectList().get(i)) {
					String number = list.get(i).getAsString(NUMBER);
					if (number != null && StringUtils.hasLength(number)) {
						array.add(number);
					}
				}
			}
			// confirm shows nothing if every selected row lacked a number.
			confirm(array);
		}
	}

	public void confirm(final ArrayList<String> array) {
		if (array.size() > 0) {
			final Dialog dialog = new AlertDialog.Builder(this).setTitle("确认")
					.setMessage("确定发送推荐短信吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The server report and the SMS sending run off the UI thread, and
							// finish is called from that same worker once sending returns.
							new Thread(new Runnable() {
								@Override
								public void run() {
									sendRecommendService(array);
									// The body is the share_content resource formatted with the
									// link and the stored user name.
									sendMessage(getResources().getString(R.string.share_content, "http://dwz.cn/1G1r0Z", UserBiz.getUserName()), array);
									finish();
								}
							}).start();
							
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
	}

	private void sendRecommendService(final ArrayList<String> data) {
		// Joins with commas and then drops the trailing one, so ["a", "b"] becomes "a,b," and then
		// "a,b"; an empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (String s : data) {
			sb.append(s + ",");
		}
		String accounts = sb.toString().trim();
		if (accounts.endsWith(",")) {
			accounts = accounts.substring(0, accounts.length() - 1);
		}
		
		String loginName = "";
		try {
			// If decryption throws, the login name stays empty and the request is still sent.
			loginName = AESUtil.decrypt(UserBiz.getUserName(), "YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both success and failure callbacks discard the server reply.
		UserInfoHttpClient.httpForShareMessage(this, loginName, accounts, new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
			@Override
			public void onJsonSuccess(BaseResponse jsonObject) {
				// TODO 暂时不做处理
			}
			@Override
			public void onJsonFail(BaseResponse jsonObject) {}
		});
	}
	
	/**
	 * 发送短信
	 * 
	 * @param content
	 * @param dataList
	 */
	private void sendMessage(String content, ArrayList<String> dataList) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits the body into pieces that each fit one SMS.
		List<String> texts = smsManager.divideMessage(content);

		String address = "";
		Intent itSend = new Intent("SMS_SEND_ACTIOIN");
		Intent itDelivery = new Intent("SMS_DELIVERED_ACTION");

		// Both intents use request code 0 but differ in action, so they stay separate; each is
		// reused for every part and recipient.
		PendingIntent mSendPI = PendingIntent.getBroadcast(this, 0, itSend, 0);
		PendingIntent mDeliverPI = PendingIntent.getBroadcast(this, 0, itDelivery, 0);
		// Seventy characters is the single-message limit for UCS-2 text. Longer content goes out
		// part by part as separate messages to each recipient, and shorter content is sent whole,
		// once per recipient.
		if (content.length() > 70) {
			for (String userPhone : dataList) {
				address = userPhone;
				for (String text : texts) {
					smsManager.sendTextMessage(address, null, text, mSendPI, mDeliverPI);
				}

			}
		} else {
			for (String userPhone : dataList) {
				address = userPhone;
				smsManager.sendTextMessage(address, null, content, mSendPI, mDeliverPI);				
			}
		}

	}

	/**
	 * 联系人查询类
	 * 
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor takes the else branch, which hides the list and the letter
			// bar and shows the empty state.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				Map<String, ArrayList<ContentValues>> contentMap = new HashMap<String, ArrayList<ContentValues>>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String telNumber = cursor.getString(2);
					String sortKey = cursor.getString(3);
					cv.put(NAME, name);
					// Drops the +86 country prefix, so "+8612345" is stored as "12345".
					if (telNumber.startsWith("+86")){
						telNumber = telNumber.substring(3);
					}
					cv.put(NUMBER, telNumber);
					cv.put(SORT_KEY, sortKey);

					// 获取索引放入HashMap中
					String indexString = getAlpha(cv.getAsString(SORT_KEY));
					if (contentMap.get(indexString) != null) {
						contentMap.get(indexString).add(cv);
					} else {
						ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();
						valueList.add(cv);
						contentMap.put(indexString, valueList);
					}
				}

				// Appends the buckets A to Z and then '#', keeping query order within each bucket;
				// list is appended to and never cleared here.
				for (char i = 'A'; i <= 'Z'; i++) {
					if (contentMap.get(i + "") != null) {
						list.addAll(contentMap.get(i + ""));
					}
				}

				if (contentMap.get("#") != null) {
					list.addAll(contentMap.get("#"));
				}

				// The first result creates and attaches the adapter, and later results only notify
				// it.
				if (adapter == null) {
					adapter = new ShareMessageAdapter(ShareMessageActivity.this, list);
					personList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				personList.setVisibility(View.VISIBLE);
				setContentShown();
			} else {
				personList.setVisibility(View.GONE);
				letterListView.setVisibility(View.GONE);
				setLeftAll("选择联系人");
				setContentEmpty("暂无联系人");
			}
			// The cursor is closed on both the filled and the empty path.
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Returns the upper-cased first character of the trimmed string when it is a letter, otherwise
	 * "#". A leading CJK character is first passed through C2SpellUtil.converterToFirstSpell, and
	 * its result counts only if it is all letters. For example, " bob" gives "B", "3x" gives "#",
	 * and null or blank gives "#".
	 */
	public String getAlpha(String str) {
		String returnString;
		if (str == null || str.trim().length() == 0) {
			return "#";
		}

		returnString = str.trim().substring(0, 1);
		// Matches the CJK Unified Ideographs block, U+4E00 to U+9FFF.
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fff]+$");
		Boolean isChinese = pattern.matcher(returnString).matches();
		if (isChinese) {
			returnString = C2SpellUtil.converterToFirstSpell(returnString);
		}
		Pattern pattern2 = Pattern.compile("^[A-Za-z]+$");
		Boolean isLetter = pattern2.matcher(returnString).matches();
		if (isLetter) {
			return returnString.toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * ListView的点击
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ShareMessageAdapter.ViewHolder holder = (ShareMessageAdapter.ViewHolder) view.getTag();
			String phone = list.get(position).getAsString(NUMBER);

			phone = phone.replace(" ", "").replace("-", "");

			// The checkbox is toggled first, and its new state is what gets stored at this
			// position and decides the count change.
			holder.cb.toggle();
			adapter.getSelectList().put(position, holder.cb.isChecked());
			if (holder.cb.isChecked()) {
				checkNum++;
			} else {
				checkNum--;
			}
			// Keeps the label from ever showing a negative count.
			if (checkNum >= 0) {
				setLeftBackAndRightYellowButton("选择联系人", "发送短信(" + checkNum + ")");
			} else {
				setLeftBackAndRightYellowButton("选择联系人", "发送短信(0)");
			}
		}
	};

	/**
	 * 字母列表查找
	 */
	private class LetterListViewListener implements ContactsLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters that have no contacts are ignored, as are all before the contacts are in.
			if (adapter != null && adapter.alphaIndexer.get(s) != null) {
				// alphaIndexer gives the first row position for the touched letter, and sections
				// at that position gives the text shown in the overlay.
				int position = adapter.alphaIndexer.get(s);
				personList.setSelection(position);
				overlay.setText(adapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Hides the overlay 1.5 seconds after each letter change.
				new Handler().postDelayed(new OverlayThread(), 1500);
			}
		}
	}

	/**
	 * 设置透明窗口消失
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}
