package com.el.edp.iam.spi.java.event;

import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;

import org.springframework.context.ApplicationEvent;

/**
 * Published when a role is created; its source is the role.
 */
public class EdpIamRoleCreateEvent extends ApplicationEvent {

  public EdpIamRoleCreateEvent(EdpIamRoleEntity role) {
    super(role);
  }
}
