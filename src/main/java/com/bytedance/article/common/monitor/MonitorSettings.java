/*
 * Singleton settings listener that reads the monitor_switch flag from action settings.
 * Construction registers it with ServiceRegistry. Settings arrive either pushed through
 * onSettingsReceived or pulled from AppSettingsService in onSettingsLoaded. Only the first
 * non-null settings object is examined, and if its flag is true and a SwitchListener is set, the
 * listener fires once.
 */
package com.bytedance.article.common.monitor;

import android.content.SharedPreferences;

import com.bytedance.frameworks.service.registry.ServiceRegistry;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ActionSettingsListener;
import com.ss.android.common.app.AppSettingsService;

import org.json.JSONObject;

public class MonitorSettings implements ActionSettingsListener {
	public interface SwitchListener {
		void onMonitorSwitch();
	}

	public boolean settingsLoaded;

	public static synchronized MonitorSettings getInstance() {
		if(instance == null) {
			instance = new MonitorSettings();
		}
		return instance;
	}

	private MonitorSettings() {
		ServiceRegistry.register(ActionSettingsListener.class, this);
	}

	private SwitchListener switchListener;

	/** 设置监听器，仅首次设置生效 **/
	public void setSwitchListener(SwitchListener listener) {
		if(this.switchListener == null)
			switchListener = listener;
	}

	@Override
	public boolean onSettingsReceived(JSONObject jsonObject){
		// settingsLoaded is set even when the flag is false or no listener is set yet, so a
		// listener attached later is never called for these settings.
		if(jsonObject != null && !settingsLoaded) {
			settingsLoaded = true;
			if(jsonObject.optBoolean("monitor_switch", false) && switchListener != null) {
				switchListener.onMonitorSwitch();
			}
		}
		// Always returns false, whatever was handled.
		return false;
	}

	@Override
	public void loadSettings(SharedPreferences sharedPreferences){
	}

	@Override
	public void saveSettings(SharedPreferences.Editor editor){
	}


	@Override
	public void onSettingsLoaded(){
		AppSettingsService appSettings = ModuleContainer.getService(AppSettingsService.class);
		if(appSettings != null) {
			this.onSettingsReceived(appSettings.getActionSettings());
		}
	}

	@Override
	public void onSettingsCleared(){
	}

	@Override
	public void onSettingsUpdated(boolean persist){
	}

	@Override
	public void onSettingsSynced(){
	}

	private static MonitorSettings instance;
}
