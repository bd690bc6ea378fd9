/*
 * Plugs into Retrofit to turn answer bodies into beans with one shared Gson instance, and to turn
 * String parameters into text request bodies. Retrofit asks responseBodyConverter once per
 * declared return type and requestBodyConverter once per parameter type. It then reuses the
 * converters it gets back for every call of that method.
 */
package com.ym.ecpark.common.framework.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A String body goes out as the text it is (RetrofitClient's interceptor sets its media type); an
 * answer is read with Gson into the call's bean.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    private final Gson gson = new Gson();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit builds the method, so each call only
        // streams its body through it.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    return adapter.fromJson(body.charStream());
                } finally {
                    // Closing in finally frees the body and its connection even when fromJson
                    // throws on malformed JSON.
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next registered converter factory.
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                // The charset in TEXT makes OkHttp encode the string as UTF-8 bytes.
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
