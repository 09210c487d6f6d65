/*
 * Immutable event carrying a feed id. Two events are equal when their ids match, and the id is the
 * hash code, so ThumbEvent(9) equals another ThumbEvent(9) and hashes to 9.
 */
package com.dorvelio.pepper.event;

public final class ThumbEvent {

   private final int feedId;

   public final int getFeedId() {
      return this.feedId;
   }

   public ThumbEvent(int feedId) {
      this.feedId = feedId;
   }

   public String toString() {
      return "ThumbEvent(feedId=" + this.feedId + ")";
   }

   public int hashCode() {
      return this.feedId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ThumbEvent) {
            ThumbEvent event = (ThumbEvent) other;
            if (this.feedId == event.feedId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
