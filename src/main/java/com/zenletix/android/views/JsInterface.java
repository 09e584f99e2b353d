/*
 * Bridges JavaScript running in a WebView to native reader features: exec, recharge, buyBook and
 * the other @JavascriptInterface methods parse JSON argument strings and dispatch on an action or
 * type string. Depending on that string they open activities, show toasts or a loading dialog,
 * hand payment JSON to per-channel recharge helpers, or post requests to the server. Network
 * requests go through one lazily created RequestSender that reports failures back to onError on
 * this object. The shared tag and callBackId fields, set by the entry points before a request,
 * tell onError which toast to show and which JavaScript function to call. Parse errors are printed
 * and otherwise ignored.
 */
package com.zenletix.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenletix.android.mobilepay.MobileRecharge;
import com.zenletix.android.order.OrderRecharge;
import com.zenletix.android.recharge.alipay.AlipayRecharger;
import com.zenletix.reader.android.activities.CatalogActivity;
import com.zenletix.reader.android.activities.CommentActivity;
import com.zenletix.reader.android.activities.PasswordEditActivity;
import com.zenletix.reader.android.activities.RechargeActivity;
import com.zenletix.reader.android.activities.UserConsumeActivity;
import com.zenletix.reader.android.activity.view.ProgressDialog;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BookDetailParser;
import com.zenletix.reader.library.ui.android.parser.StatusParser;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;
import com.zenletix.reader.reader.book.PageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调原生方法
 * 
 */
public class JsInterface implements ErrorListener {
	/**
	 * Used as a plain Context and also cast to Activity by postComment and closeRecharge, and to
	 * RechargeActivity by resetRechargeUrl, so those actions need the hosting activity itself.
	 */
	Context context;
	/**
	 * Created on first use and reused, so repeated messages share one Toast instead of creating
	 * one per call.
	 */
	private Toast showMsgToast;
	/**
	 * Name of the JavaScript function from the latest exec call; onError builds
	 * "javascript:<name>(0);" from it, so a later exec call changes which function a pending
	 * favourite request's failure calls.
	 */
	private String callBackId;
	/**
	 * Created by the first addFavoriteBook or requestOneChap call with this object as error
	 * listener, then shared by both.
	 */
	private RequestSender requestSender;
	/**
	 * Endpoints are built once when the class loads from ReaderApplication.getServerUrl(), so a
	 * later change of server URL is not picked up.
	 */
	private static final String ADD_FAV = ReaderApplication.getServerUrl() + "/api/dofav.do";
	private static final String PAYFORONECHAP = ReaderApplication.getServerUrl() + "/api/buybook.do";
	private static final String RECHARGE = ReaderApplication.getServerUrl() + "/api/order.do";
	private static final String AIDS = "aids";
	private static final String BOOK_ID = "bookId";
	private static final String CHAPTER_ID = "chapterId";
	private static final String TYPE = "type";
	/**
	 * Used both to read the incoming field and to write the request field, so the JavaScript side
	 * and the server must use this exact spelling.
	 */
	private static final String POSTION = "postion";
	private static final String BUYCHAPTERS = "buyChapters";
	private static final String CHAPTERS = "chapters";
	private static final String AUTOBUY = "autoBuy";
	private ProgressDialog loadingDialog;
	private org.apache.cordova.CordovaInterface cordovaInterface;
	private WebView webView;
	/**
	 * Kind of the most recent request, set before it is sent; onError reads it to choose the
	 * failure message.
	 */
	private RequestTag tag;
	/**
	 * JSON array text from the four-argument constructor; requestOneChap parses it and sends it as
	 * the chapters list.
	 */
	private String chapters;
	/**
	 * First element of chapters, stored by requestOneChap each time a purchase request is built.
	 */
	int startChapter;

	/**
	 * Without a WebView or Cordova interface, onError skips the JavaScript callback and
	 * setViewPagerTouch does nothing; chapters stays null.
	 */
	public JsInterface(final Context context) {
		super();
		this.context = context;
	}

