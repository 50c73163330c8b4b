package com.calvira.sdk;

public interface Callback2<T,U> {
     void onSuccess(T res);
     void onFailure(U error);
}
