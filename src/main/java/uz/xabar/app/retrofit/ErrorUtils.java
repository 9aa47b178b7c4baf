/*
 * Turns a failed Retrofit response's error body into a message string, parsing it as ErrorResponse
 * with the Gson converter of a freshly built non-cached Retrofit.
 */
package uz.xabar.app.retrofit;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import uz.xabar.app.retrofit.response.ErrorResponse;

public class ErrorUtils {

    /**
     * Returns null when reading or converting the error body throws IOException.
     */
    private static ErrorResponse parseDefaultError(Response<?> response) {
        Type type = new TypeToken<ErrorResponse>(){}.getType();
        Retrofit retrofit = ApiClient.getRetrofitClient(false);
        Converter<ResponseBody, ErrorResponse> errorConverter = retrofit.responseBodyConverter(type, new Annotation[0]);
        try {
            return errorConverter.convert(response.errorBody());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Falls back to "Unknown error" when response is null or parsing returns null. Otherwise it
     * returns errorMessage as parsed, which is null if the body lacked that key.
     */
    public static String getErrorMessage(Response<?> response) {
        String defaultMessage = "Unknown error";
        if (response != null) {
            ErrorResponse errorResponse = parseDefaultError(response);
            if (errorResponse != null) {
                defaultMessage = errorResponse.getErrorMessage();
            }
        }
        return defaultMessage;
    }
}
