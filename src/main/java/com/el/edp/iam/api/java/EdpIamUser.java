/*
 * Least that a user exposes: its id, login and email.
 */
package com.el.edp.iam.api.java;

public interface EdpIamUser {

  Long getId();

  String getLogin();

  String getEmail();
}
