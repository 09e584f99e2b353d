/*
 * Inflates the first splash page and sets its middle view's background to a bundled JPEG chosen by
 * screen width. Widths up to 480 use the 480 image, widths from 481 to 720 use the 720 image, and
 * anything wider uses the 1080 image; for example, a 600-wide screen loads
 * splash/loading720_1.jpg.
 */
package com.zenletix.reader.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.io.IOException;
import java.io.InputStream;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.library.ui.android.R;

public class FirstFragment extends Fragment {

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		int screenWidth = DeviceInfo.screenWidth(getActivity());
		final View view = inflater.inflate(R.layout.fragment_first, container,
				false);

		try {
			InputStream stream = null;
			if (screenWidth <= 480) {
				stream = getResources().getAssets().open(
						"splash/loading480_1.jpg");
			} else if (480 < screenWidth && screenWidth <= 720) {
				stream = getResources().getAssets().open(
						"splash/loading720_1.jpg");
			} else {
				stream = getResources().getAssets().open(
						"splash/loading1080_1.jpg");
			}
			// The decoded bitmap becomes the view's background through a BitmapDrawable.
			Bitmap pic = BitmapFactory.decodeStream(stream);
			AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
			animation.setDuration(2000);
			animation.setFillAfter(true);
			view.findViewById(R.id.fragment_mid).setBackgroundDrawable(
					new BitmapDrawable(pic));
			stream.close();
		} catch (IOException e) {
			// If opening an asset fails, the stack trace is printed and the view is returned
			// without the image.
			e.printStackTrace();
		}
		return view;
	}
}
