/*
 * Styles a ShiningView by user tier. applyUserTypeStyle hides the view for COMMON, shows a red
 * star without shining for VERIFIED and a black star with shining for SUPERIOR.
 */
package com.ss.android.common.util;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.ui.view.ShiningView;
import com.zenretor.android.R;

public class ShiningViewUtils {

  public static void applyUserTypeStyle(ShiningView shiningView, UserType userType) {
		if (userType == null || shiningView == null) {
			return;
		}
		
		switch (userType) {
		case COMMON:
			shiningView.setShiningEnabled(false);
			shiningView.setVisibility(View.GONE);
			break;
		case VERIFIED:
			shiningView.setShiningEnabled(false);
			shiningView.setBackgroundImg(R.drawable.v_red_star_16);
			shiningView.setVisibility(View.VISIBLE);
			break;
		case SUPERIOR:
			shiningView.setShiningEnabled(true);
			shiningView.setBackgroundImg(R.drawable.v_black_star_16);
			shiningView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
  
	public static enum UserType {
		COMMON,
		VERIFIED,
		SUPERIOR;
		
		/**
		 * Null or empty maps to COMMON, "0" to VERIFIED and "1" to SUPERIOR; any other text, such
		 * as "2", also falls back to COMMON.
		 */
		public static UserType getInstFrom(String typeStr) {
			if (TextUtils.isEmpty(typeStr)) {
				return COMMON;
			}
			
			if (typeStr.equals("0")) {
				return VERIFIED;
			} else if (typeStr.equals("1")) {
				return SUPERIOR;
			}
			
			return COMMON;
		}
	}
}
