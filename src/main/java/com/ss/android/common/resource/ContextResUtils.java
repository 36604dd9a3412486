package com.ss.android.common.resource;

public class ContextResUtils  {
}
