/*
 * Unit tests for ResponseMapper on bodies parsed by Gson into ApiResponse<List<String>>. Code 1000
 * yields the data; any other code, or a missing one, throws with the server's message or a fixed
 * default.
 */
package com.dorvelio.pepper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

public class ResponseMapperTest {
    /**
     * The TypeToken keeps the generic List<String> type, so Gson builds strings instead of raw
     * maps.
     */
    private static final Type LIST_RESPONSE = new TypeToken<ApiResponse<List<String>>>() {}.getType();

    private static ApiResponse<List<String>> parse(String json) {
        return new Gson().fromJson(json, LIST_RESPONSE);
    }

    /**
     * Returns the thrown message; reaching fail means the mapper returned normally.
     */
    private static String failureOf(String json) {
        try {
            new ResponseMapper<List<String>>().call(parse(json));
        } catch (Throwable thrown) {
            return thrown.getMessage();
        }
        fail("a failed response must throw");
        return null;
    }

    @Test
    public void successGivesData() {
        List<String> data = new ResponseMapper<List<String>>().call(parse("{\"code\":1000,\"data\":[\"a\",\"b\"]}"));
        assertEquals(java.util.Arrays.asList("a", "b"), data);
    }

    @Test
    public void failureThrowsServerMessageOrDefault() {
        assertEquals("密码错误", failureOf("{\"code\":1001,\"message\":\"密码错误\",\"data\":null}"));
        assertEquals("未知错误", failureOf("{\"code\":1002}"));
        // A body without a code keeps the default code, which is not a success.
        assertEquals("未知错误", failureOf("{\"data\":[\"a\"]}"));
    }
}
