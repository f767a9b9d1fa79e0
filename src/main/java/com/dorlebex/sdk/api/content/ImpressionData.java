/*
 * Collects impression details into one JSON object, one fixed key per setter. Each setter calls
 * put, so calling it again replaces the earlier value, and a null value removes the key.
 */
package com.dorlebex.sdk.api.content;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {

  private JSONObject payload = new JSONObject();

  public ImpressionData() {
    payload = new JSONObject();
  }

  public void setAdvertisingId(String advertisingId) {
    try {
      // A JSONException from put is swallowed, so a failed set leaves the payload unchanged and
      // the caller is not told.
      payload.put("advertisingId", advertisingId);
    } catch (JSONException e) {
    }
  }

  public void setContentType(String contentType) {
    try {
      payload.put("contentType", contentType);
    } catch (JSONException e) {
    }
  }

  public void setName(String name) {
    try {
      payload.put("name", name);
    } catch (JSONException e) {
    }
  }

  public void setPackageName(String packageName) {
    try {
      payload.put("packageName", packageName);
    } catch (JSONException e) {
    }
  }

  public void setStyleId(String styleId) {
    try {
      payload.put("styleId", styleId);
    } catch (JSONException e) {
    }
  }

  public void setTimeStamp(String timeStamp) {
    try {
      payload.put("timeStamp", timeStamp);
    } catch (JSONException e) {
    }
  }

  public void setWidgetType(String widgetType) {
    try {
      payload.put("widgetType", widgetType);
    } catch (JSONException e) {
    }
  }

  public void setPositionIndex(int positionIndex) {
    try {
      // Stored as a JSON number, while the other setters store strings.
      payload.put("positionIndex", positionIndex);
    } catch (JSONException e) {
    }
  }

}
