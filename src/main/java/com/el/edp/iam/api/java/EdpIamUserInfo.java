/*
 * A user's profile and settings as read and written by the user mapper, with dataVersion for
 * versioned updates.
 */
package com.el.edp.iam.api.java;

import lombok.Data;

@Data
public class EdpIamUserInfo implements EdpIamUser {

  private Long id;

  private int dataVersion;

  private String name;

  private String title;

  private String login;

  private String email;

  private String phone;

  private String language;

  private String timezone;

  private String theme;
}
