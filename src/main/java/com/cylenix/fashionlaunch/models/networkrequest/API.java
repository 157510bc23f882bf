/*
 * Describes the server's REST endpoints as a Retrofit interface, and Retrofit builds the
 * implementation from each method's annotations. Every method returns an RxJava Observable of
 * Response<T>, and each subscription sends a new request. A reply with an error status still
 * arrives as an emitted Response, whose errorBody RetrofitRequest.getErrorMessage can read and
 * whose status checkForResponseCode can classify. A transport failure reaches onError instead, and
 * RetrofitRequest.getRetrofitError maps it. Fixed paths resolve against the Retrofit base URL, and
 * @Url methods take a full URL from the caller, like those WebConstants builds. Most calls put the
 * token into the Authorization header exactly as passed, so any scheme prefix must already be part
 * of the string.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

import com.cylenix.fashionlaunch.models.pojos.ChatMessage;
import com.cylenix.fashionlaunch.models.pojos.Comment;
import com.cylenix.fashionlaunch.models.pojos.Login;
import com.cylenix.fashionlaunch.models.pojos.Message;
import com.cylenix.fashionlaunch.models.pojos.NewsFeed;
import com.cylenix.fashionlaunch.models.pojos.Notification;
import com.cylenix.fashionlaunch.models.pojos.PojoCommon;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.PostMessage;
import com.cylenix.fashionlaunch.models.pojos.Profile;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.models.pojos.User;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface API {

    // User Authentication
    @FormUrlEncoded
    @POST("login/")
    Observable<Response<Login>> loginUser(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("register/")
    Observable<Response<Register>> registerUser(@Field("first_name") String firstName, @Field("username") String username,
                                              @Field("email") String email, @Field("password") String password, @Field("gender") String gender);

    /**
     * Identifies the user by session_id in the form body rather than by the Authorization header
     * used by the feed, profile and message calls.
     */
    @FormUrlEncoded
    @POST("change-password/")
    Observable<Response<PojoCommon>> changePassword(@Field("session_id") String sessionId, @Field("password") String password,
                                                    @Field("new_password") String newPassword);

    /**
     * Returns every profile the server lists, mapped to the short User shape.
     */
    @GET("listprofiles/")
    Observable<Response<List<User>>> getAllUsers(@Header("Authorization") String token);

    /**
     * Ends the session named by session_id; like changePassword, it sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<Response<PojoCommon>> logout(@Field("session_id") String sessionId);

    /**
     * Unauthenticated: only email and locale go into the form body.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Observable<Response<PojoCommon>> recoverPassword(@Field("email") String email, @Field("locale") String locale);

    //Profile
    @GET
    Observable<Response<Profile>> profile(@Url String url, @Header("Authorization") String token);

    /**
     * Multipart PATCH to a caller-supplied URL: profilePic is a prebuilt part carrying its own
     * name and file name, while about_me and locale are named here. Retrofit skips a null part, so
     * one field can be sent without the others; if all three are null the multipart body has no
     * parts and the request fails.
     */
    @Multipart()
    @PATCH()
    Observable<Response<Profile>> updateProfile(@Header("Authorization") String token,
                                                @Url String url,
                                                @Part MultipartBody.Part profilePic,
                                                @Part("about_me") RequestBody aboutMe,
                                                @Part("locale") RequestBody locale);

    /**
     * These three list calls share one shape: the full URL, which decides whose likers, followers
     * or followed users come back, and the token.
     */
    @GET
    Observable<Response<List<User>>> getUsersLiked(@Url String url, @Header("Authorization") String token);

    @GET
    Observable<Response<List<User>>> getFollowersList(@Url String url, @Header("Authorization") String token);

    @GET
    Observable<Response<List<User>>> getFollowingList(@Url String url,
                                                      @Header("Authorization") String token);

    //NewsFeed
    @GET("feed/")
    Observable<Response<NewsFeed>> getNewsFeed(@Header("Authorization") String token);

    /**
     * Sends follow_user_id together with a type string chosen by the caller, both to the same
     * follow/ endpoint.
     */
    @FormUrlEncoded
    @POST("follow/")
    Observable<Response<PojoCommon>> follow(@Header("Authorization") String token,
                                            @Field("follow_user_id") int followUserId, @Field("type") String follow);

    /**
     * Same pattern as follow but keyed by post_id on likes/; the int is form-encoded as decimal
     * text, so 42 becomes post_id=42.
     */
    @FormUrlEncoded
    @POST("likes/")
    Observable<Response<PojoCommon>> like(@Header("Authorization") String token,
                                          @Field("post_id") int postId, @Field("type") String like);

    //Comments
    @GET
    Observable<Response<List<Comment>>> getComments(@Url String url, @Header("Authorization") String token);

    /**
     * Adds a comment to post_id; reading comments goes through getComments with a full URL
     * instead.
     */
    @FormUrlEncoded
    @POST("comments/")
    Observable<Response<PojoCommon>> postComment(@Header("Authorization") String token,
                                                 @Field("post_id") int postId, @Field("comment") String comment);


    //Post
    @Multipart()
    @POST("posts/")
    Observable<Response<Post>> post(@Header("Authorization") String token,
                                    @Part MultipartBody.Part post,
                                    @Part("caption") RequestBody caption);


    //messages
    @GET()
    Observable<Response<List<ChatMessage>>> getChatMessages(@Url String url,
                                                            @Header("Authorization") String token);

    @FormUrlEncoded
    @POST("messages/")
    Observable<Response<PostMessage>> sendMessage(@Header("Authorization") String token,
                                                  @Field("receiver_id") Integer userId,
                                                  @Field("message") String message);

    @GET("messagelisting/")
    Observable<Response<List<Message>>> getMessageListing(@Header("Authorization") String token);


    //Notifications
    @GET("notifications/")
    Observable<Response<List<Notification>>> getNotifications(@Header("Authorization") String token);


    /**
     * Push registration: the fcmId argument is sent as registration_id and the os argument as
     * type, beside device_id.
     */
    @FormUrlEncoded
    @POST("fcm_data/")
    Observable<Response<PojoCommon>> registerFcm(@Header("Authorization") String token,
                                                 @Field("device_id") String deviceId,
                                                 @Field("registration_id") String fcmId,
                                                 @Field("type") String os);

    /**
     * Each map key becomes a part name with its RequestBody as content; no Authorization header is
     * sent, and an empty map leaves a multipart body with no parts, which fails.
     */
    @Multipart
    @POST("partner/work-photos")
    Observable<Response<PojoCommon>> uploadWorkPhotos(@PartMap Map<String, RequestBody> partMap);
}
