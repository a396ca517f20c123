package com.el.edp.sns.api.java;

import java.util.stream.Stream;

/**
 * Lists inbox message types with display names, using each constant's name as its code.
 * getStoreTypes keeps types whose store name is non-null. INBOX_STAT overrides getStoreName to
 * null, so it is never among them.
 */
public enum EdpSnsInboxType
    implements EdpSnsInboxDef {
  /* 站内信息 .. */
  INBOX_STAT("分类统计消息") {
    @Override
    public String getStoreName() {
      return null;
    }
  },

  INBOX_INFO("消息"),

  INBOX_TODO("待办"),

  INBOX_WARN("告警");

  private final String name;

  EdpSnsInboxType(String name) {
    this.name = name;
  }

  @Override
  public String getCode() {
    return name();
  }

  public static Stream<EdpSnsInboxType> getStoreTypes() {
    return Stream.of(values())
        .filter(v -> v.getStoreName() != null);
  }

  @Override
  public String getName() {
    return name;
  }

}
