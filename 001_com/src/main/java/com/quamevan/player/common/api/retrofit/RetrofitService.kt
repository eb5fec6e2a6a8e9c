/*
 * Declares the HTTP endpoints that the Retrofit instances turn into calls; most return the raw
 * String body for the caller to parse, and checkVideoPluginVer is converted into UpdateInfo.
 */
package com.quamevan.player.common.api.retrofit

import com.quamevan.player.common.api.retrofit.model.UpdateInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitService {

    @GET("v1/player/settings")
    fun checkAudit(@Query("platform") platform: String, @Query("id") id: String
                   ,@Query("version") version: String,@Query("channel") channel: String): Call<String>

    @GET("v1/player/adc")
    fun getAdOrder(@Query("version_code") versionCode: Int, @Query("platform") platform: String,
                   @Query("client") client: String): Call<String>

    @GET("v1/player/tv_cl_rec_apps")
    fun getTvRecApps(@Query("channel") channel: String): Call<String>

    /**
     * Form-encoded POST whose relative URL is the path argument; the four fields carry the
     * protocol version, the millisecond timestamp, the MD5 signature and the JSON log text built
     * in RetrofitClient.
     */
    @FormUrlEncoded
    @POST("{path}")
    fun report(@Path("path") path: String, @Field("iVersion") iVersion: Int, @Field("dateTime") dateTime: Long, @Field("sign") sign: String, @Field("logs") logs: String): Call<String>

    @GET("get_version")
    fun checkVideoPluginVer(@Query("productid") productId: String,
                            @Query("platform") platform: String): Call<UpdateInfo>
}
