/*
 * Loads and shows the comments for one book position in a ZenletixListView, with an empty-state
 * text when there are none and a send button handled by CommentButtonClickListener. The arguments
 * give the book id and position, and one RequestSender with this fragment as error listener serves
 * every request. Each onResume reloads with lastId reset to -1, and the parsed reply goes to
 * CommentCallback. updateCommentList and onLoadFinished then refresh the adapter and decide
 * whether the load-more footer stays. CommentLoadListener is told when the list reaches its end.
 * Errors show a retry or network-settings dialog and reset the footer.
 */
package com.zenletix.reader.android.activity.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.CatalogActivity;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.CommentParser;
import com.zenletix.reader.reader.book.Comment;
import com.zenletix.reader.reader.settings.ThemeSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment implements ErrorListener {
	ThemeSettings settings;
	RequestSender httpClient;
	long lastId = -1;
	long bookId;
	boolean loading = false;
	ZenletixListView listView;
	ArrayList comments;
	final static String commentsUrl;
	static {
		commentsUrl = ReaderApplication.getBaseUrl() + "/api/comments.do";
	}
	private int position;
	private CommentAdapter commentAdapter;
	private Button sendButton;
	private TextView emptyText;

	public static CommentFragment newInstance(long bookId, int position) {
		CommentFragment fragment = new CommentFragment();
		Bundle args = new Bundle();
		args.putLong("bookId", bookId);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	public CommentFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments may be absent here, leaving bookId and position at 0.
		if (getArguments() != null) {
			bookId = getArguments().getLong("bookId");
			position = getArguments().getInt("position");
		}
		settings = ((CatalogActivity) getActivity()).getSettings();
		httpClient = new RequestSender(getActivity());
		httpClient.setErrorListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_list, container, false);
		listView = (ZenletixListView) view.findViewById(R.id.comments);
		listView.setFooterBackground(Color.parseColor(settings.dividerColor
				.getValue()));
		emptyText = (TextView) view.findViewById(R.id.empty_text);
		sendButton = (Button) view.findViewById(R.id.send);
		sendButton.setTextColor(Color.parseColor(settings.textColor.getValue()));
		setupList();
		setupSendButton();
		return view;
	}

	private void setupSendButton() {
		sendButton.setTextColor(Color.parseColor(settings.textColor.getValue()));
		sendButton.setOnClickListener(new CommentButtonClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		loadComments();
	}

	private void setupList() {
		listView.setDivider(new ColorDrawable(Color.parseColor(settings.dividerColor
				.getValue())));
		listView.setDividerHeight(1);
		// The footer stays hidden until a loaded page shows that more may follow.
		listView.setLoadMoreEnabled(false);
		listView.setOnLoadMoreListener(new CommentLoadListener(this));
	}

	private void loadComments() {
		// Resetting lastId to -1 makes every full reload send the same starting value rather than
		// the id left by earlier paging.
		lastId = -1;
		String json = buildRequestJson();
		if (json != null) {
			CommentParser parser = new CommentParser(new CommentCallback(this));
			// The request is sent with a loading message and the book dialog style, and
			// CommentParser passes its parsed reply to CommentCallback.
			httpClient.requestWithCallback("加载中...",
					DialogStyle.BookDialog, commentsUrl, json, parser);
		}
	}

	final String buildRequestJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("bookId", bookId);
			json.put("position", position);
			json.put("lastId", lastId);
			// The page size of 50 matches the full-page test in updateCommentList.
			json.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	final void onLoadFinished(boolean last) {
		// Before the first page has built an adapter this does nothing. Otherwise a last page
		// hides the footer and any other page keeps it.
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
			listView.setLoadMoreEnabled(!last);
		}
	}

	final void updateCommentList() {
		if (comments != null && comments.size() > 0) {
			// The adapter is created and attached once; later updates only notify it.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(this);
				listView.setAdapter(commentAdapter);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
			// a full page means more comments may follow
			listView.setLoadMoreEnabled(comments.size() == 50);
			// Switching back from the empty state happens only when the list was hidden.
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			}
		} else {
			// A null or empty list hides the list and shows the empty text, with an icon and
			// colour chosen for either the night theme or the others.
			listView.setVisibility(View.GONE);
			if (settings.themeName.equals("nightMode")) {
				emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.default_comment_night, 0, 0);
				emptyText.setTextColor(getActivity().getResources().getColor(
						R.color.third_day));
			} else{
				emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.default_comment, 0, 0);
				emptyText.setTextColor(getActivity().getResources().getColor(
						R.color.third));
			}
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	final void bindCommentItem(View convertView, Comment item,int textColor,int subtitleColor) {
		ImageView userIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
		TextView commentUser = (TextView) convertView.findViewById(R.id.comment_user);
		TextView commentTime = (TextView) convertView.findViewById(R.id.comment_time);
		TextView commentContent = (TextView) convertView.findViewById(R.id.comment_content);
		// Sex values 1 and 2 pick their own icons; any other value falls back to user_lv3.
		switch (item.getSex()) {
			case 1 :
				userIcon.setImageResource(R.drawable.user_lv1);
				break;
			case 2 :
				userIcon.setImageResource(R.drawable.user_lv2);
				break;
			default :
				userIcon.setImageResource(R.drawable.user_lv3);
				break;
		}
		if (settings.themeName.equals("nightMode")) {
			// Night mode dims the user icon.
			userIcon.setAlpha(100);
		}
		if (item.isTop()) {
			SpannableString spanString = new SpannableString("@"
					+ item.getContent());
			Drawable replyIcon;
			if (!settings.themeName.equals("nightMode")) {
				 replyIcon = getResources().getDrawable(R.drawable.cmt_reply);
			}else{
				replyIcon = getResources().getDrawable(R.drawable.cmt_reply_night);
			}
			// Drawables start with empty bounds, so without this the span would draw nothing.
			replyIcon.setBounds(0, 0,
					replyIcon.getIntrinsicWidth(),
					replyIcon.getIntrinsicHeight());
			// the reply icon replaces the leading "@"
			ImageSpan span = new ImageSpan(replyIcon, ImageSpan.ALIGN_BOTTOM);
			// The span covers only index 0, the "@" character, so the comment text stays plain
			// text.
			spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			commentContent.setText(spanString);
		}else{
			commentContent.setText(item.getContent());
		}
		commentUser.setText(item.getAuthor());
		commentTime.setText(item.getTime());
		commentUser.setTextColor(textColor);
		commentTime.setTextColor(textColor);
		commentContent.setTextColor(subtitleColor);
	}

	@Override
	public void onError(NetworkError error, String msg) {
		if (error == NetworkError.NoNetwork) {

			showNetworkSettingsDialog(getString(R.string.noconnection_loading));
		} else if (error == NetworkError.ConnectError) {
			showRetryDialog(getString(R.string.connection_error));
		}
		// Resetting the footer to idle lets the next scroll to the bottom start another load.
		if (listView != null) {
			listView.onLoadComplete();
		}
	}

	@Override
	protected boolean reload() {
		// Reloads comments with lastId -1 and returns false, which handleBackAction then returns.
		loadComments();
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {

	}
}
