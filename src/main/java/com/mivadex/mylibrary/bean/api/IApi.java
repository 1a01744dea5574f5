/*
 * A Retrofit service interface. Each method posts a ReqOadiInfo as the request body to a
 * root-relative path on the configured host and returns an unexecuted Call, whose reply is parsed
 * into ResultBaseBean<AppData>. The caller must enqueue or execute that Call. The two report
 * endpoints reuse the same reply type.
 */
package com.mivadex.mylibrary.bean.api;

import com.mivadex.mylibrary.bean.AppData;
import com.mivadex.mylibrary.bean.ReqOadiInfo;
import com.mivadex.mylibrary.bean.ResultBaseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IApi {

    @POST("/appInfo/oaidInfo")
    Call<ResultBaseBean<AppData>> oaidInfo(@Body ReqOadiInfo info);

    @POST("/appInfo/oaidAppInfo")
    Call<ResultBaseBean<AppData>> oaidAppInfo(@Body ReqOadiInfo info);

    @POST("/appInfo/appAdvertStatusByParams")
    Call<ResultBaseBean<AppData>> appListingStatus(@Body ReqOadiInfo info);

    @POST("/tCszjydUserReport")
    Call<ResultBaseBean<AppData>> tCszjydUserReport(@Body ReqOadiInfo info);

    @POST("/tCszjydFeedbackEcpm")
    Call<ResultBaseBean<AppData>> tCszjydFeedbackEcpm(@Body ReqOadiInfo info);

}
