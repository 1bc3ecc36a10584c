/*
 * A single shared manager for photo galleries: it starts photo-list and photo-detail downloads
 * through PhotosConnectionManager and passes each Volley success or error to the fragment listener
 * supplied for that call. List responses can be cached per url with storePhotoListResponse, and
 * later pages stored under the same url are appended to the first stored result. It also holds one
 * selected PhotoItem and one PhotoDetailsItem for later retrieval. cleanUp drops the shared
 * instance, so the next getInstance builds a new one with an empty cache.
 */
package com.cynera.ndtv.cricket.photos;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;
import com.cynera.ndtv.cricket.photos.io.PhotosConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manager class for maintaining Photos Details
 */
@Deprecated
public class PhotosManager  extends BaseManager implements
        Constants.UrlKeys , Constants.PhotoConstant,Constants.CustomAPIConstants {

    /**
     * Created lazily by getInstance and reset to null by cleanUp.
     */
    private static PhotosManager sPhotosManager;
    private PhotosConnectionManager mPhotosConnectionManager;
    private PhotoItem mPhotoItem;
    /**
     * Keyed by request url; each value is the first PhotosDTO stored for that url, and its results
     * list grows as more pages arrive.
     */
    private HashMap<String, PhotosDTO> photosListhashMap = new HashMap<String, PhotosDTO>();
    private PhotoDetailsItem mPhotoDetailsItem;

    private PhotosManager() {
        mPhotosConnectionManager = new PhotosConnectionManager();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PhotosManager getInstance() {
        if (sPhotosManager == null) {
            sPhotosManager = new PhotosManager();
        }
        return sPhotosManager;
    }

    public void storePhotoListResponse(String url,PhotosDTO photosDTO)
    {
        // A null response with a non-empty url is ignored.
        if(photosDTO == null && !TextUtils.isEmpty(url))
        {
            return;
        }

        // New results are appended to the cached DTO's own results list, so 20 cached items plus a
        // page of 20 leave 40 under that url. The later DTO's other fields are not kept, and a
        // page with null or empty results leaves the cache as it was.
        if(photosListhashMap.containsKey(url)){

            PhotosDTO tempPhotosDTO = photosListhashMap.get(url);
            ArrayList<PhotoItem> photos = tempPhotosDTO.results;
            ArrayList<PhotoItem> photos2= photosDTO.results;

            if(photos2 != null && photos2.size()>0)
            {
                photos.addAll(photos2);
                tempPhotosDTO.results = photos;
            }
            photosListhashMap.put(url, tempPhotosDTO);

        }else{
            photosListhashMap.put(url, photosDTO);
        }

    }

    /**
     * Returns the cached object itself rather than a copy, so changes made by the caller also
     * change the cache; an empty or unknown url gives null.
     */
    public PhotosDTO getPhotosDTOFromCache(String url)
    {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        if(photosListhashMap.containsKey(url)){
            return photosListhashMap.get(url);
        }else {
            return null;
        }

    }

    /**
     * This method will hit the server and download Photos list based on url
     * @param context
     * @param url
     * @param photoDownloadListener
     * @param pageNum
     */
    public void getPhotoss(Context context, String url, BaseFragment.PhotoDownloadListener photoDownloadListener, int pageNum) {
        // Nothing is requested without a listener, or after cleanUp has cleared the connection
        // manager.
        if (photoDownloadListener != null && mPhotosConnectionManager!=null) {
            // Pairs the keys @page and @size with pageNum and a fixed page size of 20 for
            // UrlUtility.getFinalUrl; the response is not cached here, and callers use
            // storePhotoListResponse for that.
            url = UrlUtility.getFinalUrl(new String[]{"@page","@size"},new String[]{pageNum+"","20"},url);
            mPhotosConnectionManager.getPhotosListList(context,url,getPhotosSuccessListener(photoDownloadListener),getPhotosErrorListener(photoDownloadListener));
        }
    }
    /**
     * This method will hit the server and download photo details based on url
     * @param context
     * @param url
     * @param newsDetailsDownloadListener
     */
    public void getPhotoDetais(Context context,String url,BaseFragment.PhotoDetailsDownloadListener newsDetailsDownloadListener){
        if (mPhotosConnectionManager!=null && newsDetailsDownloadListener!=null){
            // The detail request goes through a static PhotosConnectionManager method, and the
            // instance check only stops it after cleanUp.
            PhotosConnectionManager.getPhotoDetails(context,url,getPhotoDetailsSuccessListener(newsDetailsDownloadListener),getPhotoDetailsErrorListener(newsDetailsDownloadListener));
        }
    }

    private Response.Listener<PhotoDetailsTDO> getPhotoDetailsSuccessListener(final BaseFragment.PhotoDetailsDownloadListener photoDetailsDownloadListener) {
        return new Response.Listener<PhotoDetailsTDO>() {
            @Override
            public void onResponse(PhotoDetailsTDO photoDetailsTDO) {
                if (photoDetailsDownloadListener!=null){
                    photoDetailsDownloadListener.onPhotoDetailsDownloadSuccess(photoDetailsTDO);
                }
            }
        };
    }

    private Response.ErrorListener getPhotoDetailsErrorListener(final BaseFragment.PhotoDetailsDownloadListener photoDetailsDownloadListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error is only printed; the listener is told of the failure without receiving
                // it.
                volleyError.printStackTrace();
                if (photoDetailsDownloadListener!=null){
                    photoDetailsDownloadListener.onPhotoDetailsDownloadFaild();
                }

            }
        };
    }

    private Response.Listener<PhotosDTO> getPhotosSuccessListener(final BaseFragment.PhotoDownloadListener photoDownloadListener) {
        return new Response.Listener<PhotosDTO>() {
            @Override
            public void onResponse(PhotosDTO photosDTO) {
                if (photoDownloadListener!=null){
                    photoDownloadListener.onPhotoDownloadSuccess(photosDTO);
                }
            }
        };
    }

    private Response.ErrorListener getPhotosErrorListener(final BaseFragment.PhotoDownloadListener photoDownloadListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                if (photoDownloadListener!=null){
                 photoDownloadListener.onPhotoDownloadFaild();
                }

            }
        };
    }

    /**
     * Set photo item
     * @param photoItem selected
     */
    public void setSelectedPhotoItem(PhotoItem photoItem){
        // Replaces any item held before; passing null clears the selection.
        if (mPhotoItem!=null){
            mPhotoItem=null;
        }
        mPhotoItem=photoItem;
    }

    /**
     * Set photo details item
     * @param photoDetailsItem selected

     */
    public void setSPhotoDetailsItem(PhotoDetailsItem photoDetailsItem){
        if (mPhotoDetailsItem!=null){
            mPhotoDetailsItem=null;
        }
        mPhotoDetailsItem=photoDetailsItem;
    }

    /**
     * Get photo details item
     * @return mPhotoDetailsItem
     */
    public PhotoDetailsItem getPhotoDetailsItem(){
        if (mPhotoDetailsItem!=null){
            return mPhotoDetailsItem;
        }
        return null;
    }

    /**
     * Get selected photo item
     * @return mPhotoItem
     */
    public PhotoItem getSelectedPhotoItem(){
        if (mPhotoItem!=null){
            return mPhotoItem;
        }
        return null;
    }
    /**
     * Clean up all the resource
     */
    @Override
    public void cleanUp() {
        // Clearing the static reference makes the next getInstance build a new manager with its
        // own connection manager and cache.
        sPhotosManager = null;
        mPhotosConnectionManager = null;
        mPhotoItem = null;
        photosListhashMap=null;
    }
}
