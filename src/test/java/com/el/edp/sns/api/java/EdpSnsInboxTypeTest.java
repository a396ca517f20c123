package com.el.edp.sns.api.java;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class EdpSnsInboxTypeTest {

  @Test
  void storeTypesLeaveOutTheStatInbox() {
    // containsExactly also rejects any other order or any extra type.
    assertThat(EdpSnsInboxType.getStoreTypes()).containsExactly(
        EdpSnsInboxType.INBOX_INFO, EdpSnsInboxType.INBOX_TODO, EdpSnsInboxType.INBOX_WARN);
  }
}
