/*
 * Declares the HTTP endpoints the app calls on the conference server as Retrofit methods, each
 * returning a Call the caller must execute or enqueue. ApiFactory builds the client: an optional
 * system property redirects every request to another host, then the Retrofit instance is created
 * with the Gson converter. Most endpoints carry absolute URLs and ignore the base URL; getIdentity
 * and postBeaconStatistics use relative paths resolved against it. ApiDefaults fills in the
 * coordinates Kotlin callers leave out of installDevice.
 */
package app.network;

import beacon.BeaconStatistic;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import json.DateTypeAdapter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import model.AbstractsData;
import model.Exhibitor;
import model.Faculty;
import model.Intervention;
import model.PushMessage;
import model.Settings;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import response.AbstractsListResponse;
import response.AttendeeResponse;
import response.BeaconsResponse;
import response.IdentityResponse;
import response.MainResponse;
import response.MyVisitsResponse;
import response.SessionsResponse;
import response.SplashResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ConferenceApi {
    /**
     * Points to the single ApiFactory; each createApi call still builds a new client and Retrofit
     * instance.
     */
    public static final ApiFactory Companion = ApiFactory.INSTANCE;

    public static final class ApiDefaults {
        // Omitted coordinates default to "0".
        public static Call installDevice$default(ConferenceApi api, String id, String longitude, String latitude, int mask, Object marker) {
            // A non-null marker means a super call with defaults, which throws. Bit 2 stands for
            // longitude and bit 4 for latitude. Bit 1, for id, is not checked, so id is always
            // passed as given. Example: mask 6 sends both coordinates as "0", and mask 2 only the
            // longitude.
            if (marker == null) {
                if ((mask & 2) != 0) {
                    longitude = "0";
                }
                if ((mask & 4) != 0) {
                    latitude = "0";
                }
                return api.installDevice(id, longitude, latitude);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: installDevice");
        }
    }

    public static final class ApiFactory {
        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory() {
        }

        public final ConferenceApi createApi() {
            // Level NONE makes the interceptor log nothing. Each of the three duration settings is
            // Integer.MAX_VALUE ms, about 24.8 days. Gson skips static and transient
            // fields and handles Date through DateTypeAdapter.
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // conference.url, when set, takes over every request's scheme, host and port.
            String url = System.getProperty("conference.url");
            // Without the property no interceptor is added and requests go to the URLs as
            // declared; an unparsable value makes HttpUrl.get throw here.
            if (url != null) {
                HttpUrl server = HttpUrl.get(url);
                // Only scheme, host and port are swapped; path and query stay as declared, so
                // absolute and relative endpoints are both redirected.
                client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
            }
            // Application interceptors run in the order added, so the host rewrite happens before
            // the logging interceptor sees the request. The base URL ends in a slash, which
            // Retrofit requires, and relative paths below resolve under it.
            ConferenceApi api = new Retrofit.Builder().baseUrl("https://conference.example/app/").client(client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).connectTimeout(Integer.MAX_VALUE, TimeUnit.MILLISECONDS).readTimeout(Integer.MAX_VALUE, TimeUnit.MILLISECONDS).writeTimeout(Integer.MAX_VALUE, TimeUnit.MILLISECONDS).build()).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT).registerTypeAdapter(Date.class, new DateTypeAdapter()).create())).build().create(ConferenceApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "Builder()\n            .b…reate(K4EApi::class.java)");
            return api;
        }
    }

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=abstracts")
    Call<AbstractsData> getAbstracts(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=abstractslist")
    Call<AbstractsListResponse> getAbstractsList(@Query("mobilehash") String mobileHash, @Query("since") String since);

    @GET("https://conference.example/app/ext/mobile/attendee.ashx?e=38")
    Call<AttendeeResponse> getAttendee(@Query("signhash") String signHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=beacons")
    Call<BeaconsResponse> getBeacons(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=bravano")
    Call<List<Exhibitor>> getBravano(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=faculties")
    Call<List<Faculty>> getFaculties(@Query("mobilehash") String mobileHash);

    /**
     * Relative path, resolved under the base URL's app/ segment.
     */
    @GET("ext/mobile/Attendee.ashx?e=38&op=identity&device=android")
    Call<IdentityResponse> getIdentity(@Query("signhash") String signHash, @Query("token") String token);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=interventions")
    Call<List<Intervention>> getInterventions(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=")
    Call<MainResponse> getMain(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=myvisits")
    Call<MyVisitsResponse> getMyVisits(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=push&device=android")
    Call<List<PushMessage>> getPushMessages(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=sessions")
    Call<SessionsResponse> getSessions(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=settings")
    Call<Settings> getSettings(@Query("mobilehash") String mobileHash);

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=splash")
    Call<SplashResponse> getSplash();

    @GET("https://conference.example/app/ext/mobile/APIV5.ashx?e=38&file=splashList&cache=0")
    Call<List<String>> getSplashList();

    /**
     * Each QueryMap entry becomes a query parameter next to the fixed ones; Retrofit rejects a
     * null key or value in the map.
     */
    @POST("https://conference.example/app/ext/mobile/callback.aspx?e=38&device=android")
    Call<Void> postCallback(@QueryMap Map<String, String> map, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

    /**
     * Same URL and parameters as postCallback; only the method name differs.
     */
    @POST("https://conference.example/app/ext/mobile/callback.aspx?e=38&device=android")
    Call<Void> postCallbackAck(@QueryMap Map<String, String> map, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

    /**
     * With Call<Object>, Gson turns whatever body comes back into generic maps, lists or
     * primitives.
     */
    @POST("https://conference.example/app/ext/mobile/callback.aspx?e=38&device=android")
    Call<Object> postPageCallback(@Query("deviceID") String deviceId, @Query("page") String page);

    @POST("https://conference.example/app/ext/mobile/attendee.ashx?e=38")
    Call<IdentityResponse> verifyPhone(@Query("code") String code, @Query("phone") String phone);

    /**
     * Relative path; the list is serialized to JSON by the Gson converter as the request body.
     */
    @POST("ext/mobile/APIV6.ashx?e=38&file=beacons&cache=0&statistic=1")
    Call<Unit> postBeaconStatistics(@Body List<BeaconStatistic> list);

    @POST("https://conference.example/app/ext/mobile/callback.aspx?e=38&device=android")
    Call<Void> postNote(@QueryMap Map<String, String> map, @Query("note") String note, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

    /**
     * Coordinates go as strings in the query; ApiDefaults supplies "0" for those left out.
     */
    @POST("https://conference.example/app/ext/mobile?e=38&action=install&device=android")
    Call<Void> installDevice(@Query("id") String id, @Query("long") String longitude, @Query("lat") String latitude);

    /**
     * Multipart body with the single given part; mobileHash and deviceID still travel in the query
     * string.
     */
    @POST("https://conference.example/app/ext/mobile/selfie.aspx?e=38&device=android")
    @Multipart
    Call<Void> uploadSelfie(@Part MultipartBody.Part part, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

    @POST("https://conference.example/app/ext/mobile/eval.aspx?e=38&type=question&device=android")
    Call<Void> postQuestion(@Query("intervention") String intervention, @Query("question") String question, @Query("deviceID") String deviceID);

    /**
     * A null evaluation or comments value drops that parameter from the URL.
     */
    @POST("https://conference.example/app/ext/mobile/eval.aspx?e=38")
    Call<Void> postEvaluation(@Query("type") String type, @Query("id") String id, @Query("eval") Integer evaluation, @Query("comments") String comments, @Query("mobilehash") String mobileHash, @Query("deviceID") String deviceId);

    /**
     * Form encoding puts only pwd in the request body; login and token travel in the URL query.
     */
    @POST("https://conference.example/app/ext/mobile/attendee.ashx?e=38&device=android")
    @FormUrlEncoded
    Call<IdentityResponse> postLogin(@Query("login") String login, @Field("pwd") String password, @Query("token") String token);
}
