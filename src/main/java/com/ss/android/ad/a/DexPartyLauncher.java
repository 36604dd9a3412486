/*
 * Opens a URL with parameters through TUnionJumper; any exception is swallowed and reported as
 * false, so callers never see a throw.
 */
package com.ss.android.ad.a;

import android.content.Context;

import com.ss.android.dex.party.TUnionJumper;

import java.util.HashMap;

public class DexPartyLauncher {
    public DexPartyLauncher() {
    }

    public static boolean launch(Context context, String url, HashMap<String, String> params) {
        try {
            return TUnionJumper.jumpToTUnion(context, url, params);
        } catch (Exception e) {
            return false;
        }
    }
}
