/*
 * Immutable event carrying a user id. Two events are equal when their ids match, and the id itself
 * is the hash code, so BlockEvent(7) hashes to 7.
 */
package com.dorvelio.pepper.event;

public final class BlockEvent {

   private final int userId;

   public final int getUserId() {
      return this.userId;
   }

   public BlockEvent(int userId) {
      this.userId = userId;
   }

   public String toString() {
      return "BlockEvent(userId=" + this.userId + ")";
   }

   public int hashCode() {
      return userId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof BlockEvent) {
            BlockEvent event = (BlockEvent) other;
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
