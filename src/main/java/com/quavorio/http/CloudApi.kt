/*
 * Declares the cloud service's HTTP endpoints as Retrofit suspend functions, whose relative paths
 * resolve against the base URL of the Retrofit instance that creates this interface.
 * Customer-scoped calls pair a customer-token header with the customer id as a path segment.
 * Content, campaign, support and diagnosis calls instead take an explicit x-api-key header. When
 * that header is non-blank, ApiKeyInterceptor adds no key of its own, while calls without one
 * depend on that interceptor if the client has it installed.
 */
package com.quavorio.http

import com.google.gson.JsonObject
import com.quavorio.bean.Account
import com.quavorio.bean.AccountToken
import com.quavorio.bean.Customer
import com.quavorio.bean.DeviceMac
import com.quavorio.bean.FeatureFlag
import com.quavorio.bean.LocationData
import com.quavorio.bean.RefreshToken
import com.quavorio.bean.RegisterCustomer
import com.quavorio.bean.RegisterProductResult
import com.quavorio.bean.Registered
import com.quavorio.bean.RequestBody
import com.quavorio.bean.RequestRegisterProduct
import com.quavorio.bean.RequestUpdateRegisteredProduct
import com.quavorio.bean.UpdateCustomer
import com.quavorio.streaming.roon.CampaignResponse
import com.ralteto.one.configuration.model.CustomerServiceConfig
import com.ralteto.one.configuration.model.ProductUsageResponse
import com.ralteto.one.configuration.model.ServiceReportIdResponse
import com.galsaza.app.config.ProductInfoResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CloudApi {

    /**
     * The key is passed explicitly, and because FeatureFlag is non-null, a successful response
     * with an empty body fails the call instead of yielding null.
     */
    @GET("apps/v1/feature-flags")
    suspend fun getFeatureFlags(@Header("x-api-key") apiKey: String): FeatureFlag

    /**
     * A nullable return type such as Account? lets a successful response with no body come back as
     * null.
     */
    @POST("apps/v1/auth/check-existence")
    suspend fun checkAccountExistence(
        @Body requestBody: RequestBody
    ): Account?

    @POST("apps/v1/auth/login")
    suspend fun login(
        @Body account: Account
    ): AccountToken?

    @POST("apps/v1/customers")
    suspend fun registerCustomer(
        @Body registerCustomer: RegisterCustomer
    ): Customer?

    @GET("apps/v1/customers/{customer-id}")
    suspend fun getCustomer(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String
    ): Customer?

    @PUT("apps/v1/customers/{customer-id}")
    suspend fun updateCustomer(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String,
        @Body updateCustomer: UpdateCustomer
    ): Customer?

    @PUT("apps/v1/auth/reset-password-request")
    suspend fun resetPasswordRequest(
        @Body requestBody: RequestBody
    )

    /**
     * Unlike logout, this call sends the refresh token with no customer-token header.
     */
    @POST("apps/v1/auth/refresh-access-token")
    suspend fun refreshAccessToken(
        @Body refreshToken: RefreshToken
    ): AccountToken?


    @POST("apps/v1/auth/logout")
    suspend fun logout(
        @Header("customer-token") customerToken: String,
        @Body refreshToken: RefreshToken
    ): AccountToken?

    @POST("apps/v1/customers/{customer-id}/registered-products")
    suspend fun registerProduct(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String,
        @Body product: RequestRegisterProduct
    ): RegisterProductResult?

    @GET("oneapp/v2/content/product-support-list")
    suspend fun getProductSupportList(
        @Header("x-api-key") apiKey: String,
        @Query("app-id") appId: String,
        @Query("app-version") appVersion: String,
        @Query("user-id") userId: String,
        @Query("country-code") countryCode: String
    ): ProductInfoResponse

    /**
     * Takes the same queries as getProductSupportList, except that it has no country-code.
     */
    @GET("oneapp/v2/content/product-support-list-global")
    suspend fun getProductSupportListGlobal(
        @Header("x-api-key") apiKey: String,
        @Query("app-id") appId: String,
        @Query("app-version") appVersion: String,
        @Query("user-id") userId: String
    ): ProductInfoResponse

    /**
     * Takes no parameters or headers, so any x-api-key has to be added by an interceptor.
     */
    @GET("apps/v1/current-location")
    suspend fun getCurrentLocation(): LocationData?

    @GET("apps/v1/customers/{customer-id}/registered-products")
    suspend fun getRegisteredProducts(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String
    ): Registered?

    @PUT("apps/v1/customers/{customer-id}/registered-products/{serial-number}")
    suspend fun updateRegisteredProduct(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String,
        @Path("serial-number") serialNumber: String,
        @Body product: RequestUpdateRegisteredProduct
    ): RegisterProductResult

    /**
     * The DELETE sends no body; the product is identified only by the customer id and serial
     * number in the path.
     */
    @DELETE("apps/v1/customers/{customer-id}/registered-products/{serial-number}")
    suspend fun deleteRegisteredProduct(
        @Header("customer-token") customerToken: String,
        @Path("customer-id") customerId: String,
        @Path("serial-number") serialNumber: String
    ): RegisterProductResult

    /**
     * Has no x-api-key parameter and returns an untyped JsonObject, so reading fields is left to
     * the caller.
     */
    @GET("oneapp/v1/marketing/product-banner")
    suspend fun getProductBanner(
        @Query("app-id") appId: String,
        @Query("app-version") appVersion: String,
        @Query("product-name") productName: String
    ): JsonObject

    /**
     * All three queries are non-null, so product-name, serial-number and region-code are always
     * present in the URL.
     */
    @GET("apps/v1/marketing/campaigns")
    suspend fun getCampaigns(
        @Header("x-api-key") apiKey: String,
        @Query("product-name") productName: String,
        @Query("serial-number") serialNumber: String,
        @Query("region-code") regionCode: String
    ): CampaignResponse


    @GET("oneapp/v1/content/product-usage")
    suspend fun getProductUsage(
        @Header("x-api-key") apiKey: String,
        @Query("app-id") pkgName: String,
        @Query("app-version") appVer: String,
        @Query("product-name") modelName: String?
    ): ProductUsageResponse

    /**
     * These query names use underscores, unlike the hyphenated names elsewhere; a null country or
     * brand is left out of the URL.
     */
    @GET("apps/v1/customer-support-channels")
    suspend fun getCustomerServiceConfig(
        @Header("x-api-key") apiKey: String,
        @Query("country_code") country: String?,
        @Query("language_code") lang: String,
        @Query("brand") brand: String?
    ): CustomerServiceConfig


    /**
     * Posts the DeviceMac as the request body and expects a non-null ServiceReportIdResponse back.
     */
    @POST("apps/v1/diagnosis/initiate")
    suspend fun initiateDiagnosis(
        @Header("x-api-key") apiKey: String,
        @Body mac: DeviceMac
    ): ServiceReportIdResponse
}
