/*
 * Immutable event tagged with one of three message types, VISITOR, WATCH or DATE, and the type
 * must be non-null. Two events are equal when they hold the same constant. The hash comes from the
 * enum constant's hashCode, which is identity-based and can differ between runs.
 */
package com.dorvelio.pepper.event;

import kotlin.jvm.internal.Intrinsics;

public final class MessageEvent {

   private final MessageType type;

   public enum MessageType {
      VISITOR,
      WATCH,
      DATE
   }

   public final MessageType getType() {
      return this.type;
   }

   public MessageEvent(MessageType type) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.type = type;
   }

   public String toString() {
      return "MessageEvent(type=" + this.type + ")";
   }

   public int hashCode() {
      MessageType type = this.type;
      return type != null ? type.hashCode() : 0;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MessageEvent) {
            MessageEvent event = (MessageEvent) other;
            if (Intrinsics.areEqual(this.type, event.type)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
