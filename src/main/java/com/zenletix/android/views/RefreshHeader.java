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

	private int divider = 2;

	// Arrow animation frames, shown in order as the pull distance grows
	private int[] animationFrames = { 2130837689,
			2130837700, 2130837711,
			2130837716, 2130837717,
			2130837718, 2130837719,
			2130837720, 2130837721,
			2130837690, 2130837691,
			2130837692, 2130837693,
			2130837694, 2130837695,
			2130837696, 2130837697,
			2130837698, 2130837699,
			2130837701, 2130837702,
			2130837703, 2130837704,
			2130837705, 2130837706,
			2130837707, 2130837708,
			2130837709, 2130837710,
			2130837712, 2130837713,
			2130837714, 2130837715 };

	public RefreshHeader(Context context, int direction, String pullText,
			String releaseText, String loadingText) {
		super(context);
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				2130903115, this);
		this.textView = (TextView) viewGroup.findViewById(R.id.text);
		this.imageView = (ImageView) viewGroup.findViewById(R.id.image);
		this.progressBar = (ProgressBar) viewGroup
				.findViewById(R.id.progress_bar);
		this.pullText = pullText;
		this.releaseText = releaseText;
		this.loadingText = loadingText;

		switch (direction) {
		case 2:
			this.imageView.setImageResource(2130837689);
			break;

		case 1:
		default:
			this.imageView.setImageResource(2130837689);
		}
	}

	public void updateArrowFrame(int y) {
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
