/*
 * Builds Retrofit service proxies that all share one OkHttp client. That client's cookie jar keeps
 * cookies in memory, and its interceptor stamps the os and api_version headers on every request.
 * The shop host gets an unwrapping converter that checks code and returns data. The extra host
 * gets one that checks success and returns info. A third factory hands back the raw envelope.
 * Every base URL passes through mapHost, so the hfd.host system property can redirect all traffic
 * to another server.
 */
package com.pridavo.hfd.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.model.CommonResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。商城接口 {"code":0,"msg":"","data":…}，hfdps 接口 {"success":true,"info":…}。
 * 所有请求共用一个 OkHttpClient：保存 cookie（商城按会话识别用户），并带上 os / api_version 请求头。
 */
public class Network {
    /**
     * A single Gson instance is shared by the envelope parser and the plain converter, so both
     * decode the same way.
     */
    private static final Gson GSON = new Gson();

    /* 内存中的 cookie，键为 域名 + 名称 */
    private static final Map<String, Cookie> COOKIES = new ConcurrentHashMap<>();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                // The key is domain plus name, so a later cookie with the same name for the same
                // domain replaces the earlier one; the path is not part of the key.
                COOKIES.put(cookie.domain() + cookie.name(), cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : COOKIES.values()) {
                // Expired cookies stay in the map but are filtered out on every request; matches()
                // checks domain, path and the secure flag against the request URL.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }).addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any value already set under that name instead of adding a second
            // one.
            return chain.proceed(chain.request().newBuilder()
                    .header("os", Constant.OS)
                    .header("api_version", Constant.API_VERSION)
                    .build());
        }
    }).build();

    public static APIService getAPIService() {
        // false selects the code/msg/data envelope handling.
        return retrofit(Constant.HOST_APP, unwrap(false)).create(APIService.class);
    }

    public static ExtraAPIService getExtraAPIService() {
        return retrofit(Constant.HOST_APP_HFDXD, unwrap(true)).create(ExtraAPIService.class);
    }

    /**
     * 不拆信封，调用方自己读 info
     */
    public static ExtraAPIService getExtraAPIServiceJson() {
        // Only plain Gson converters are registered, so the declared response type receives the
        // whole success/info object.
        return retrofit(Constant.HOST_APP_HFDXD, GsonConverterFactory.create(GSON)).create(ExtraAPIService.class);
    }

    /**
     * 系统属性 hfd.host（如 http://127.0.0.1:8080/）设置时，用它替换 url 的 scheme、host 和端口，路径不变。
     */
    public static String mapHost(String url) {
        String host = System.getProperty("hfd.host");
        // An unset or empty property leaves the URL untouched.
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(host);
        // The URL is parsed and only scheme, host and port are swapped, so the query string and
        // fragment survive along with the path.
        return HttpUrl.parse(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static Retrofit retrofit(String host, Converter.Factory factory) {
        // Retrofit asks converter factories in order, so the given factory wins for responses. The
        // unwrap factory supplies no request converter, so the trailing Gson factory still serves
        // request bodies.
        return new Retrofit.Builder()
                .baseUrl(mapHost(host))
                .client(CLIENT)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(factory)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /**
     * 拆信封：出错抛 EcshopApiException / ExtraApiException；CommonResult 或没有数据时给空对象 / 空列表。
     */
    private static Converter.Factory unwrap(final boolean extra) {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody body) throws IOException {
                        // The whole body is read into a string and parsed as a JSON object before
                        // the expected type is consulted.
                        JsonObject envelope = GSON.fromJson(body.string(), JsonObject.class);
                        JsonElement data;
                        if (extra) {
                            data = envelope.get("info");
                            // When success is false, the info text becomes the exception message,
                            // which reaches the subscriber through the Rx error path.
                            if (!envelope.get("success").getAsBoolean()) {
                                throw new ExtraApiException(data.getAsString());
                            }
                            // If the caller asks for a JsonObject but info is missing or not an
                            // object, such as a plain string, the whole envelope is returned
                            // instead.
                            if (type == JsonObject.class && (data == null || !data.isJsonObject())) {
                                data = envelope;
                            }
                        } else {
                            // Any nonzero code becomes an exception carrying both code and msg;
                            // only zero falls through to read data.
                            int code = envelope.get("code").getAsInt();
                            if (code != 0) {
                                throw new EcshopApiException(code, envelope.get("msg").getAsString());
                            }
                            data = envelope.get("data");
                        }
                        // For CommonResult, and whenever the payload is missing or JSON null, an
                        // empty value is substituted. It is an empty array when the raw target
                        // type is a List and an empty object otherwise. Example: data null with
                        // type List<String> yields an empty list, not null.
                        if (type == CommonResult.class || data == null || data.isJsonNull()) {
                            data = List.class.isAssignableFrom(TypeToken.get(type).getRawType()) ? new JsonArray() : new JsonObject();
                        }
                        return GSON.fromJson(data, type);
                    }
                };
            }
        };
    }
}
