/*
 * Declares the app's HTTP endpoints as one Retrofit interface, and the companion builds several
 * differently configured implementations of it. `instance` comes from CityguideClientConfig. The
 * others come from getInstance and differ in base URL, converter (scalars for plain-string bodies,
 * Moshi for JSON) and whether the auth interceptor is added. Endpoints that return
 * LiveData<ApiResponse<…>> rely on LiveDataCallAdapterFactory. Relative paths such as "feelings"
 * resolve against the base URL of whichever instance they are called on. Progress from every
 * client goes to the one shared pool.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.addFlipperInterceptor
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import java.util.Date
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import pl.gumyns.retrofit_progress.ProgressInterceptor
import pl.gumyns.retrofit_progress.ProgressListener
import pl.gumyns.retrofit_progress.ProgressListenerPool
import pl.gumyns.retrofit_progress.annotation.DownloadProgress
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CityguideClient {
    companion object {
        /**
         * Single listener pool handed to every ProgressInterceptor built here and to
         * CityguideClientConfig, so progress from any of these clients goes through the same set
         * of listeners.
         */
        val pool by lazy {
            ProgressListenerPool()
        }

        val instance: CityguideClient by lazy {
            // Built from the preparator configuration, with its own OkHttp client and converters,
            // rather than through getInstance.
            CityguideClientConfig().retrofit.create(CityguideClient::class.java)
        }

        /**
         * Has only the scalars converter, so it suits endpoints declared with String results.
         * mapInstance reads this property while the companion initialises, so this client is
         * actually built as soon as the companion is first used, not on first access.
         */
        val surveyInstance: CityguideClient by lazy {
            getInstance(c.clientBaseUrl, ScalarsConverterFactory.create())
        }

        // Shares the survey client
        val mapInstance: CityguideClient = surveyInstance

        val ratingInstance: CityguideClient by lazy {
            // RFC 3339 date parsing that tolerates null, plus reflection-based Kotlin adapters.
            // This client also adds the auth interceptor.
            val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .add(KotlinJsonAdapterFactory())
            getInstance(c.ratingUrl, MoshiConverterFactory.create(moshi.build()), true)
        }

        val weatherInstance: CityguideClient by lazy {
            // Unlike the rating and feelings clients, there is no KotlinJsonAdapterFactory here,
            // auth is off, and the host is fixed rather than read from c.
            val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            getInstance(
                "http://api.openweathermap.org/data/2.5/",
                MoshiConverterFactory.create(moshi.build()),
                false
            )
        }

        val feelingsInstance: CityguideClient by lazy {
            // JSON client with reflection adapters and the auth interceptor, using c.feelingsUrl
            // as its base.
            getInstance(c.feelingsUrl, MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()), true)
        }

        @Suppress("SameParameterValue")
        private fun getInstance(
            url: String = c.clientBaseUrl,
            converterFactory: Converter.Factory,
            hasAuth: Boolean = false,
            hasProgress: Boolean = true
        ): CityguideClient {
            // Retrofit rejects a base URL whose path does not end in '/', so every url passed here
            // must end that way.
            val retrofitBuilder = Retrofit.Builder().baseUrl(url)

            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.addFlipperInterceptor()

            // Registered as a network interceptor, so it records the request as finally sent,
            // after the application interceptors added below have run.
            if (DevPrefs.getBooleanReturnTrueIfDebug("CHUCKER")) {
                clientBuilder.addNetworkInterceptor(ChuckerInterceptor(appContext))
            }

            // Application interceptors run in the order they are added, so auth runs before
            // progress tracking.
            if (hasAuth) {
                clientBuilder.addInterceptor(FirebaseAuthInterceptor())
            }

            // Defaults to true, and no caller here passes false, so every getInstance client
            // tracks progress.
            if (hasProgress) {
                clientBuilder.addInterceptor(ProgressInterceptor(pool))
            }

            // The call adapter turns each method that is neither suspend nor Call into
            // LiveData<ApiResponse<T>>. The single converter decides how bodies are read, so a
            // String result needs a scalars client and a JSON model needs a Moshi client.
            return retrofitBuilder
                .client(clientBuilder.build())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(converterFactory)
                .build().create(CityguideClient::class.java)

        }
    }

    /**
     * Downloads the preparator data, reporting progress to the optional listener.
     */
    @GET
    fun import(
        @Url url: String,
        @DownloadProgress @Header("X-DProgress") listener: ProgressListener? = null
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /**
     * Retrofit's suspend support returns the parsed body directly and throws on a non-2xx
     * response, so there is no ApiResponse wrapping here.
     */
    @GET
    suspend fun importSync(@Url url: String): CityguidePreparatorResponse

    /**
     * Returns a raw Call that the caller must execute or enqueue itself.
     */
    @GET
    fun importForTest(@Url url: String): Call<CityguidePreparatorResponse>

    @GET
    fun getGeojson(@Url url: String): LiveData<ApiResponse<String>>

    @GET
    fun getStyle(@Url url: String): LiveData<ApiResponse<String>>

    /**
     * Each RequestBody is sent as a form-data part named by its annotation.
     */
    @Multipart
    @POST
    fun getBookingDates(
        @Url url: String,
        @Part("cinnostID") cinnostID: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    @Multipart
    @POST
    fun getBookingTerms(
        @Url url: String,
        @Part("cinnostID") cinnostID: RequestBody,
        @Part("day") day: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody

    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /**
     * The parameter named customer is sent as the cinnostID part. When phone is null, Retrofit
     * leaves that part out.
     */
    @Multipart
    @POST
    fun sendBooking(
        @Url url: String,
        @Part("cinnostID") customer: RequestBody,
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody?,
        @Part("day") day: RequestBody,
        @Part("time") time: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    @Multipart
    @POST
    fun sendDefect(
        @Url url: String,
        @Part attachment: MultipartBody.Part,
        @Part("customer") customer: RequestBody,
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("desc") desc: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("address") address: RequestBody,
        @Part("time") time: RequestBody,
        @Part("category") category: RequestBody,
        @Part("userId") userId: RequestBody
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /**
     * Plain GET, with both values appended as query parameters.
     */
    @GET
    fun getBusDeparts(
        @Url url: String,
        @Query("busStopId") busStopId: String,
        @Query("attributeItem") attributeItem: String
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>


    /**
     * Each element of attachments becomes its own part, and an empty list adds none. The response
     * body is left unparsed.
     */
    @Multipart
    @POST
    fun sendEvent(
        @Url url: String,
        @Part attachments: List<MultipartBody.Part>,
        @Part("name") name: RequestBody,
        @Part("type") type: RequestBody,
        @Part("place") place: RequestBody,
        @Part("placeNote") placeNote: RequestBody,
        @Part("description") description: RequestBody,
        @Part("url") eventUrl: RequestBody,
        @Part("dateFrom") dateFrom: RequestBody,
        @Part("dateTo") dateTo: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody?,
        @Part("lat") lat: RequestBody,
        @Part("lng") lng: RequestBody
    ): LiveData<ApiResponse<ResponseBody>>


    //weather
    @GET("forecast/daily")
    fun weather(
        @Query("units") unit: String = "metric",
        @Query("lang") lang: String = "cz",
        @Query("cnt") cnt: Int = 5,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("APPID") appId: String
    ): LiveData<ApiResponse<WeatherResponse>>


    //feeling
    @GET("feeling_types?withVoteCount=1")
    fun getFelingTypes(): LiveData<ApiResponse<List<FeelingType>>>

    /**
     * Declared as String, so the body must be read by a converter that yields text.
     */
    @GET("feelings")
    fun getFelings(): LiveData<ApiResponse<String>>

    /**
     * Form-encoded POST. When description is null, that field is left out of the body.
     */
    @FormUrlEncoded
    @POST("add_feeling")
    fun addFeeling(
        @Field("feelingTypeId") feelingTypeId: Int,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("description") description: String? = null
    ): LiveData<ApiResponse<ResponseBody>>


    //rating
    @GET("get_ratings_info")
    fun getRating(@Query("guid") guid: String): LiveData<ApiResponse<Rating>>

    /**
     * limit is passed through to cap how many comments the server returns.
     */
    @GET("get_ratings")
    fun getRatingComments(
        @Query("guid") guid: String,
        @Query("limit") limit: Int
    ): LiveData<ApiResponse<List<RatingComment>>>


    /**
     * Form-encoded POST of one rating for the item identified by guid.
     */
    @FormUrlEncoded
    @POST("add_rating")
    fun addRating(
        @Field("guid") guid: String,
        @Field("rating") rating: Int,
        @Field("description") description: String
    ): LiveData<ApiResponse<ResponseBody>>

    /**
     * POST with no body: every value goes in the query string, and each entry of qaa becomes its
     * own parameter alongside the named ones.
     */
    @POST
    fun sendSurvey(
        @Url url: String,
        @Query("email") email: String,
        @Query("surveyName") surveyName: String,
        @QueryMap qaa: Map<String, String>,
        @Query("validTo") validTo: String,
        @Query("oneSignalId") oneSignalId: String
    ): LiveData<ApiResponse<String>>
}
