/*
 * Declares a Retrofit service with two form-encoded POSTs to the base URL that parse the reply as
 * AMTokenInfo, plus a GET of profile that returns the raw response.
 */
package app.amazon.auth;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AmazonTokenApi {

    /**
     * Both POSTs hit the same URL with identical encoding, so only the field map the caller builds
     * tells one request from the other.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<AMTokenInfo> requestAccessToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(".")
    Observable<AMTokenInfo> refreshAccessToken(@FieldMap Map<String, String> params);

    @GET("profile")
    Observable<Response<ResponseBody>> fetchProfile(@Query("access_token") String accessToken);

}
