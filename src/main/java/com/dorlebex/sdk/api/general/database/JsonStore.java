/*
 * A process-wide singleton that reads and writes top-level JSON objects inside the JSONObject of
 * the AppConfig it holds. setConfig must run before put or get, because both dereference the
 * config. Every method synchronizes on the one store instance.
 */
package com.dorlebex.sdk.api.general.database;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlebex.sdk.api.general.util.AppConfig;

public class JsonStore
{
    private static final JsonStore instance = new JsonStore();

    private AppConfig config;
    private JsonStore(){}

    public static JsonStore getInstance(){
        return instance;
    }
    public synchronized  void setConfig(AppConfig config){
        this.config = config;
    }
    public synchronized void put(String key, JSONObject jsonObject){
        try
        {

            config.getJson().put(key, jsonObject);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    public synchronized AppConfig getConfig(){
        return config;
    }

    public synchronized JSONObject get(String key){
        try
        {

            if (config.getJson().has(key))
            {
                // Returns null when the key is absent or a JSONException is caught; the cast
                // expects the stored value to be a JSONObject.
                return (JSONObject) config.getJson().get(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
