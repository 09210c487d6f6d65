/*
 * Immutable event carrying a phone string, which is rejected at construction if null. Equality
 * compares the strings with Intrinsics.areEqual, and hashCode reuses the string's hash, so two
 * events built from equal phone strings are equal and share a hash code.
 */
package com.dorvelio.pepper.event;

import kotlin.jvm.internal.Intrinsics;

public final class ContactChangeEvent {

   private final String phone;

   public final String getPhone() {
      return this.phone;
   }

   public ContactChangeEvent(String phone) {
      Intrinsics.checkParameterIsNotNull(phone, "phone");
      this.phone = phone;
   }

   public String toString() {
      return "ContactChangeEvent(phone=" + this.phone + ")";
   }

   public int hashCode() {
      String phone = this.phone;
      return phone != null ? phone.hashCode() : 0;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ContactChangeEvent) {
            ContactChangeEvent event = (ContactChangeEvent) other;
            if (Intrinsics.areEqual(this.phone, event.phone)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
