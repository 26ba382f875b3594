/*
 * Declares the two server endpoints used with the Retrofit client: a form-encoded POST for a
 * category's video list and a GET for the category list.
 */
package com.raldevel.snackyvideos.retrofit;

import com.raldevel.snackyvideos.pojo.StarVillaCategoryResponse;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RequestAPI {
    /**
     * All three values are sent as form fields in string form.
     */
    @FormUrlEncoded
    @POST("video_list.php")
    Call<StarVillaVideoListResponse> getVideoList(@Field("cate_id") String cateId,
                                                  @Field("limit") String limit,
                                                  @Field("start_from") String start_from
    );

    @GET("categories_list.php")
    Call<StarVillaCategoryResponse> GetCategoryNameList();

}
