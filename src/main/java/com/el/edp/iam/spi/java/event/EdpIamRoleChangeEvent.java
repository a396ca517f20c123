package com.el.edp.iam.spi.java.event;

import lombok.Getter;
import org.springframework.context.ApplicationEvent;

/**
 * Published when a role is updated or deleted; its source is the role's code.
 */
@Getter
public class EdpIamRoleChangeEvent extends ApplicationEvent {

  private final boolean deleted;

  private EdpIamRoleChangeEvent(String code, boolean deleted) {
    super(code);
    this.deleted = deleted;
  }

  public String getCode() {
    return (String) getSource();
  }

  public static EdpIamRoleChangeEvent roleChangeEvent(String code) {
    return new EdpIamRoleChangeEvent(code, false);
  }

  public static EdpIamRoleChangeEvent roleDeleteEvent(String code) {
    return new EdpIamRoleChangeEvent(code, true);
  }
}
