/*
 * Registers or unregisters this device's push ID with a backend whose address comes from
 * DataManager's custom API URL 150, sending a form-encoded POST from an AsyncTask so no network
 * work runs on the calling thread. Registering sends status REGISTER_VALUE together with the
 * subscribed categories. Unregistering sends UNREGISTER_VALUE and then clears stored push data.
 * The shared post helper decides the push-enabled preference from the registerStatus tag in the
 * response body. Every error inside it is printed and not passed on, so callers see no failure.
 */
package com.cynera.ndtv.cricket.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GcmRegistrar {
  /**
   * Sent as the value of the env form field on both register and unregister requests.
   */
  public static final String ENV = "PRODUCTION";
  /**
   * Value of the unregister field that marks a request as a registration; UNREGISTER_VALUE marks
   * the opposite.
   */
  public static final String REGISTER_VALUE = "0";
  public static final String EVENT_REGISTRATION_STRING = "";
  public static final String UNREGISTER_VALUE = "1";
  public static final String SERVICE = "intent_service";
  
  public static final String SENDER_ID = "YOUR_SENDER_ID";

  /**
   * Form field names shared by the register and unregister payloads built below.
   */
  public interface GcmConstants {
    static final String REGISTRATION_ID = "registration_id";
    static final String PACKAGE_NAME = "packageName";
    static final String EVENT_REGISTRATION_SETTINGS = "event_notification_settings";
    static final String ENV = "env";
    /**
     * The field is named unregister but carries REGISTER_VALUE or UNREGISTER_VALUE, so the same
     * field tells the backend which action is meant.
     */
    static final String REGISTER_STATUS = "unregister";
  }
  
  /**
   * Posts params to endpoint and, from the reply, sets the push-enabled preference in
   * PreferenceHelper, so callers learn the result only through that preference.
   */
  private static void post(String endpoint, Map<String, String> params, final Context context) throws IOException {
      URL url = null;
      try {
          // On a malformed endpoint, url stays null and the openConnection call below fails inside
          // the try, where the exception is only printed.
          url = new URL(endpoint.toString());
              }
              catch (MalformedURLException e) {
          e.printStackTrace();
      }

      StringBuilder bodyBuilder = new StringBuilder();
      // Pairs are joined in the map's iteration order, unspecified for a HashMap: {a=1, b=2} gives
      // a=1&b=2, and an empty map gives an empty body.
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      // constructs the POST body using the parameters
      while (iterator.hasNext()) {
          Map.Entry<String, String> param = iterator.next();
          bodyBuilder.append(param.getKey()).append('=')
                  .append(param.getValue());
          if (iterator.hasNext()) {
              bodyBuilder.append('&');
          }
      }
      String body = bodyBuilder.toString();
      byte[] bytes = body.getBytes();
      HttpURLConnection conn = null;
      try {
          conn = (HttpURLConnection) url.openConnection();
          conn.setDoOutput(true);
          conn.setUseCaches(false);
          // The fixed length must equal the number of bytes written below, or the connection
          // rejects the write.
          conn.setFixedLengthStreamingMode(bytes.length);
          conn.setRequestMethod("POST");
          conn.setRequestProperty("Content-Type",
                  "application/x-www-form-urlencoded;charset=UTF-8");
          // post the request
          OutputStream out = conn.getOutputStream();
          out.write(bytes);
          out.close();
          // handle the response
          
          String response = Utility.getString(conn.getInputStream());
          // Status 1 or 2 enables push and any other reply, including one with no tag, disables
          // it; this runs before the response code is checked.
          if(response.contains("<registerStatus>1</registerStatus>"))
          {
        	  PreferenceHelper.getInstance(context).setPushEnabled(true);
          } else if (response.contains("<registerStatus>2</registerStatus>")) {
        	  PreferenceHelper.getInstance(context).setPushEnabled(true);
          } else {
        	  PreferenceHelper.getInstance(context).setPushEnabled(false);
          }
          int status = conn.getResponseCode();
          // This exception is caught by the catch below and only printed, so the preference set
          // above is kept even on a non-200 reply.
          if (status != 200) {
              throw new IOException("Post failed with error code " + status);
          }
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          // Disconnecting in finally releases the connection on every path, including failures.
          if (conn != null) {
              conn.disconnect();
          }
      }
  }
  
  /**
   * Builds the registration payload and posts it. Nothing is sent when URL 150 is empty, and the
   * push preference is then left untouched.
   */
  private static void sendRegIdToServer( Context context,String regId) {
	  
	  String url = DataManager.INSTANCE.getCustomAPIURL(150);
	  if(!TextUtils.isEmpty(url))
	  {
	  Map<String, String> params = new HashMap<String, String>();
      params.put(GcmConstants.REGISTRATION_ID, regId);
      params.put(GcmConstants.PACKAGE_NAME, Utility.getAppPackageName( context));
      params.put(GcmConstants.ENV, ENV);
      params.put(GcmConstants.REGISTER_STATUS,REGISTER_VALUE);
      // Drops the final character of the category string, so a 5-character string is sent as its
      // first 4 characters. An empty string is sent as empty.
      params.put(GcmConstants.EVENT_REGISTRATION_SETTINGS, GCMManager.getInstance().getSubscribedCategories(context).length() > 0 ? GCMManager.getInstance().getSubscribedCategories(context).substring(0,GCMManager.getInstance().getSubscribedCategories(context).length()-1) : // drop the last character
    	  "");
      try {
          post(url, params, context);
      } catch (IOException e) {
    	  
	
      }
  }
  }
  
  
  /**
   * Sends the unregister request on an AsyncTask with no category field. Stored push data is
   * cleared once the post returns, whatever the reply, but only when URL 150 is non-empty.
   */
  public static void unRegister(final String regId,final Context context) {
      new AsyncTask<Void, Void, Void>() {

          @Override
          protected Void doInBackground(Void... voids) {
        	  String url = DataManager.INSTANCE.getCustomAPIURL(150);
        	  if(!TextUtils.isEmpty(url))
        	  {
              Map<String, String> params = new HashMap<String, String>();
              params.put(GcmConstants.REGISTRATION_ID, regId);
              params.put(GcmConstants.PACKAGE_NAME, Utility.getAppPackageName( context));
              params.put(GcmConstants.ENV, ENV);
              params.put(GcmConstants.REGISTER_STATUS,UNREGISTER_VALUE);
              try {
                  post(url, params, context);
              } catch (IOException e) {
            	
              }
              PreferenceHelper.getInstance(context).clearPushData();
              
          }
        	  
        	  return null;
          }
      }.execute();
  }
  
  /**
   * Runs sendRegIdToServer on an AsyncTask, because it performs blocking network I/O.
   */
  public static void registerToBackendServer( final Context context,final String regId ) {
      new AsyncTask<Void, Void, Void>() {

          @Override
          protected Void doInBackground(Void... params) {
              sendRegIdToServer(context, regId);
              return null;
          }
      }.execute();
  }
  
  
}
