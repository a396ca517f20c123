/*
 * Checks sign-in form parsing with an OIDC principal in the session. With username and password
 * present, parse succeeds, the open id comes from the session principal, and toString shows the
 * user name but not the password. Without the password, parse fails and no open id is given.
 */
package com.el.edp.iam.spi.java.realm.oidc;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class EdpIamOidcFormTokenTest {

  @Test
  void parsesSignInFormWithOpenIdOfSession() {
    var request = new MockHttpServletRequest();
    request.addParameter("username", "alice");
    request.addParameter("password", "secret");
    request.getSession().setAttribute(EdpIamOidcTokenPrincipal.SESSION_KEY,
        new EdpIamOidcTokenPrincipal("open-1"));
    var token = new EdpIamOidcFormToken();

    assertThat(token.parse(request)).isTrue();
    assertThat(token.getOpenId()).contains("open-1");
    assertThat(token.toString()).contains("alice").doesNotContain("secret");
  }

  @Test
  void refusesRequestWithoutFormFields() {
    var request = new MockHttpServletRequest();
    request.addParameter("username", "alice");
    var token = new EdpIamOidcFormToken();

    assertThat(token.parse(request)).isFalse();
    assertThat(token.getOpenId()).isEmpty();
  }
}
