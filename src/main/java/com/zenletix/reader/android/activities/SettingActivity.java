/*
 * Shows the reader settings screen: page-turn animation, orientation, font size, volume-key
 * paging, night mode, automatic brightness and tap-and-flick navigation. onCreate sets up the
 * window, applies the stored brightness and calls prepareReader on the app library. It then reads
 * each option into its widget and attaches a listener object built with this activity. The
 * page-turn and orientation rows each inflate their own popup list, which opens when the row's
 * text is tapped.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class SettingActivity extends Activity{
	/**
	 * Holds the show-status-bar option, so a true value clears the fullscreen flag.
	 */
	private volatile boolean fullScreen;
	com.zenletix.reader.android.activity.view.UpdateDialog  popupDialog;
	com.zenletix.reader.reader.settings.NavigationSettings navigationSettings;
	com.zenletix.reader.reader.settings.ReaderSettings fontSettings;
	com.zenletix.reader.library.core.input.KeyBindings keyBindings;
	TextView pageTurnText,orientationText,fontSizeText;
	CheckBox volumeKeyCheckBox,tapFlickCheckBox,autoBrightnessCheckBox,nightModeCheckBox;
	SeekBar fontSizeSeekBar;
	/**
	 * Every AnimationType constant, in declaration order.
	 */
	final com.zenletix.reader.library.core.options.AnimationType[] pageTurnModes = com.zenletix.reader.library.core.options.AnimationType.values();
	String[] orientationNames;
	/**
	 * Config values kept at the same indexes as the display names in orientationNames.
	 */
	final String[] orientationValues = {"portrait","landscape"};
	com.zenletix.reader.library.ui.android.library.AndroidLibrary appConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_setting);

		appConfig=com.zenletix.reader.library.ui.android.library.AndroidLibrary.getInstance();
		fullScreen=appConfig.showStatusBarOption.getValue();
		// Full screen unless the status bar is to be shown
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullScreen?0:WindowManager.LayoutParams.FLAG_FULLSCREEN);
		applyBrightness(appConfig);
		ReaderApplication.getAppLibrary().prepareReader();
		bindCloseButton();
		initPageTurnMode();
		initOrientation();
		initFontSizeSeekBar();
		initVolumeKeyCheckBox();
		initNightModeCheckBox();
		initAutoBrightnessCheckBox();
		initTapFlickCheckBox();
		bindResetButton();
	}

	private void bindResetButton(){
		Button settingReset=(Button)findViewById(R.id.footer_setting_back);
		settingReset.setOnClickListener(new SettingResetClickListener(this));
	}
	private void initTapFlickCheckBox(){
		// initPageTurnMode runs earlier in onCreate and already creates navigationSettings, so
		// this check only matters if that order changes.
		if(navigationSettings==null){
			navigationSettings = new com.zenletix.reader.reader.settings.NavigationSettings();
		}
		tapFlickCheckBox=(CheckBox)findViewById(R.id.setting_popover_no);
		// Only byTapAndFlick checks the box; any other tap mode leaves it unchecked.
		if(navigationSettings.tapMode.getValue() == com.zenletix.reader.reader.settings.TapMode.byTapAndFlick){
			tapFlickCheckBox.setChecked(true);
		}
		tapFlickCheckBox.setOnCheckedChangeListener(new TapFlickCheckedListener(this));
	}
	private void initAutoBrightnessCheckBox(){
		if(appConfig==null){
			appConfig=com.zenletix.reader.library.ui.android.library.AndroidLibrary.getInstance();
		}
		autoBrightnessCheckBox=(CheckBox)findViewById(R.id.setting_brightness_checkButton);
		// A negative stored brightness marks automatic brightness, so any value below 0 starts the
		// box checked.
		if(appConfig.brightnessOption.getValue()<0){	
			autoBrightnessCheckBox.setChecked(true);
		}
		autoBrightnessCheckBox.setOnCheckedChangeListener(new AutoBrightnessCheckedListener(this));
	}
	private void initNightModeCheckBox(){
		if(appConfig==null){
			appConfig=com.zenletix.reader.library.ui.android.library.AndroidLibrary.getInstance();
		}
		nightModeCheckBox=(CheckBox)findViewById(R.id.setting_night_mode_checkButton);
			if(appConfig.nightModeOption.getValue()){
			nightModeCheckBox.setChecked(true);
		}
		nightModeCheckBox.setOnCheckedChangeListener(new NightModeCheckedListener(this));
	}
	private void initVolumeKeyCheckBox(){
		keyBindings=new com.zenletix.reader.library.core.input.KeyBindings();
		volumeKeyCheckBox=(CheckBox)findViewById(R.id.setting_voice_checkButton);
		// The box reflects only whether volume-down is bound, with false as the second argument.
		if(keyBindings.isBound(KeyEvent.KEYCODE_VOLUME_DOWN,false)){
			volumeKeyCheckBox.setChecked(true);
		}
		volumeKeyCheckBox.setOnCheckedChangeListener(new VolumeKeyCheckedListener(this));
	}
	private void initFontSizeSeekBar(){
		fontSettings = new com.zenletix.reader.reader.settings.ReaderSettings(); 
		int fontSize=fontSettings.getFontSizeOption().getValue();
		fontSizeText=(TextView) findViewById(R.id.setting_font_size_text);
		fontSizeSeekBar=(SeekBar)findViewById(R.id.setting_font_size_seekbar);
		fontSizeText.setText(fontSize+"");
		// The seek bar starts at 0 while font sizes start at 1, so a stored size of 14 sets
		// progress 13.
		fontSizeSeekBar.setProgress(fontSize-1);
		fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));		
	}
	private void initOrientation(){
		orientationNames = new String[] {getString(R.string.settings_screen_orientation_portrait), getString(R.string.settings_screen_orientation_landscape)};
        String orientation = com.zenletix.reader.library.core.config.ScreenConfig.getInstance().getOrientationOption().getValue();
        orientationText=(TextView) findViewById(R.id.setting_orientation_text);
        // Any stored value other than "portrait" shows the landscape label.
        if(orientation.equals("portrait")){
        	orientationText.setText(getString(R.string.settings_screen_orientation_portrait));
        }else{
        	orientationText.setText(getString(R.string.settings_screen_orientation_landscape));
        }
        LayoutInflater inflater=LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.layout_action_sub_menu, null);
		ListView orientationList = (ListView) popupView.findViewById(R.id.head);
		// The adapter receives the current orientation value so it can mark the selected row.
		StringOptionAdapter adapter=new StringOptionAdapter(this, orientationNames,orientation);
		orientationList.setAdapter(adapter);
		orientationList.setOnItemClickListener(new OrientationItemClickListener(this,adapter));		
		orientationText.setOnClickListener(new PopupShowListener(this,popupView));
	}
	
	private void initPageTurnMode() {
		navigationSettings = new com.zenletix.reader.reader.settings.NavigationSettings();

		final com.zenletix.reader.library.core.options.AnimationType mode = navigationSettings.dragMode.getValue();	
		
		pageTurnText=(TextView)findViewById(R.id.setting_page_turn_text);
		
		// The names are ordered curl, slide, shift, and the item click listener receives this same
		// array.
		String[] pageTurnNames= new String[]{ getString(R.string.page_turning_mode_by_curl), getString(R.string.page_turning_mode_by_slide), getString(R.string.page_turning_mode_by_shift)};
		// Matched by the mode's string form: "slide" and "shift" get their own labels, and every
		// other mode shows the curl label.
		if("slide".equals(mode.toString())){
			pageTurnText.setText(R.string.page_turning_mode_by_slide);
		}else if ("shift".equals(mode.toString())){
			pageTurnText.setText(R.string.page_turning_mode_by_shift);
		}else{
			pageTurnText.setText(R.string.page_turning_mode_by_curl);
		}
		LayoutInflater inflater=LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.layout_action_sub_menu, null);
		ListView pageTurnSubMenuList = (ListView) popupView.findViewById(R.id.head);
		EnumOptionAdapter pageTurnAdapter=new EnumOptionAdapter(this, pageTurnNames,mode);
		pageTurnSubMenuList.setAdapter(pageTurnAdapter);

		
		pageTurnSubMenuList.setOnItemClickListener(new PageTurnItemClickListener(this,pageTurnSubMenuList,pageTurnNames));
		pageTurnText.setOnClickListener(new PageTurnPopupClickListener(this,popupView,pageTurnSubMenuList));
	}
	/**
	 * Marks the given mode as selected in the existing adapter and redraws the list without
	 * building a new adapter.
	 */
	final void refreshPageTurnAdapter(ListView pageTurnSubMenuList,com.zenletix.reader.library.core.options.AnimationType mode){
		EnumOptionAdapter adapter =(EnumOptionAdapter) pageTurnSubMenuList.getAdapter();
		adapter.setSelectedValue(mode);
		adapter.notifyDataSetChanged();		
	}
	private void bindCloseButton() {
		TextView closeTextView = (TextView)findViewById(R.id.header_close_textview);
		closeTextView.setOnClickListener(new SettingBackClickListener(this));
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Replaces the exit transition with the hold animation and no enter animation; finish is
    	// then called explicitly.
    	overridePendingTransition(0, R.anim.hold);
    	SettingActivity.this.finish();
    }

	// The stored brightness is only applied while the system brightness mode is manual
	private void applyBrightness(com.zenletix.reader.library.ui.android.library.AndroidLibrary config){
		// A stored value of 50 gives screenBrightness 0.5. A negative value gives a negative
		// screenBrightness, which the platform treats as the user's preferred brightness.
		int brightness=config.brightnessOption.getValue();
		final int mode = getScreenBrightnessMode();
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.screenBrightness = (float)brightness/100f;
			getWindow().setAttributes(attrs);
		}
	}
	/**
	 * Any failure to read the system setting is swallowed and returns 0, which equals
	 * SCREEN_BRIGHTNESS_MODE_MANUAL, so the stored brightness is then applied.
	 */
	public int getScreenBrightnessMode() {
		int mode = 0;
		try {
			mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {}
		return mode;
	}

    
}
