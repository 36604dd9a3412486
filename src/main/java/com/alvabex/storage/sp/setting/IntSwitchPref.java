package com.alvabex.storage.sp.setting;

/**
 * Switch whose value is the flag given at construction.
 * 0 means false, 1 means true. 
 */
public class IntSwitchPref extends IntPref {
	private int flag;

  public IntSwitchPref(String key, int defaultFlag, int type) {
    super(key, defaultFlag, false, type);
    flag = defaultFlag;
  }

	/**
	 * Returns the constructor flag, whatever was loaded or set later.
	 */
	@Override
	public Integer getValue() {
		return getIntValue();
	}
	
	public Integer getIntValue() {
		return flag;
	}
	
	/**
	 * Only exactly 1 is enabled, so 2 is disabled here, unlike in IntPref.
	 */
	@Override
	public boolean isEnabled() {
		return flag == 1;
	}
}
