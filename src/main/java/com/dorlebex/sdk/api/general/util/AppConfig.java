/*
 * Wraps a configuration JSONObject and reads settings from it on demand. Several getters look
 * first in the nested "globalStyleParams" object, found by parsing the JSON text stored under
 * "globalStyle". If that object or key is absent, they fall back to a top-level key or a fixed
 * default. The nested object is parsed again on every call, so changes to the wrapped JSON show up
 * on the next read.
 */
package com.dorlebex.sdk.api.general.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class manages the config JSON
 */
public class AppConfig
{
    /**
     * the config json
     */
    JSONObject json =new JSONObject();

    /**
     * @return globalStyleParams object from json, or null if missing or unparsable.
     */
    private JSONObject getGlobalStyleParams(){
        // Stays null when "globalStyle" is missing, fails to parse, or has no "globalStyleParams"
        // object.
        JSONObject globalStyleParams = null;
        if(json.has("globalStyle")){
            // If "globalStyle" holds an object rather than text, optString returns its JSON text,
            // so the parse below handles both forms.
            String globalStyleStr = json.optString("globalStyle");
            if(globalStyleStr != null){
                try
                {
                    JSONObject globalStyleParent = new JSONObject(globalStyleStr);
                    if(globalStyleParent.has("globalStyleParams")){
                        globalStyleParams = globalStyleParent.optJSONObject("globalStyleParams");
                    }
                }
                catch (JSONException e) {
                }
            }

        }
        return globalStyleParams;
    }

    public String getBannerStyle(){
        if(json!=null) {
            return json.optString("bannerStyle", null);
        }
        return null;
    }
    /**
     * Looks up str inside the JSON text stored under "DorlebexInterstitial". Returns null when the
     * key is absent or the text cannot be parsed.
     */
    public String getInterstitialValue(String str){
        if(json!=null){
            // optString returns "" for a missing key, never null, so a missing key reaches the
            // parse, which throws, and the catch leads to null.
            String interstitialStr = json.optString("DorlebexInterstitial");
            if(interstitialStr != null){
                try
                {
                    JSONObject dorlebexInterstitialJSON = new JSONObject(interstitialStr);
                    return dorlebexInterstitialJSON.optString(str, null);
                }catch(Exception e){

                }
            }

        }
        return null;
    }

    public JSONObject getJson()
    {
        return json;
    }

    public String getFeedApiDomain(){
        if(json!=null) {
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams!= null && jsonParams.has("feedApiDomain")){
                // Presence in the nested params wins, even when empty. With globalStyleParams
                // {"feedApiDomain":""} this returns "" and ignores any top-level value.
                return jsonParams.optString("feedApiDomain","");
            }
            return json.optString("feedApiDomain",null);
        }
        return null;
    }

    public String getGlobalStyle(){
        if(json!=null) {
            return json.optString("globalStyle", null);
        }
        return null;
    }

    public String getInterstitialHtmlUrl(){
        if(json!=null) {
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams!= null && jsonParams.has("interstitialHTMLURL")){
                // Unlike the domain getters, this one defaults to "" instead of null, both here
                // and for the top-level fallback.
                return jsonParams.optString("interstitialHTMLURL","");
            }
            return json.optString("interstitialHTMLURL","");
        }
        return "";
    }

    public String getInterstitialStyle() {
        if(json!=null) {
            return json.optString("interstitialStyle", null);
        }
        return null;
    }

    public int getMaxThrottleTime(){
        int res = 30;
        if(json!=null){
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams != null){
                // Only the nested params are read; a missing nested object or key gives 30.
                return jsonParams.optInt("maxThrottleTime",30);
            }
        }

        return res;
    }

    public int getStyleId(){
        int res = -1;
        if(json!=null){
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams != null){
                if(jsonParams.has("style_id")){
                    // A nested "style_id" wins. Otherwise the top-level key "style" is read,
                    // defaulting to 0. -1 is returned only when json is null; for example,
                    // {"style":4} with no globalStyle gives 4.
                    return jsonParams.optInt("style_id",0);
                }
            }

            return json.optInt("style",0);
        }
        return res;
    }

    public boolean isChromeDebugEnabled(){
        if(json!=null){
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams!=null){
                // Read only from the nested params; without them the flag is false.
                return jsonParams.optBoolean("enableChromeDebug",false);
            }
        }
        return false;
    }

    public String getWaterfallApiDomain() {
        if(json!=null) {
            JSONObject jsonParams = getGlobalStyleParams();
            if(jsonParams!= null && jsonParams.has("waterfallApiDomain")){
                return jsonParams.optString("waterfallApiDomain","");
            }
            return json.optString("waterfallApiDomain",null);
        }
        return null;
    }

    public AppConfig(JSONObject json)
    {
        // Replaces the empty default object. A null argument makes every getter except getJson
        // return its null or default result, since each one checks json first.
        this.json = json;
    }

}
