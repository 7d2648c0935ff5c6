// Stand-in for Stripe's Android SDK (com.stripe.android.ApiResultCallback): the answer to a Stripe call.
package com.stripe.android;

public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
