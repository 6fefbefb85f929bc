/*
 * Retrofit API with a keyword search endpoint and a fetch of any full URL, each returning the raw
 * response as an Observable.
 */
package app.search3;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SearchService {
    @GET("search/")
    Observable<Response<ResponseBody>> search(@Query("keywords") String keywords);

    @GET
    Observable<Response<ResponseBody>> fetchUrl(@Url String url);
}
