/*
 * Builds a JSONObject from alternating key and value strings. A null, empty or odd-length list
 * yields an empty object.
 */
package com.alvabex.feature.fantasy.util;

import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject buildJson(String... data){
        JSONObject js = new JSONObject();
        if(data != null && data.length > 0 && data.length % 2 == 0){
            try{
                for(int i = 0; i < data.length; i += 2){
                    js.put(data[i], data[i + 1]);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return js;
    }

}
