/*
 * Immutable comment record read through Gson, holding an id, a nickname and the text.
 */
package com.dorvelio.pepper.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Comment {

   /**
    * The JSON names differ from the field names: "commit_id" fills id and "nick_name" fills nick,
    * while content keeps its own name.
    */
   @SerializedName("commit_id")
   private final int id;

   @SerializedName("nick_name")
   private final String nick;
   private final String content;

   public Comment(int id, String nick, String content) {
      super();
      // Gson creates instances without calling this constructor when there is no no-argument
      // constructor, so these null checks cover only direct construction.
      Intrinsics.checkParameterIsNotNull(nick, "nick");
      Intrinsics.checkParameterIsNotNull(content, "content");
      this.id = id;
      this.nick = nick;
      this.content = content;
   }

   public final String getContent() {
      return this.content;
   }

   public final int getId() {
      return this.id;
   }

   public final String getNick() {
      return this.nick;
   }
}
