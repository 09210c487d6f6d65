/*
 * Immutable event carrying a user id. Two events are equal when their ids match, and the id is the
 * hash code, so WatchEvent(4) equals another WatchEvent(4) and hashes to 4.
 */
package com.dorvelio.pepper.event;

public final class WatchEvent {

   private final int userId;

   public final int getUserId() {
      return this.userId;
   }

   public WatchEvent(int userId) {
      this.userId = userId;
   }

   public String toString() {
      return "WatchEvent(userId=" + this.userId + ")";
   }

   public int hashCode() {
      return userId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof WatchEvent) {
            WatchEvent event = (WatchEvent) other;
            if (this.userId == event.userId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
