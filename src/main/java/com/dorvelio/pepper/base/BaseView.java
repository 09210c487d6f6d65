/*
 * Contract that every presenter's view type extends; implementers receive errors as a Throwable.
 */
package com.dorvelio.pepper.base;

public interface BaseView {
    void onError(Throwable err);
}
