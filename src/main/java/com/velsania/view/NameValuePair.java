package com.velsania.view;

public final class NameValuePair {
   String name;
   String value;

   public NameValuePair() {
   }

   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
