/*
 * Queues GET requests on the shared Volley queue. A GsonRequest turns each JSON reply into
 * PhotosDTO or PhotoDetailsTDO and hands either the result or the error to the caller's listeners.
 * The two methods differ only in target type, tag and whether an instance is needed.
 */
package com.cynera.ndtv.cricket.photos.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.BaseConnectionManager;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;

public class PhotosConnectionManager extends BaseConnectionManager {

  public void getPhotosListList(Context context, String url, Response.Listener<PhotosDTO> listener, Response.ErrorListener errListener) {
    RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
    GsonRequest request = new GsonRequest<>(Request.Method.GET, url, PhotosDTO.class, listener, errListener);

    // Every list request shares this one fixed tag, so cancelling by it drops all pending list
    // requests together.
    request.setTag("TAG_PHOTO_LIST");
    queue.add(request);
  }

  /**
   * Static, so callers need no manager instance to fetch an album.
   */
  public static void getPhotoDetails(Context context, String url,
      Response.Listener<PhotoDetailsTDO> listener, Response.ErrorListener errListener) {
    RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
    GsonRequest request = new GsonRequest<>(Request.Method.GET, url, PhotoDetailsTDO.class,
        listener, errListener);

    // Tagging by URL lets one album's pending request be cancelled without touching requests for
    // other albums.
    request.setTag(url);
    queue.add(request);
  }

}
