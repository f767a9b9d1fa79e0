/*
 * Holds one content row read from a positional JSON array, where a column-name-to-index map
 * decides which cell feeds which field. A field whose column is absent from the map keeps its
 * default. The background color falls back to a color chosen by action type. The nested extras
 * object backs the HTML and display-flag getters, and each of those returns a fallback when extras
 * is null. Custom serialization writes both JSON fields as text.
 */
package com.dorlebex.sdk.api.content;

import android.graphics.Color;

import com.dorlebex.sdk.api.general.util.Capabilities;
import com.dorlebex.sdk.api.general.util.Logger;
import com.dorlebex.sdk.api.general.widget.ActionType;
import com.dorlebex.sdk.api.general.widget.HtmlType;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItem implements Serializable {
  private ActionType actionType = ActionType.NONE;

  private String contentId;
  private String thumbUrl;
  private String title;

  private String advertiserId;
  public String secThumbUrl;
  private boolean promoted;
  private String dataValue;
  private String impressionUrl = null;
  // The JSON values are not Serializable themselves; writeObject stores them as text.
  private transient JSONArray rawData = new JSONArray();
  private transient JSONObject extras = new JSONObject();

  /**
   * White counts as no color; the constructor replaces it with a color chosen by action type.
   */
  private int bgColor = Color.WHITE;

  /**
   * Index among the parsed items, assigned by ContentData.parse after construction; zero until
   * then.
   */
  private int position;

  public ContentItem() {
  }

  public void setAdvertiserId(String advertiserId) {
    this.advertiserId = advertiserId;
  }

  /**
   * Reads each column by its index from schemeMap, and optString gives an empty string for a
   * missing cell. schemeMap must be non-null whenever rawRowData is. A null rawRowData leaves
   * every default in place.
   */
  public ContentItem(JSONArray rawRowData, HashMap<String, Integer> schemeMap) {
    if (rawRowData != null) {
      rawData = rawRowData;
      if (schemeMap.containsKey("id")) {
        contentId = rawRowData.optString(schemeMap.get("id"), "");
      }
      if (schemeMap.containsKey("thumb")) {
        thumbUrl = rawRowData.optString(schemeMap.get("thumb"), "");
        thumbUrl = Capabilities.normalizeUrl(thumbUrl);
      }
      if (schemeMap.containsKey("sec_thumb")) {
        secThumbUrl = rawRowData.optString(schemeMap.get("sec_thumb"), "");
        secThumbUrl = Capabilities.normalizeUrl(secThumbUrl);
      }
      if (schemeMap.containsKey("type")) {
        try {
          // A missing or non-numeric cell passes -1 to fromValue. Any exception from fromValue
          // falls back to NONE.
          actionType = ActionType.fromValue(rawRowData.optInt(schemeMap.get("type"), -1));
        } catch (Exception e) {
          Logger.logWarning("Error parsing single content item Action : \n" + e.getMessage());
          actionType = ActionType.NONE;
        }
      }
      if (schemeMap.containsKey("data")) {
        dataValue = rawRowData.optString(schemeMap.get("data"), "");
      }
      if (schemeMap.containsKey("title")) {
        title = rawRowData.optString(schemeMap.get("title"), "");
      }
      if (schemeMap.containsKey("lang")) {
        rawRowData.optString(schemeMap.get("lang"), "");
      }
      if (schemeMap.containsKey("advertiser_id")) {
        // Defaults to "0" when the column exists but the row lacks that cell; without the column
        // the field stays null.
        advertiserId = rawRowData.optString(schemeMap.get("advertiser_id"), "0");
      }
      if (schemeMap.containsKey("promoted")) {
        // Only the value 1 counts as promoted; 0, 2 or a missing cell give false.
        promoted = rawRowData.optInt(schemeMap.get("promoted"), 0) == 1;
      }

      if (schemeMap.containsKey("bg_color")) {
        String color = rawRowData.optString(schemeMap.get("bg_color"), "#ffffff");
        if (color != null) {
          try {
            // A string that parseColor rejects is ignored, so bgColor stays white and the fallback
            // below applies.
            bgColor = Color.parseColor(color);
          } catch (Exception e) {

          }
        }
      }

      // An item with no color, a bad color, or an explicit "#ffffff" is white, and gets a color
      // chosen by its action type.
      if (bgColor == Color.WHITE && actionType != null) {
        // Action types outside these three groups stay white.
        try {
          if (actionType == ActionType.EXTERNAL_BROWSER_URL
              || actionType == ActionType.WEB_GAME_URL) {
            bgColor = Color.parseColor("#b0d63a");
          }

          else if (actionType == ActionType.WEBSITE_URL) {
            bgColor = Color.parseColor("#f8a850");
          } else if (actionType == ActionType.GOOGLE_PLAY_APPLICATION
              || actionType == ActionType.PROMOTED_PLAY_APPLICATION) {
            bgColor = Color.parseColor("#4aaed3");
          }
        } catch (Exception e) {

        }
      }

      if (schemeMap.containsKey("img_ratio")) {
        rawRowData.optDouble(schemeMap.get("img_ratio"));
      }

      if (schemeMap.containsKey("ext")) {
        // optJSONObject returns null for a cell that is not an object, so extras can become null
        // here, which is why the getters check it.
        extras = rawRowData.optJSONObject(schemeMap.get("ext"));
      }

      if (schemeMap.containsKey("impUrl")) {
        // The null fallback keeps impressionUrl null when the row has no such cell.
        impressionUrl = rawRowData.optString(schemeMap.get("impUrl"), null);
      }

    }
  }

  public void setContentId(String id) {
    contentId = id;

  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getHtmlUrl() {
    if (extras != null) {
      return extras.optString("html_url", null);
    }
    return null;
  }

  public HtmlType getHtmlType() {
    HtmlType res = HtmlType.NONE;
    if (extras != null) {
      // A missing html_type reads as the numeric value of NONE, which fromValue maps back to NONE.
      res = HtmlType.fromValue(extras.optInt("html_type", HtmlType.toValue(HtmlType.NONE)));
    }

    return res;
  }

  public String getContentId() {
    return contentId;
  }

  public boolean isAvoidAutoImpression() {
    if (extras != null) {
      return extras.optBoolean("avoidAutoImpression", false);
    }
    return false;
  }

  public boolean isHideTextOverlay() {
    if (extras != null) {
      return extras.optBoolean("hideTextOverlay", false);
    }
    return false;
  }

  public boolean isNonDefaultHtml() {
    if (extras != null) {
      return extras.optBoolean("nonDefaultHTML", false);
    }
    return false;
  }

  public boolean isUseNativeTopBar() {
    if (extras != null) {
      // Defaults to true when extras lacks the key, yet the method returns false when extras
      // itself is null.
      return extras.optBoolean("useNativeTopBar", true);
    }
    return false;
  }

  public JSONArray getRawData() {
    // Returns the stored array itself, so changes made by the caller affect this item.
    return rawData;
  }

  public ActionType getActionType() {
    return actionType;
  }

  public String getDataValue() {
    return dataValue;
  }

  public String getTitle() {
    return title;
  }

  public int getBgColor() {
    return bgColor;
  }

  public int getPosition() {
    return position;
  }

  public String getSecThumbUrl() {
    return secThumbUrl;
  }

  public boolean isShowMaximize() {
    if (extras != null) {
      return extras.optBoolean("showMaximize", false);
    }
    return false;
  }

  public String getImpressionUrl() {
    return impressionUrl;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public boolean isPromoted() {
    return promoted;
  }

  public String getAdvertiserId() {
    return advertiserId;
  }

  public void setActionType(ActionType actionType) {
    this.actionType = actionType;
  }

  public void setDataValue(String dataValue) {
    this.dataValue = dataValue;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPromoted(boolean promoted) {
    this.promoted = promoted;
  }

  public JSONObject getExtras() {
    return extras;
  }

  /**
   * Writes the non-transient fields, then rawData as text, then extras as text or null. readObject
   * must read them back in this same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(rawData.toString());
    out.writeObject(extras != null ? extras.toString() : null);
  }

  /**
   * Stored text that is not valid JSON raises InvalidObjectException, so deserialization fails
   * instead of leaving the JSON fields half built.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    try {
      rawData = new JSONArray((String) in.readObject());
      String extrasText = (String) in.readObject();
      extras = extrasText != null ? new JSONObject(extrasText) : null;
    } catch (JSONException e) {
      throw new InvalidObjectException(e.getMessage());
    }
  }
}
