/*
 * One user-to-role row: a user id with one role's code and name.
 */
package com.el.edp.iam.support.repository.mapper.view;

import lombok.Data;

@Data
public class EdpIamUserRole {

  private Long userId;

  private String code;

  private String name;
}
