/*
 * Extends the form login token so that, when the parent form parse accepts the request, the OIDC
 * token principal stored in the HTTP session is captured; getOpenId then exposes its open id, or
 * empty when no principal was loaded.
 */
package com.el.edp.iam.spi.java.realm.oidc;

import com.el.edp.iam.spi.java.realm.form.EdpIamFormToken;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import lombok.ToString;

@ToString(callSuper = true)
public class EdpIamOidcFormToken extends EdpIamFormToken {

  private EdpIamOidcTokenPrincipal oidcTokenPrincipal;

  Optional<String> getOpenId() {
    return Optional.ofNullable(oidcTokenPrincipal)
        .map(EdpIamOidcTokenPrincipal::getOpenId);
  }

  @Override
  public boolean parse(HttpServletRequest request) {
    final boolean supported = super.parse(request);
    if (supported) {
      // The field is assigned only on a supported parse, so an unsupported request leaves any
      // earlier principal in place.
      oidcTokenPrincipal = EdpIamOidcTokenPrincipal.loadFromSession(request.getSession());
    }
    return supported;
  }
}
