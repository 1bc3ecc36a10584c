/*
 * Fetches a shareable link for a story or a photo gallery and reports it to whichever view is
 * attached. attachView stores the view and detachView clears it. Network callbacks arrive later,
 * so each callback re-checks the field before use, and a result that arrives after detach is
 * dropped. getSharingLink picks the response model from call_determinant and queues a tagged GET
 * request. It then hands the view either the link through onSharingLinkDownloaded or a fixed error
 * text through showErrorMessage.
 */
package com.cynera.ndtv.cricket.notificationhub.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.notificationhub.contract.NotificationHubContract;
import com.cynera.ndtv.cricket.notificationhub.dto.StoryShareLinkResponseModel;
import com.cynera.ndtv.cricket.notificationhub.dto.StoryShareLinkResponseModelForPhoto;

public class NotificationHubPresenter implements NotificationHubContract.NotificationHubPresenter {

    private NotificationHubContract.NotificationHubView mView;


    @Override
    public void attachView(NotificationHubContract.NotificationHubView view) {
           this.mView=view;
    }

    @Override
    public void detachView() {
           this.mView=null;
    }


    /**
     * Fetches the story sharing link with a volley request
     * @param ctx
     * @param url
     * @param call_determinant
     */
    @Override
    public void getSharingLink(Context ctx, String url, String call_determinant) {
        RequestQueue reqQue = VolleyHelper.getInstance(ctx).getRequestQueue();
        GsonRequest<StoryShareLinkResponseModel> strelreq;

        //here check whether gallery or news story
        if(call_determinant.equalsIgnoreCase("photo")){
            GsonRequest<StoryShareLinkResponseModelForPhoto> strelreq_for_photo = new GsonRequest<StoryShareLinkResponseModelForPhoto>(Request.Method.GET, url,
                    StoryShareLinkResponseModelForPhoto.class,
                    (StoryShareLinkResponseModelForPhoto responseModel)->{
                        // In the photo branch a null parsed model produces no view callback at
                        // all.
                        if(responseModel!=null){
                            // A gallery response carries a single results object, unlike the story
                            // branch.
                            if(responseModel.getResults()!=null  && mView!=null) {
                                StoryShareLinkResponseModelForPhoto.StoryDetailsModel details = responseModel.getResults();
                                mView.onSharingLinkDownloaded(details.getLink());
                            }else {
                                if(mView!=null)
                                    mView.showErrorMessage("Error Occured while Sharing, Try Again");
                            }
                        }
                    },
                    (VolleyError error)->{
                        if(mView!=null)
                            mView.showErrorMessage("Error Occured while Sharing, Try Again");
                    });
            // Both branches use the same tag, so a pending link request of either kind can be
            // cancelled together.
            strelreq_for_photo.setTag("TAG_STORY_SHARING_LINK");
            reqQue.add(strelreq_for_photo);

        }else{
            strelreq = new GsonRequest<StoryShareLinkResponseModel>(Request.Method.GET, url,
                    StoryShareLinkResponseModel.class,
                    (StoryShareLinkResponseModel responseModel)->{
                        if(responseModel!=null){
                            // The story response is tried in order: the entry object first, then
                            // the first element of a non-empty results list. A model with neither
                            // gives no callback.
                            if(responseModel.getEntry()!=null  && mView!=null) {
                                StoryShareLinkResponseModel.StoryDetailsModel details = responseModel.getEntry();
                                mView.onSharingLinkDownloaded(details.getLink());
                            }else if(responseModel.getResults()!=null && !responseModel.getResults().isEmpty() && mView!=null){
                                StoryShareLinkResponseModel.StoryDetailsModel details1 = responseModel.getResults().get(0);
                                mView.onSharingLinkDownloaded(details1.getLink());
                            }
                        }else {
                            if(mView!=null)
                                mView.showErrorMessage("Error Occured while Sharing, Try Again");
                        }

                    },
                    (VolleyError error)->{
                        // Any Volley error ends in the same message that is shown for a null story
                        // model.
                        if(mView!=null)
                            mView.showErrorMessage("Error Occured while Sharing, Try Again");
                    });
            strelreq.setTag("TAG_STORY_SHARING_LINK");
            reqQue.add(strelreq);
        }



    }
}
