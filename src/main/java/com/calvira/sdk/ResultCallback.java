package com.calvira.sdk;

/**
 * Receives a T value through onSuccess or a U error through onFailure.
 */
public interface ResultCallback<T,U> {
     void onSuccess(T res);
     void onFailure(U error);
}
