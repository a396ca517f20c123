package com.el.edp.sns.api.java;

public interface EdpSnsInboxDef {

  String getCode();

  String getName();

  /**
   * The store of this inbox's messages, by default its code; null when they are not stored.
   */
  default String getStoreName() {
    return getCode();
  }
}
