package org.dravinor.plus.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.dravinor.plus.models.PostCommentModel;

public interface CommentApi {

    @GET("number_comments")
    Call<List<Object>> getnumberComments(@Header("API-KEY") String apiKey,
                                         @Query("videos_id") String videosId,
                                         @Query("page") int page);

    @FormUrlEncoded
    @POST("post_comment")
    Call<PostCommentModel> postComment(@Header("API-KEY") String apiKey,
                                       @Field("videos_id") String videosId,
                                       @Field("user_id") String userId,
                                       @Field("comment") String comment,
                                       @Field("comment_id") int commentId,
                                       @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("post_reply")
    Call<PostCommentModel> postReply(@Header("API-KEY") String apiKey,
                                     @Field("parent_id") String parentId,
                                     @Field("user_id") String userId,
                                     @Field("comment") String comment,
                                     @Field("comment_id") String commentId,
                                     @Field("android_id") String androidId);

    @GET("all_reply")
    Call<List<Object>> getAllReply(@Header("API-KEY") String apiKey,
                                   @Query("comment_id") String commentId);
}
