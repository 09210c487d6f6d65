/*
 * Immutable event carrying a date id. Two events are equal when their ids match, and the id is
 * returned as the hash code, so DeleteDateEvent(12) equals another DeleteDateEvent(12) and hashes
 * to 12.
 */
package com.dorvelio.pepper.event;

public final class DeleteDateEvent {

   private final int dateId;

   public final int getDateId() {
      return this.dateId;
   }

   public DeleteDateEvent(int dateId) {
      this.dateId = dateId;
   }

   public String toString() {
      return "DeleteDateEvent(dateId=" + this.dateId + ")";
   }

   public int hashCode() {
      return this.dateId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DeleteDateEvent) {
            DeleteDateEvent event = (DeleteDateEvent) other;
            if (this.dateId == event.dateId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
