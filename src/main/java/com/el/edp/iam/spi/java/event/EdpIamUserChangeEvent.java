package com.el.edp.iam.spi.java.event;

import org.springframework.context.ApplicationEvent;

/**
 * Published when a user changes; the change is the user's id as a String.
 */
public class EdpIamUserChangeEvent extends ApplicationEvent {

  public EdpIamUserChangeEvent(String change) {
    super(change);
  }

  public String getChange() {
    return (String) getSource();
  }
}