	public JsInterface(final Context context, WebView webView,
			org.apache.cordova.CordovaInterface cordovaInterface) {
		super();
		this.context = context;
		this.webView = webView;
		this.cordovaInterface = cordovaInterface;
	}
	
	/**
	 * buyBook reads chapters, which only this constructor sets.
	 */
	public JsInterface(final Context context, WebView webView,
			org.apache.cordova.CordovaInterface cordovaInterface,String chapters) {
		super();
		this.context = context;
		this.webView = webView;
		this.cordovaInterface = cordovaInterface;
		this.chapters = chapters;
	}
	
	/**
	 * 客户端调用方法
	 * 
	 * @param service
	 *            方法类名
	 * @param action
	 *            方法名
	 * @param callbackId
	 *            回调js方法名
	 * @param args
	 *            参数
	 */
	@JavascriptInterface
	public void exec(String service, String action, String callbackId,
			String args) {
		// args must be a JSON array whose first element is an object; an empty array makes get(0)
		// throw JSONException, and the call then does nothing.
		try {
			JSONArray arrays = new JSONArray(args);
			JSONObject jsonObject = (JSONObject) arrays.get(0);
			DebugLog.info("action" + action);
			// Stored before dispatch so onError can call this function back if a request started
			// here fails.
			callBackId = callbackId;
			// Actions are matched exactly and case-sensitively; an unknown action is ignored.
			if (action.equals("startRead")) {
				readBook(jsonObject);
			} else if (action.equals("addFav")) {
				// Set before sending so a connection failure is reported as a favourite failure
				// and the callback receives 0.
				tag = RequestTag.DOFAV;
				addFavoriteBook(jsonObject);
			} else if (action.equals("commentList")) {
				getCommentList(jsonObject);
			} else if (action.equals("postComment")) {
				postComment(jsonObject);
			} else if (action.equals("bookList")) {// 详情页跳转目录
				getBookCatalog(jsonObject);
			} else if (action.equals("setViewPagerTouch")) {// 处理图书详情左右切换
				setViewPagerTouch(jsonObject);
			} else if (action.equals("startPage")) {// 打开修改密码页面
				startPasswordEdit();
			} else if(action.equals("showToast")){
				// getString throws JSONException when msg is missing, ending the call without a
				// toast.
				showMsg(jsonObject.getString("msg"));
			} else if(action.equals("showLoadingDialog")){
				showLoadingDialog(jsonObject.getString("msg"));
			} else if(action.equals("hideLoadingDialog")){
				hideLoadingDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JS方法
	 * 
	 * @param jsonContent
	 */
	@JavascriptInterface
	public void updateUserData(final String jsonContent) {
		// The JSON content is not read; the call only marks the app visible.
		ReaderApplication.setAppVisible(true);
	}

	@JavascriptInterface
	public void recharge(String type, String params, final String callbackId) {
		try {
			// Only recharge and alirecharge parse params as JSON; goOnRecharge passes it on
			// unparsed as a URL, and unknown types are ignored.
			if (type.equals("recharge")) {
				JSONObject jsonObject = new JSONObject(params);
				tag = RequestTag.RECHARGE;
				recharge(jsonObject);
			}else if(type.equals("goToRecharge")){//进入充值页
				openRechargeUrl();
			}else if(type.equals("goOnRecharge")){//充值的url
				resetRechargeUrl(params);
			}else if(type.equals("closeRecharge")){//关闭充值页
				closeRecharge();
			}else if(type.equals("alirecharge")){
				JSONObject jsonObject = new JSONObject(params);
				processAlipayRecharge(jsonObject);//支付宝充值
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void processQihooRecharge(JSONObject jsonObject){
		OrderRecharge orderRecharge = new OrderRecharge(context);
		orderRecharge.recharge(jsonObject);
	}

	protected void recharge(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		// Without payType nothing happens; channels without a case reach default and are ignored.
		if (jsonObject.has("payType")) {
			int payTypeCode = jsonObject.optInt("payType");
			PayChannel payType = PayChannel.fromCode(payTypeCode);
			switch (payType) {
			case Qihoo360:
				processQihooRecharge(jsonObject);
				break;
			case Alipay:
				processAlipayRecharge(jsonObject);
				break;
			case CmsChinaUnicom:
				processCmsChinaUnicomRecharge(jsonObject);
				break;
			case CmsChineMobile:
				processCmsChineMobileRecharge(jsonObject);
				break;
			case CmsChineTelecom:
				processCmsChineTelecomRecharge(jsonObject);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each carrier channel builds a fresh MobileRecharge and calls its carrier-specific method;
	 * validateVerifyCode and resendVerifyCode also create new instances, so these calls share no
	 * MobileRecharge object.
	 */
	private void processCmsChineTelecomRecharge(JSONObject jsonObject) {
		MobileRecharge mobileRecharge = new MobileRecharge(context);
		mobileRecharge.rechargeDx(jsonObject);
	}

	private void processCmsChineMobileRecharge(JSONObject jsonObject) {
		MobileRecharge mobileRecharge = new MobileRecharge(context);
		mobileRecharge.rechargeYd(jsonObject);
	}

	private void processCmsChinaUnicomRecharge(JSONObject jsonObject) {
		MobileRecharge mobileRecharge = new MobileRecharge(context);
		mobileRecharge.rechargeLt(jsonObject);
	}

	protected void processAlipayRecharge(JSONObject jsonObject) {
		AlipayRecharger alipayApi = new AlipayRecharger(context);
		alipayApi.startRecharge(jsonObject);
	}

	/**
	 * 购买一章
	 * 
	 * @param params
	 * @param callbackId
	 */
	@JavascriptInterface
	public void buyBook(final String params, final String callbackId) {
		try {
			// tag is set before parsing so a connection failure is reported as a chapter purchase
			// failure.
			tag = RequestTag.BUYCHAPTER;
			JSONObject oneChap = new JSONObject(params);
			requestOneChap(oneChap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void validateVerifyCode(final String params, final String callbackId) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			MobileRecharge mobileRecharge = new MobileRecharge(context);
			mobileRecharge.submitCode(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void resendVerifyCode(final String params, final String callbackId) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			MobileRecharge mobileRecharge = new MobileRecharge(context);
			mobileRecharge.retryCode(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void userConsume(String params){
		// params is passed through unparsed as the userConsume extra.
		Intent intent = new Intent(context,
				UserConsumeActivity.class);
		intent.putExtra("userConsume", params);
		context.startActivity(intent);
	}
		
	private void showLoadingDialog(String msg){
		// The dialog is created once and reused; later calls only change its message and show it
		// again, and hideLoadingDialog dismisses it without discarding it.
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(context,msg);
		} else {
			loadingDialog.setMessage(msg);
			loadingDialog.show();
		}
	}

	private void hideLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	/**
	 * 修改密码
	 */
	private void startPasswordEdit() {
		Intent intent = new Intent(context, PasswordEditActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 解决阅读详情viewpager滑动失灵问题
	 * 
	 * @param jsonObject
	 */
	private void setViewPagerTouch(JSONObject jsonObject) {
		// status defaults to 0 when missing; this needs the Cordova interface, which only the two
		// longer constructors supply.
		if (cordovaInterface != null) {
			cordovaInterface.a("setViewPagerTouch",
					jsonObject.optInt("status"));
		}
	}

	/**
	 * 书籍目录页
	 */
	private void getBookCatalog(JSONObject jsonObject) {
		Intent intent = new Intent(context, CatalogActivity.class);
		// Opens the catalog on page 0 positioned for the detail page; a missing bookId is sent as
		// -1.
		intent.putExtra("position", PageType.DetailPage.ordinal());
		intent.putExtra("openPage", 0);
		ReaderIntents.setBookId(intent,
				jsonObject.optLong(BOOK_ID, -1L));
		ReaderIntents.setDetailPageLocation(intent, true);
		context.startActivity(intent);
	}

	/**
	 * 评论
	 * 
	 * @param jsonObject
	 */
	private void postComment(JSONObject jsonObject) {
		// Started for a result with request code 1, so context must be an Activity that receives
		// the result; a missing bookId becomes -1.
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("bookId",
				jsonObject.optLong(BOOK_ID, -1L));
		intent.putExtra("showTab", jsonObject.optString("showTab"));
		intent.putExtra("position", 1);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * 评论列表
	 * 
	 * @param jsonObject
	 */
	private void getCommentList(JSONObject jsonObject) {
		// Reuses CatalogActivity with openPage 2 instead of 0; a missing bookId or chapterId
		// becomes -1.
		Intent intent = new Intent(context, CatalogActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("openPage", 2);
		ReaderIntents.setBookId(intent,
				jsonObject.optLong(BOOK_ID, -1L));
		ReaderIntents.setChapterIndex(intent,
				jsonObject.optInt(CHAPTER_ID, -1));
		context.startActivity(intent);
	}

	protected LocalBookShelf getCollection() {
		// readBook reaches the shelf through this method for every lookup and update.
		return ReaderApplication.getStorage();
	}

	private String getPayAction() {
		// Scans every installed package and returns a fixed action name when one matches the
		// checked name case-insensitively, otherwise null.
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pkgAppsList = manager.getInstalledPackages(0);
		for (PackageInfo info : pkgAppsList) {
			if (info.packageName.equalsIgnoreCase("com.qihoo360pp.qihoopay")) {
				return "com.qihoopay.pay";
			}
		}
		return null;
	}

	/**
	 * 充值成功，关闭当前页
	 */
	private void closeRecharge() {
		// Finishes the hosting activity, then flags the user info as changed in the app library.
		Activity activity = (Activity) context;
		activity.finish();
		ReaderApplication.getAppLibrary().setUserInfoChanged(true);
	}
	
	//充值url
	public void resetRechargeUrl(String url){
		DebugLog.info("resetRechargeUrl = "+url);
		// context must be a RechargeActivity; the reload message is sent before the URL message.
		RechargeActivity rechargeActivity = (RechargeActivity) context;
		rechargeActivity.sendReloadMessage();
		rechargeActivity.sendUrlMessage(url);
	}
	
	//进入充值页
	private void openRechargeUrl(){
		Intent intent = new Intent(context, RechargeActivity.class);
		context.startActivity(intent);
	}

	private void addFavoriteBook(JSONObject jsonObject) {
		if (requestSender == null) {
			requestSender = new RequestSender(context);
			requestSender.setErrorListener(this);
		}
		// A missing bookId becomes 0 and is still sent; only the id goes in the request, while the
		// whole input object is handed to AddBookCallback.
		long bookId = jsonObject.optLong(BOOK_ID);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put(BOOK_ID, bookId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StatusParser statusParser = new StatusParser(new AddBookCallback(this, jsonObject));
		requestSender.requestWithCallback(null, DialogStyle.SmileDialog, ADD_FAV,
				requestJson.toString(), statusParser);
	}

	private void showMsg(int resId) {
		// The toast is created with the text on first use; setText then repeats it for the first
		// call and replaces it on later calls.
		if (showMsgToast == null) {
			showMsgToast = Toast.makeText(context, context.getString(resId),
					Toast.LENGTH_SHORT);
		}
		showMsgToast.setText(context.getString(resId));
		showMsgToast.show();
	}

	void showMessage(String msg) {
		showMsg(msg);
	}

	private void showMsg(String msg) {
		if (showMsgToast == null) {
			showMsgToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		showMsgToast.setText(msg);
		showMsgToast.show();
	}

	private void readBook(JSONObject jsonObject) {
		long bookId = jsonObject.optLong(BOOK_ID);
		// Only positive ids open the reader; a missing bookId reads as 0 and shows an error toast
		// instead.
		if (bookId > 0) {
			Book book = getCollection().getBook(bookId);
			// A book not yet on the shelf is built from the JSON fields, with defaults for absent
			// ones, and added before the reader opens.
			if (book == null) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyMMddHHmmss", Locale.CHINESE);
				// Local time formatted as twelve digits from year to second and parsed as a long,
				// so later times compare larger within one century.
				long buyTime = Long.valueOf(formatter.format(new Date()));
				book = new Book(bookId);
				book.setTitle(jsonObject.optString("title"));
				book.setAuthor(jsonObject.optString("author", ""));
				book.setCover(jsonObject.optString("cover", ""));
				// maxpartnum sets both the maximum part number and the part count, defaulting to
				// 1.
				book.setMaxPartNum(jsonObject.optInt("maxpartnum", 1));
				book.setPartCount(jsonObject.optInt("maxpartnum", 1));
				book.setState(jsonObject.optInt("state", 1));
				book.setShelfType(BookPlace.Read.getCode());
				book.setUserId(ReaderApplication.getAppLibrary().getUserId());
				book.setWordCount(jsonObject.optInt("word",
						10000));
				book.setBuyTime(buyTime);
				getCollection().addBook(book);
			}
			DebugLog.info("Open reader");
			getCollection().setCurrentBook(bookId);
			// The chapter id is read as a long and narrowed to int; a missing id opens chapter 0.
			ReaderIntents.openReaderNewChapter(context, bookId,
					(int) jsonObject.optLong(CHAPTER_ID), true,
					true);
		} else {
			showMsg("打开书籍出错啦！");
		}
	}

	@Override
	public void onError(NetworkError error, String message) {
		// Only ConnectError gets a request-specific message; tag holds whatever the latest request
		// set, so with two requests in flight the message follows the newer one.
		if (error == NetworkError.ConnectError) {
			if (tag == RequestTag.DOFAV) {
				showMsg(R.string.msg_add_favorite_fail);
				// The stored JavaScript function is called with 0 only when a WebView was
				// supplied.
				if (webView != null) {
					webView.loadUrl("javascript:" + callBackId + "(0);");
				}
			} else if (tag == RequestTag.BUYCHAPTER) {
				showMsg(R.string.msg_buy_hapter_fail);
			} else {
				showMsg(R.string.msg_tip_connect_fail);
			}
		} else {
			showMsg(R.string.msg_tip_unknow);
		}
	}

	private void requestOneChap(JSONObject jsonObject) {
		DebugLog.info("requestOneChap");
		if (requestSender == null) {
			requestSender = new RequestSender(context);
			requestSender.setErrorListener(this);
		}
		JSONObject jsonObject2 = new JSONObject();
		// Missing fields default to 0, or to an empty string for postion.
		long bookId = jsonObject.optLong(BOOK_ID);
		String postion = jsonObject.optString(POSTION);
		int type = jsonObject.optInt(TYPE);
		int autoBuy = jsonObject.optInt(AUTOBUY);

		try {
			// getJSONArray throws when buyChapters is missing; any throw here leaves jsonObject2
			// partly filled, and the request below is still sent.
			JSONArray arr = jsonObject
					.getJSONArray(BUYCHAPTERS);
			// chapters comes from the constructor, not from the JavaScript arguments.
			JSONArray chapters = new JSONArray(this.chapters);
			startChapter = chapters.getInt(0);
			jsonObject2.put(TYPE, type);
			jsonObject2.put(BOOK_ID, bookId);
			jsonObject2.put(POSTION, postion);
			long uId = ReaderApplication.getAppLibrary().getUserId();
			// Chapters this user already bought for the book are sent as aids; a null or empty
			// list sends an empty array.
			List<Long> list = ReaderApplication.getStorage().getBoughtChapterIds(bookId, uId);

			JSONArray jsonArray = new JSONArray();
			if (list != null && !list.isEmpty()) {
				for (Long long1 : list) {
					jsonArray.put(long1);
				}
			}
			jsonObject2.put(AIDS, jsonArray);
			jsonObject2.put(CHAPTERS, chapters);
			jsonObject2.put(BUYCHAPTERS, arr);
			jsonObject2.put(AUTOBUY, autoBuy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response goes through BookDetailParser to BuyChapterCallback; failures come back
		// through onError with tag BUYCHAPTER.
		BookDetailParser bookParser = new BookDetailParser(new BuyChapterCallback(this));
		requestSender.requestWithCallback(null, DialogStyle.SmileDialog,
				PAYFORONECHAP, jsonObject2.toString(), bookParser);
	}
}
