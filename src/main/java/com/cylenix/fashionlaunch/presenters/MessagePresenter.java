/*
 * Loads a list of messages for a view managed by BasePresenter's attach and detach cycle.
 * attachView creates the MessageInteractor and detachView drops it, so getMessageListing only
 * works between the two calls. The request runs through the interactor with a callback.
 * RetrofitRequest.checkForResponseCode turns the reply into a success, an expired session or an
 * error, and each outcome goes to the view.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.MessageInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.Message;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.views.MessageView;

import java.util.List;

import retrofit2.Response;

public class MessagePresenter extends BasePresenter<MessageView> {

    /**
     * Created in attachView and set to null in detachView; every request from this presenter goes
     * through it.
     */
    private MessageInteractor mMessageInteractor;

    @Override
    public void attachView(MessageView view) {
        super.attachView(view);
        mMessageInteractor = new MessageInteractor();
    }

    /**
     * Pass true to show the swipe-refresh loader before the request; a null Boolean cannot be
     * unboxed and throws. Both callbacks hide the loader again.
     */
    public void getMessageListing(Boolean isShowSwipeRefreshLoader) {
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mMessageInteractor.getMessageListing(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                // The reply can arrive after the fragment is gone, so the view is touched only
                // while it is attached and not destroyed.
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // A success code with a null body is handled like a failure: first the
                        // expired-session check, then the text of the server's error body.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            List<Message> messageList = (List<Message>) response.body();
                            if(messageList.isEmpty()) {
                                // This branch only runs for an empty list, so size() passes 0
                                // here.
                                getView().showNoDataText(messageList.size(), "No messages");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(messageList);
                        } else {
                            if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                            }
                        }
                    } catch (Exception e) {
                        // Any throw while reading the reply, such as a body that is not a List,
                        // ends in the generic retrofit_failure message.
                        e.printStackTrace();
                        getView().showMessage(R.string.retrofit_failure, null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    getView().hideSwipeRefreshLoader();
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        mMessageInteractor = null;
        super.detachView();
    }
}
