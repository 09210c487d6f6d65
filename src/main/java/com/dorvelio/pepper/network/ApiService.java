/*
 * Declares the server endpoints for Retrofit, which turns each method into an HTTP request built
 * from its path, query and form annotations and returns an RxJava Observable that makes the call
 * when subscribed. Most results are ApiResponse envelopes for ResponseMapper to unwrap, while
 * methods returning String skip that envelope. Several Java names are overloaded across different
 * paths, so the argument types chosen decide which endpoint is hit.
 */
package com.dorvelio.pepper.network;

import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.Banner;
import com.dorvelio.pepper.model.Comment;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiService {
    /**
     * Form POST to api/register, with ints sent as decimal text. checkExistence (GET) and fillUser
     * (POST with profile fields) share this path, so the HTTP method and field set tell the three
     * apart.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<ApiResponse<Void>> signup(@Field("phone") String phone,
                                      @Field("password") String password,
                                      @Field("channel_id") int channelId,
                                      @Field("appid") int appId
    );

    /**
     * Retrofit allows form fields only on body-carrying methods, so this GET sends phone as a
     * query parameter instead.
     */
    @GET("api/register")
    Observable<ApiResponse<Boolean>> checkExistence(@Query("phone") String phone);//不传递field

    @GET("api/verificationcode")
    Observable<ApiResponse<Void>> getSmsCode(@Query("phone") String phone);

    /**
     * Shares api/verificationcode with getSmsCode; only the POST method and the verification_code
     * field distinguish it.
     */
    @FormUrlEncoded
    @POST("api/verificationcode")
    Observable<ApiResponse<Void>> checkSmsCode(@Field("phone") String phone,
                                            @Field("verification_code") String code);

    @FormUrlEncoded
    @POST("api/password")
    Observable<ApiResponse<Void>> retrievePassword(@Field("phone") String phone,
                                                @Field("password") String password);

    /**
     * Data stays an untyped Gson JsonArray, so callers must read and convert the elements
     * themselves.
     */
    @GET("api/systemuser")
    Observable<ApiResponse<com.google.gson.JsonArray>> getSystemPhones();

    /**
     * First of four getUserList overloads spread over three paths; an (int, String) call lands
     * here, on api/userlist.
     */
    @GET("api/userlist")
    Observable<ApiResponse<List<User>>> getUserList(@Query("index") int index,
                                                    @Query("sexual") String sexual);

    /**
     * Same path as the (int, String) overload but sends user_id and size; passing two ints before
     * the String selects this one.
     */
    @GET("api/userlist")
    Observable<ApiResponse<List<User>>> getUserList(@Query("user_id") int user_id,
                                                    @Query("size") int size,
                                                    @Query("sexual") String sexual);

    /**
     * A lone String argument selects api/conversation; phones travels as a single query value, so
     * several numbers must already be joined into it.
     */
    @GET("api/conversation")
    Observable<ApiResponse<List<User>>> getUserList(@Query("phones") String phones);

    @GET("api/recommend")
    Observable<ApiResponse<List<User>>> getRecommendList(@Query("sexual") String sexual
    );

    /**
     * Unlike most POSTs here, success carries an Integer in data.
     */
    @FormUrlEncoded
    @POST("api/recommend")
    Observable<ApiResponse<Integer>> doRecommend(@Field("user_id") int user_id,
                                                 @Field("reason") String reason);

    //自定义返回结果
    @GET("tlssig.php")
    Observable<String> getUserToken(@Query("identifier") String identifier);

    /**
     * A String argument queries by phone; the (int, int) overload below hits the same path with
     * user_id and interviewee_id.
     */
    @GET("api/userinfo")
    Observable<ApiResponse<User>> getUser(@Query("phone") String phone);

    @GET("api/userinfo")
    Observable<ApiResponse<User>> getUser(@Query("user_id") int user_id,
                                          @Query("interviewee_id") int visitedId);

    /**
     * The api/filter overload: Retrofit omits any query whose value is null, so null String or
     * Integer filters drop out of the URL, while index and user_id are always sent.
     */
    @GET("api/filter")
    Observable<ApiResponse<List<User>>> getUserList(@Query("index") int index,
                                                    @Query("user_id") int user_id,
                                                    @Query("sexual") String sexual,
                                                    @Query("age") String age,
                                                    @Query("constellation") String constellation,
                                                    @Query("height") String height,
                                                    @Query("province") String province,
                                                    @Query("city") String city,
                                                    @Query("video_status") Integer videoStatus,
                                                    @Query("identity_status") Integer identityStatus
    );

    @FormUrlEncoded
    @POST("api/login")
    Observable<ApiResponse<User>> signin(@Field("phone") String phone,
                                         @Field("password") String password);

    /**
     * Also posts to api/register; height is a primitive int and so is always sent, unlike
     * editUser's boxed height.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<ApiResponse<Void>> fillUser(@Field("phone") String phone,
                                        @Field("nick_name") String nickName,
                                        @Field("image_url") String imageUrl,
                                        @Field("birthday") String birthday,
                                        @Field("height") int height,
                                        @Field("sexual") String sexual,
                                        @Field("province") String province,
                                        @Field("city") String city,
                                        @Field("introduction") String introduction
    );

    /**
     * Retrofit skips form fields whose value is null, so a null String or a null height leaves
     * that field out of the body.
     */
    @FormUrlEncoded
    @POST("api/userinfo")
    Observable<ApiResponse<Void>> editUser(@Field("phone") String phone,
                                        @Field("nick_name") String nickName,
                                        @Field("image_url") String imageUrl,
                                        @Field("birthday") String birthday,
                                        @Field("height") Integer height,
                                        @Field("province") String province,
                                        @Field("city") String city,
                                        @Field("introduction") String introduction
    );

    @POST("api/video")
    Observable<ApiResponse<Void>> commitVideoCertification(@Query("phone") String phone,
                                                        @Query("video_url") String videoUrl);

    /**
     * Same shape as commitVideoCertification; the image URL is sent under the query name
     * identity_url.
     */
    @POST("api/identity")
    Observable<ApiResponse<Void>> commitIdentityCertification(@Query("phone") String phone,
                                                           @Query("identity_url") String imageUrl);

    /**
     * photos is one string field, so several images must be combined into it before the call; type
     * is sent as a plain int.
     */
    @FormUrlEncoded
    @POST("api/dynamic")
    Observable<ApiResponse<Void>> publishFeed(@Field("user_id") int user_id,
                                           @Field("photos") String images,
                                           @Field("content") String content,
                                           @Field("type") int type
    );

    /**
     * The like argument is sent as the type field, and any int passes through unchecked.
     */
    @FormUrlEncoded
    @POST("api/like")
    Observable<ApiResponse<Void>> doThumb(@Field("user_id") int user_id,
                                       @Field("dynamic_id") int dynamicId,
                                       @Field("type") int like
    );

    /**
     * As with doThumb, concern is sent unchecked as type, and touchId is sent as touch_id.
     */
    @FormUrlEncoded
    @POST("api/touch")
    Observable<ApiResponse<Void>> doWatch(@Field("user_id") int user_id,
                                       @Field("touch_id") int touchId,
                                       @Field("type") int concern
    );

    /**
     * time, address and remark are sent as given with no formatting; success carries an Integer in
     * data.
     */
    @FormUrlEncoded
    @POST("api/date")
    Observable<ApiResponse<Integer>> publishDate(@Field("user_id") int user_id,
                                                 @Field("subject") String subject,
                                                 @Field("content") String content,
                                                 @Field("time") String time,
                                                 @Field("address") String address,
                                                 @Field("remark") String remark
    );

    /**
     * Java names differ from wire names: user_id goes out as reporter_id and content as reason.
     */
    @FormUrlEncoded
    @POST("api/report")
    Observable<ApiResponse<Void>> doReport(@Field("reporter_id") int user_id,
                                        @Field("id") int id,
                                        @Field("type") int type,
                                        @Field("reason") String content
    );

    @FormUrlEncoded
    @POST("api/blacklist")
    Observable<ApiResponse<Void>> doBlock(@Field("user_id") int user_id,
                                       @Field("black_id") int blackId,
                                       @Field("action_type") int action_type);

    /**
     * selfId is sent as interviewer_id and visitedId as interviewee_id, the same naming as
     * getUser's (int, int) overload.
     */
    @FormUrlEncoded
    @POST("api/interview")
    Observable<ApiResponse<Void>> doVisit(@Field("interviewer_id") int selfId,
                                       @Field("interviewee_id") int visitedId);

    @FormUrlEncoded
    @POST("api/commit")
    Observable<ApiResponse<Void>> doComment(@Field("user_id") int user_id,
                                         @Field("dynamic_id") int dynamicId,
                                         @Field("content") String content);

    /**
     * DELETE with dynamic_id in the query string and no body; publishFeed and the two feed list
     * getters use the same path with POST and GET.
     */
    @DELETE("api/dynamic")
    Observable<ApiResponse<Void>> doDeleteFeed(@Query("dynamic_id") int dynamicId
    );

    /**
     * sexual, user_id and type may be null to leave them out of the URL; index is primitive and
     * always sent.
     */
    @GET("api/dynamic")
    Observable<ApiResponse<List<Feed>>> getFeedList(@Query("index") int index,
                                                    @Query("sexual") String sexual,
                                                    @Query("user_id") Integer user_id,
                                                    @Query("type") Integer type
    );

    /**
     * Same path as getFeedList, but every parameter is primitive, so searcher_id and size are
     * always sent.
     */
    @GET("api/dynamic")
    Observable<ApiResponse<List<Feed>>> getFeedListWithSize(@Query("index") int index,
                                                            @Query("searcher_id") int searcherId,
                                                            @Query("user_id") int user_id,
                                                            @Query("size") int size
    );

    /**
     * Paged by index, like the other list getters below; no size parameter is sent.
     */
    @GET("api/blacklist")
    Observable<ApiResponse<List<User>>> getBlacklist(@Query("index") int index,
                                                     @Query("user_id") int user_id
    );

    @GET("api/interview")
    Observable<ApiResponse<List<User>>> getVisitorList(@Query("index") int index,
                                                       @Query("user_id") int user_id
    );

    /**
     * Both watch lists read api/touch and differ only in sending touch_id or user_id alongside
     * index.
     */
    @GET("api/touch")
    Observable<ApiResponse<List<User>>> getWatchListFromOther(@Query("index") int index,
                                                              @Query("touch_id") int touchId
    );

    @GET("api/touch")
    Observable<ApiResponse<List<User>>> getWatchListFromSelf(@Query("index") int index,
                                                             @Query("user_id") int user_id
    );

    @GET("api/commit")
    Observable<ApiResponse<List<Comment>>> getCommentList(@Query("index") int index,
                                                          @Query("dynamic_id") int dynamicId
    );

    @GET("api/like")
    Observable<ApiResponse<List<User>>> getThumbList(@Query("index") int index,
                                                     @Query("dynamic_id") int dynamicId
    );

    /**
     * First getDateList overload; three int arguments select this api/date query by index, size
     * and user_id.
     */
    @GET("api/date")
    Observable<ApiResponse<List<DateItem>>> getDateList(@Query("index") int index,
                                                        @Query("size") int size,
                                                        @Query("user_id") int user_id
    );

    /**
     * Returns one DateItem, not a list, from the same api/date path as two getDateList overloads,
     * and is distinguished by date_id.
     */
    @GET("api/date")
    Observable<ApiResponse<DateItem>> getDate(@Query("user_id") int user_id,
                                              @Query("date_id") int dateId,
                                              @Query("sexual") String sexual
    );

    /**
     * Boolean filters are boxed: null omits them, while true or false is sent as that text, unlike
     * the Integer statuses on api/filter.
     */
    @GET("api/date")
    Observable<ApiResponse<List<DateItem>>> getDateList(@Query("index") int index,
                                                        @Query("content") String content,
                                                        @Query("sexual") String sexual,
                                                        @Query("city") String city,
                                                        @Query("video_status") Boolean videoStatus,
                                                        @Query("identity_status") Boolean identityStatus
    );

    @DELETE("api/date")
    Observable<ApiResponse<Void>> doDeleteDate(@Query("date_id") int dateId
    );

    @GET("api/dateattend")
    Observable<ApiResponse<List<DateItem>>> getDateAttendList(@Query("index") int index,
                                                              @Query("user_id") int user_id,
                                                              @Query("type") int type
    );

    /**
     * checkIn is sent unchecked as the action field.
     */
    @FormUrlEncoded
    @POST("api/dateattend")
    Observable<ApiResponse<Void>> doAttend(@Field("user_id") int user_id,
                                        @Field("date_id") int dateId,
                                        @Field("action") int checkIn);

    @FormUrlEncoded
    @POST("api/suggestion")
    Observable<ApiResponse<Void>> sendFeedback(@Field("user_id") int user_id,
                                            @Field("content") String content);

    @GET("api/banner")
    Observable<ApiResponse<List<Banner>>> getBannerList();

    /**
     * Third getDateList overload, on api/gygdate; an (int, String, String, int) call selects it,
     * and DefaultImpls.getDateList$default can supply size.
     */
    @GET("api/gygdate")
    Observable<ApiResponse<List<DateItem>>> getDateList(@Query("index") int index,
                                                        @Query("content") String content,
                                                        @Query("sexual") String sexual,
                                                        @Query("size") int size);

    @GET("api/config")
    Observable<ApiResponse<AppConfig>> getConfig(@Query("version") String version,
                                                 @Query("channel_id") int channelId);

    @GET("api/hellomessage")
    Observable<ApiResponse<List<String>>> getHelloWords();

    /**
     * Returns the whole body as a String, not an ApiResponse, so ResponseMapper does not apply and
     * the body is read through the scalars-converting service.
     */
    @GET("api/zfstring")
    Observable<String> getPurchaseParam(@Query("version") String version,
                                        @Query("channel_id") int channelId,
                                        @Query("phone") String phone,
                                        @Query("type") int type);

    // 默认参数：getDateList的size为10，signup的appId为1
    final class DefaultImpls {
        /**
         * Bit 8 of mask marks size as not supplied: mask 8 sends size 10 whatever size holds, mask
         * 0 sends size as given, and other bits change nothing. A non-null handler always throws,
         * and the raw Observable leaves the element type unchecked.
         */
        @GET("api/gygdate")
        public static Observable getDateList$default(ApiService service, int index, String content, String sexual,
                                                     int size, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDateList");
            }
            return service.getDateList(index, content, sexual, (mask & 8) != 0 ? 10 : size);
        }

        /**
         * Same scheme for appId: with mask 8 and appId 7 the form still carries appid=1, while
         * phone, password and channelId always pass through unchanged.
         */
        @FormUrlEncoded
        @POST("api/register")
        public static Observable signup$default(ApiService service, String phone, String password, int channelId,
                                                int appId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: signup");
            }
            return service.signup(phone, password, channelId, (mask & 8) != 0 ? 1 : appId);
        }
    }

}
