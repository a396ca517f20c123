package com.el.edp.iam.spi.java.realm.form;

import javax.servlet.http.HttpServletRequest;

import lombok.ToString;

/**
 * The user name and password of a sign-in form.
 */
@ToString
public class EdpIamFormToken {

  private String username;

  @ToString.Exclude
  private String password;

  /**
   * Reads the form parameters {@code username} and {@code password}; true when both are there.
   */
  public boolean parse(HttpServletRequest request) {
    username = request.getParameter("username");
    password = request.getParameter("password");
    return username != null && password != null;
  }
}
