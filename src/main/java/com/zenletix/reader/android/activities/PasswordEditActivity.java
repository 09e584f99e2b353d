/*
 * Change-password screen: the old-password field is prefilled from the stored password. Submit
 * validates the three fields before posting them, with the user name, as JSON to the
 * modify-password endpoint. BasicStatusParser with PasswordChangeCallback handles the reply.
 * Connection errors offer a retry that re-validates and resubmits, while other errors open network
 * settings. Pending requests are cancelled in onStop so they do not outlive the visible screen.
 */
package com.zenletix.reader.android.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.HeaderBar;
import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BasicStatusParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PasswordEditActivity extends BaseActivity implements ErrorListener  {
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private Button submitButton;
	private final String modifyPwdUrl = ReaderApplication.getBaseUrl()+"/api/modifypwd.do";
	private  RequestSender networkClient;
    String confirmPassword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is called a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkClient = new RequestSender(this);
		networkClient.setErrorListener(this);
        setContentView(R.layout.activity_password_edit);
        oldPasswordEdit = (EditText)findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText)findViewById(R.id.new_password_edit);
        confirmPasswordEdit = (EditText)findViewById(R.id.confirm_password_edit);
        // Prefills the old password from the stored account, so the user normally only types the
        // new one twice.
        oldPasswordEdit.setText(ReaderApplication.getAppLibrary().getPassword());
        new HeaderBar(this).setText(getString(R.string.change_password));
        setupPasswordToggle();
        submitButton = (Button)findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new PasswordEditSubmitListener(this));
    }

	/**
	 * Sends nothing when validation fails. If a put throws, the partly filled params are still
	 * posted.
	 */
	final void submitPassword() {
		  JSONObject params = new JSONObject();
		  if(validateInput()){
				String newPassword;
				try {
					String userName = ReaderApplication.getAppLibrary().getUserName();
					String oldPassword = oldPasswordEdit.getText().toString().trim();
					newPassword = newPasswordEdit.getText().toString().trim();
					// Also kept in the confirmPassword field, not only in a local variable.
					confirmPassword = confirmPasswordEdit.getText().toString().trim();
					params.put("password", oldPassword);
					params.put("npassword", newPassword);
					params.put("npassword2", confirmPassword);
					params.put("username", userName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				 BasicStatusParser parser = new BasicStatusParser(new PasswordChangeCallback(this));
				 networkClient.requestWithCallback(
			          getString(R.string.loading), DialogStyle.SmileDialog,
				      modifyPwdUrl, params.toString(), parser);    
		  }
	}
	
	/**
	 * Checks run in order on trimmed text, and only the first failure shows a toast. An empty old
	 * password, or an empty new or confirm field, gives the same password_sure message.
	 */
	protected boolean validateInput()
	  {
	    boolean isSubmit = false;
	    String oldPassword = oldPasswordEdit.getText().toString().trim();
	    String newPassword = newPasswordEdit.getText().toString().trim();
	    String confirmPassword = confirmPasswordEdit.getText().toString().trim();
	    if (oldPassword.equals("")){
	    	Toast.makeText(getApplicationContext(), getString(R.string.password_sure), Toast.LENGTH_SHORT).show();
	    } else {
	    	if("".equals(newPassword) || "".equals(confirmPassword)){
		    	Toast.makeText(getApplicationContext(), getString(R.string.password_sure), Toast.LENGTH_SHORT).show();
	    	}else{
	    		// Requires 6 to 16 non-whitespace characters. "abc12" fails on length, "abc 1234"
	    		// fails on its inner space, and "abc123" passes. Outer spaces are already trimmed
	    		// away.
	    		Pattern passwordPattern = Pattern.compile("^\\S{6,16}$");
	    		Matcher matcher = passwordPattern.matcher(newPassword);
		    	// 密码不能小于6位
	    		if (!matcher.matches()) {
	    			String message = getString(R.string.password_sure_2);
	    			Toast.makeText(getApplicationContext(),
	    					message, Toast.LENGTH_SHORT).show();
	    		} else{
	    			Pattern confirmPattern = Pattern.compile("^\\S{6,16}$");
	    			// Mismatched new and confirm values get their own message, password_sure_4.
	    			if(!newPassword.equals(confirmPassword) || !confirmPattern.matcher(confirmPassword).matches()){
	    				Toast.makeText(getApplicationContext(), getString(R.string.password_sure_4), Toast.LENGTH_SHORT).show();
	    			}else{
	    				isSubmit = true;
	    			}
	    		}
	    	}
	    }
		return isSubmit;
	  }
	
	private void setupPasswordToggle(){
	    CheckBox visibleCheck = (CheckBox)findViewById(R.id.password_visible_check);
	    visibleCheck.setOnCheckedChangeListener(new PasswordVisibilityCheckedListener(this));
	}
	
	@Override
	protected boolean retry() {
		if(validateInput()){
			submitPassword();
		}
		return true;
	}
	
	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	public void onError(NetworkError error, String message) {
		if(error == NetworkError.ConnectError){
			showRetryDialog(getString(R.string.loading_failed));
		}else{
			showNetworkSettingsDialog(getString(R.string.loading_failed2));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any in-flight change request once the screen stops being visible.
		if (networkClient != null) {
			networkClient.cancelRequests();
		}
	}
}
