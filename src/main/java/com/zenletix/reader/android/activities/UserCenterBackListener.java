/*
 * Back button listener for a user center sub-page. It first steps back in the embedded web view's
 * history. Only when there is no history does it leave the page, either to a tab of the parent or
 * through the normal back action.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

/**
 * 设置返回按钮的Listener
 */
class UserCenterBackListener implements View.OnClickListener {
    final UserCenterSubPageActivity userCenterActivity;

    UserCenterBackListener(UserCenterSubPageActivity usercentersubpageactivity) {
        userCenterActivity = usercentersubpageactivity;
    }

    @Override
    public void onClick(View v) {
        // 返回上级菜单
        if (userCenterActivity.webView.getWebView().canGoBack()) {
            userCenterActivity.webView.getWebView().goBack();
        } else {
            // A menuSource of 0 or more names a tab; the parent must be a ZenleTixActivity.
            if(userCenterActivity.menuSource >= 0){
            	((ZenleTixActivity)userCenterActivity.getParent()).goBackToTab(userCenterActivity.menuSource);
            }else{
            	userCenterActivity.onBackPressed();
            }
        }
    }
}
