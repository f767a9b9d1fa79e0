/*
 * Turns a JSON settings response into an ordered list of ContentItem rows and a map from column
 * name to column index. The content_items array is a table: row 0 names the columns, and each
 * later row becomes one ContentItem read through that map. Color.parseColor runs on each style
 * color first. A color it rejects throws into the outer catch, which logs the error and stops
 * parsing before any items are read.
 */
package com.dorlebex.sdk.api.content;

import android.graphics.Color;

import com.dorlebex.sdk.api.general.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentData implements Serializable {
  private static String cornerRadiusKey = "viewItemCorenrRadiusPx";
  private static String containerBgColorKey = "containerViewBgColor";
  private static String headerColorKey = "headerColor";

  private static String footerColorKey = "footerColor";
  private static String headerTextKey = "headerText";
  private static String poweredByUrlKey = "powerd_by_url";
  private static String dataKey = "data";
  private static String contentItemsKey = "content_items";
  /**
   * Null until a response with content_items is parsed. A later parse without that key leaves it
   * as it was.
   */
  private ArrayList<ContentItem> items;

  /**
   * Maps column name to index within each row. It is set only when the header row gives at least
   * one name.
   */
  private HashMap<String, Integer> indexMap;
  private transient JSONArray rawItems = new JSONArray();

  public void parse(String data) {
    try {
      JSONObject jsonSettings = new JSONObject(data);
      if (jsonSettings.optBoolean("success")) {
        JSONObject jsonData = jsonSettings.optJSONObject(dataKey);
        if (jsonData != null) {
          Color.parseColor(jsonData.optString("viewItemBgColor", "#ffffffff"));
          jsonData.optInt(cornerRadiusKey, 20);
          Color.parseColor(jsonData.optString(containerBgColorKey, "#ffffffff"));
          Color.parseColor(jsonData.optString(headerColorKey, "#ffffffff"));

          Color.parseColor(jsonData.optString(footerColorKey, "#ffffffff"));
          jsonData.optString(headerTextKey, "More Cool Stuff");

          jsonData.optString(poweredByUrlKey, "");

          if (jsonData.has(contentItemsKey)) {
            items = new ArrayList<ContentItem>();
            // A value that is not an array gives null here, so items stays an empty list and
            // hasItems returns false.
            rawItems = jsonData.optJSONArray(contentItemsKey);
            if (rawItems != null && rawItems.length() > 0) {
              // The first row lists the column names of the rows that follow.
              HashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
              // If the first element is not an array, JSONException is thrown here and caught by
              // the outer catch, leaving items empty.
              JSONArray schemeArr = rawItems.getJSONArray(0);
              if (schemeArr != null && schemeArr.length() > 0) {
                for (int i = 0; i < schemeArr.length(); i++) {
                  // A repeated column name keeps its last index, e.g. ["id","title","id"] maps id
                  // to 2.
                  map.put(schemeArr.getString(i), i);
                }
              }
              if (!map.isEmpty()) {
                indexMap = map;
                for (int i = 1; i < rawItems.length(); i++) {
                  ContentItem item;
                  try {
                    item = new ContentItem(rawItems.getJSONArray(i), map);
                    items.add(item);
                  } catch (JSONException e) {
                    // A row that is not an array is logged and skipped, and the rows after it
                    // still load.
                    Logger.logInfo("Error parsing Content data item!");
                  }
                }
              }
            }

            // Positions are assigned after filtering, so they count only kept items: rows [header,
            // A, bad, B] give A position 0 and B position 1.
            for (int i = 0; i < items.size(); i++) {
              items.get(i).setPosition(i);
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.logInfo("Error parsing Content data object!\n" + e.getMessage());
    }
  }

  public ArrayList<ContentItem> getItems() {
    return items;
  }

  public HashMap<String, Integer> getIndexMap() {
    return indexMap;
  }

  public boolean hasItems() {
    if (items != null && !items.isEmpty()) {
      return true;
    }
    return false;
  }

  public void setTitle(String title) {
  }

  public void setSubtitle(String subtitle) {
  }

}
