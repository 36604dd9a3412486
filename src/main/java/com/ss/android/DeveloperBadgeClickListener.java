package com.ss.android;

public interface DeveloperBadgeClickListener {
}
