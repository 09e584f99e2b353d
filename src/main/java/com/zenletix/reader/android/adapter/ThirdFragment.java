/*
 * Inflates the third splash page and sets its layout's background to a bundled JPEG chosen by
 * screen width, using the images whose names end in _3.
 */
package com.zenletix.reader.android.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.library.ui.android.R;

public class ThirdFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_third, container,
				false);
		int screenWidth = DeviceInfo.screenWidth(getActivity());
		try {
			InputStream stream = null;
			// Widths up to 480 use the 480 image, widths from 481 to 720 use the 720 image, and
			// wider screens use the 1080 image; for example, a 1080-wide screen loads
			// loading1080_3.jpg.
			if (screenWidth <= 480) {
				stream = getResources().getAssets().open(
						"splash/loading480_3.jpg");
			} else if (480 < screenWidth && screenWidth <= 720) {
				stream = getResources().getAssets().open(
						"splash/loading720_3.jpg");
			} else {
				stream = getResources().getAssets().open(
						"splash/loading1080_3.jpg");
			}
			Bitmap pic = BitmapFactory.decodeStream(stream);
			view.findViewById(R.id.fragment_third_layout).setBackgroundDrawable(
					new BitmapDrawable(pic));
			stream.close();
		} catch (IOException e) {
			// If opening the asset fails, the stack trace is printed and the page is returned
			// without its background image.
			e.printStackTrace();
		}
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
