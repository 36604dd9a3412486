// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
