/*
 * Immutable event carrying a feed id. It equals another event with the same id, and the id doubles
 * as the hash code, so two CommentEvent(3) instances are equal and both hash to 3.
 */
package com.dorvelio.pepper.event;

public final class CommentEvent {

   private final int feedId;

   public final int getFeedId() {
      return this.feedId;
   }

   public CommentEvent(int feedId) {
      this.feedId = feedId;
   }

   public String toString() {
      return "CommentEvent(feedId=" + this.feedId + ")";
   }

   public int hashCode() {
      return feedId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CommentEvent) {
            CommentEvent event = (CommentEvent) other;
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
