/*
 * An indicator row for Pull2Refresh, inflated from a layout with a text label, an arrow image and
 * a progress bar. During a pull, the owning view calls updateArrowFrame with its scroll offset to
 * step through 33 arrow frames. It also switches between the pull, release and loading displays.
 * Loading hides the arrow behind the progress bar until showReleaseState brings it back.
 */
package com.zenletix.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class RefreshHeader extends FrameLayout {
	private String pullText;

	private String releaseText;

	private String loadingText;

	private final TextView textView;

	private final ImageView imageView;

	private final ProgressBar progressBar;

	/**
	 * The pull offset is divided by this before a frame is chosen.
	 */
	private int divider = 2;

	// Arrow animation frames, shown in order as the pull distance grows
	private int[] animationFrames = { R.drawable.pic_1,
			R.drawable.pic_2, R.drawable.pic_3,
			R.drawable.pic_4, R.drawable.pic_5,
			R.drawable.pic_6, R.drawable.pic_7,
			R.drawable.pic_8, R.drawable.pic_9,
			R.drawable.pic_10, R.drawable.pic_11,
			R.drawable.pic_12, R.drawable.pic_13,
			R.drawable.pic_14, R.drawable.pic_15,
			R.drawable.pic_16, R.drawable.pic_17,
			R.drawable.pic_18, R.drawable.pic_19,
			R.drawable.pic_20, R.drawable.pic_21,
			R.drawable.pic_22, R.drawable.pic_23,
			R.drawable.pic_24, R.drawable.pic_25,
			R.drawable.pic_26, R.drawable.pic_27,
			R.drawable.pic_28, R.drawable.pic_29,
			R.drawable.pic_30, R.drawable.pic_31,
			R.drawable.pic_32, R.drawable.pic_33 };

	public RefreshHeader(Context context, int direction, String pullText,
			String releaseText, String loadingText) {
		super(context);
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.pull2refresh_header, this);
		this.textView = (TextView) viewGroup.findViewById(R.id.text);
		this.imageView = (ImageView) viewGroup.findViewById(R.id.image);
		this.progressBar = (ProgressBar) viewGroup
				.findViewById(R.id.progress_bar);
		this.pullText = pullText;
		this.releaseText = releaseText;
		this.loadingText = loadingText;

		// Either direction starts on the first frame.
		switch (direction) {
		case 2:
			this.imageView.setImageResource(R.drawable.pic_1);
			break;

		case 1:
		default:
			this.imageView.setImageResource(R.drawable.pic_1);
		}
	}

	public void updateArrowFrame(int y) {
		// Uses integer division, then subtracts 15. For example, y of -60 gives 30 - 15 = frame
		// 15. Offsets up to 31 px stay on frame 0, and from 96 px the frame exceeds 32, so the
		// image is left as it was.
		int frame = Math.abs(y / this.divider) - 15;
		if (frame < 0) {
			frame = 0;
		}

		if ((frame <= 32) && (frame >= 0)) {
			this.imageView.setImageResource(this.animationFrames[frame]);
		}
	}

	public void showReleaseState() {
		this.textView.setText(this.releaseText);
		// Unlike showReleaseText, this also restores the arrow and hides the progress bar.
		this.imageView.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	public void showPullHint() {
		this.textView.setText(this.pullText);
	}

	public void showLoading() {
		this.textView.setText(this.loadingText);
		this.imageView.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	public void showReleaseText() {
		this.textView.setText(this.releaseText);
	}

	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}
}
