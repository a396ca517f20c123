package com.el.edp.iam.spi.java.realm.oidc;

import javax.servlet.http.HttpSession;

import lombok.Value;

/**
 * The principal that OIDC sign-in keeps in the session.
 */
@Value
public class EdpIamOidcTokenPrincipal {

  public static final String SESSION_KEY = EdpIamOidcTokenPrincipal.class.getName();

  String openId;

  public static EdpIamOidcTokenPrincipal loadFromSession(HttpSession session) {
    return (EdpIamOidcTokenPrincipal) session.getAttribute(SESSION_KEY);
  }
}
