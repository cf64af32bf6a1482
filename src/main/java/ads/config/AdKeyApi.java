/*
 * Retrofit interface posting a raw request body to get.php and returning the unparsed response
 * body.
 */
package ads.config;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdKeyApi {
    @POST("get.php")
    Call<ResponseBody> fetchAdKey(@Body RequestBody requestBody);
}
