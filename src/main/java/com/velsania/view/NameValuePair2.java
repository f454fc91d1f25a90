package com.velsania.view;

public final class NameValuePair2 {
   String name;
   String value;

   public NameValuePair2() {
   }

   public NameValuePair2(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
