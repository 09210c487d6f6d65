/*
 * Immutable event carrying a feed id. Two events are equal when their ids match, and the id is
 * returned as the hash code, so DeleteFeedEvent(5) equals another DeleteFeedEvent(5) and hashes to
 * 5.
 */
package com.dorvelio.pepper.event;

public final class DeleteFeedEvent {

   private final int feedId;

   public final int getFeedId() {
      return this.feedId;
   }

   public DeleteFeedEvent(int feedId) {
      this.feedId = feedId;
   }

   public String toString() {
      return "DeleteFeedEvent(feedId=" + this.feedId + ")";
   }

   public int hashCode() {
      return this.feedId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DeleteFeedEvent) {
            DeleteFeedEvent event = (DeleteFeedEvent) other;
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
