/*
 * The full user record: the profile plus account type, sign-up and active times, state flags, and
 * the password hash with its salt, which only the credential queries fill.
 */
package com.el.edp.iam.support.repository.mapper.entity;

import com.el.edp.iam.api.java.EdpIamUserInfo;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class EdpIamUserEntity extends EdpIamUserInfo {

  private String type;

  private LocalDateTime signUpTime;

  private LocalDateTime activeTime;

  private boolean builtIn;

  private boolean disabled;

  private String password;

  private String salt;
}
