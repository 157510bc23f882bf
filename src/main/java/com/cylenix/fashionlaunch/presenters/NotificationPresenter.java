/*
 * Loads the notification list for a view through a NotificationInteractor made in attachView and
 * cleared in detachView. getNotifications can show the swipe-refresh loader first. If the view
 * still exists when the reply arrives, the callback hides the loader. It then hands the list to
 * the view, ends the session on expiry, or shows an error message.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.NotificationInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.Notification;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.views.NotificationView;

import java.util.List;

import retrofit2.Response;

public class NotificationPresenter extends BasePresenter<NotificationView> {

    /**
     * Valid only while a view is attached; detachView sets it to null.
     */
    private NotificationInteractor mNotificationInteractor;

    @Override
    public void attachView(NotificationView view) {
        super.attachView(view);
        mNotificationInteractor = new NotificationInteractor();
    }

    /**
     * A null Boolean throws on unboxing; true shows the swipe-refresh loader before the request.
     */
    public void getNotifications(Boolean isShowSwipeRefreshLoader) {
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mNotificationInteractor.getNotifications(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // Only a success code with a body yields a list; a success code with no
                        // body takes the error branch.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            List<Notification> followersList = (List<Notification>) response.body();
                            if(followersList.isEmpty()) {
                                // The empty list is still passed on below, so the view receives it
                                // as well as the no-data text.
                                getView().showNoDataText(0, "No notification");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(followersList);
                        } else {
                            if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                            }
                        }
                    } catch (Exception e) {
                        // A body that is not a List throws here and ends in the generic failure
                        // message.
                        e.printStackTrace();
                        getView().showMessage(R.string.retrofit_failure, null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    // Network or transport failures also hide the loader, so it does not stay on
                    // screen.
                    getView().hideSwipeRefreshLoader();
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        mNotificationInteractor = null;
        super.detachView();
    }
}
