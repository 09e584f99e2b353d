/*
 * Overdue-login screen: the header shows the activity's own title, and a single button is wired to
 * OverdueLoginClickListener. The activity also registers itself with ReaderApplication when
 * created.
 */
package com.zenletix.reader.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.zenletix.reader.android.views.HeaderBar;
import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class OverdueAcitivty extends Activity {

	private Button actionButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_overdue);
		initViews();
		new HeaderBar(this).setText(getTitle());
		super.onCreate(savedInstanceState);
		ReaderApplication.registerActivity(this);
	}

	private void initViews() {
		actionButton = (Button)findViewById(R.id.overdue_button);
		actionButton.setOnClickListener(new OverdueLoginClickListener(this));
	}

}
