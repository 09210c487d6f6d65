/*
 * Holds a presenter's view only through a weak reference, so the view can still be garbage
 * collected. attachView sets the reference, detachView drops it, and getView returns null whenever
 * no view is held.
 */
package com.dorvelio.pepper.base;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {

   private WeakReference<V> viewRef;

   public void attachView(V view){
      Intrinsics.checkParameterIsNotNull(view, "view");
      viewRef = new WeakReference<>(view);
   }

   public V getView(){
      if(viewRef != null){
         return viewRef.get();
      }else{
         return null;
      }
   }

   public void detachView(){
      if(viewRef != null){
         viewRef.clear();
      }
      viewRef = null;
   }
}
