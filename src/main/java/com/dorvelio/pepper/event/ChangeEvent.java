/*
 * Immutable event pairing an UPDATE or DELETE type with a silent flag, where type must be
 * non-null. Equality is by identity, since equals is not overridden.
 */
package com.dorvelio.pepper.event;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeEvent {

   private final ChangeType type;
   private final boolean silent;

   public enum ChangeType {
      UPDATE,
      DELETE
   }

   public final ChangeType getType() {
      return this.type;
   }

   public final boolean isSilent() {
      return this.silent;
   }

   public ChangeEvent(ChangeType type, boolean silent) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.type = type;
      this.silent = silent;
   }

}
