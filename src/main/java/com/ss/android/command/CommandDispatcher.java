package com.ss.android.command;

public class CommandDispatcher {
}
