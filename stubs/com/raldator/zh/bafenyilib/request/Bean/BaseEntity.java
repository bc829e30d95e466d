package com.raldator.zh.bafenyilib.request.Bean;

/**
 * Stand-in for the maker's SDK response envelope: a message and the payload, read by Gson.
 */
public class BaseEntity<T> {
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
